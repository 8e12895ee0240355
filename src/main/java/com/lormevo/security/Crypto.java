package com.lormevo.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HexFormat;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The hashing, MAC and encoding primitives behind the stamp chain, the witness copies and the
 * event log.
 */
public final class Crypto {

    /**
     * One shared generator; SecureRandom may be used from several threads.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final HexFormat HEX = HexFormat.of();

    private Crypto() {}

    /** SHA-256 over the parts, in order. */
    public static byte[] sha256(byte[]... parts) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            for (byte[] part : parts) md.update(part);
            return md.digest();
        } catch (GeneralSecurityException e) {
            // Every Java platform must provide SHA-256, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }

    /** HMAC-SHA-256 under the key over the parts, in order. */
    public static byte[] hmacSha256(byte[] key, byte[]... parts) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            for (byte[] part : parts) mac.update(part);
            return mac.doFinal();
        } catch (GeneralSecurityException e) {
            // Every Java platform must provide HmacSHA256, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A key for one purpose (the label) and one world (the context); a zero byte keeps the two
     * apart, so no label and context pair runs into another.
     */
    public static byte[] deriveKey(byte[] secret, String label, String context) {
        return hmacSha256(secret, label.getBytes(StandardCharsets.UTF_8), new byte[] {0},
                context.getBytes(StandardCharsets.UTF_8));
    }

    public static String toHex(byte[] bytes) {
        // Gives lower-case hex, two characters per byte.
        return HEX.formatHex(bytes);
    }

    public static byte[] fromHex(String hex) {
        // Accepts either case. Throws IllegalArgumentException on an odd length or a non-hex
        // character.
        return HEX.parseHex(hex);
    }

    public static byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
