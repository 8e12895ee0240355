package com.lormevo.security;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

/**
 * The stamp chain: a world's genesis stamp, and each next stamp bound to the one before it.
 */
public final class StampChain {

    private StampChain() {}

    /** A world's first stamp, bound to the secret and the world id. */
    public static byte[] genesis(byte[] secret, byte[] worldId) {
        // The label keeps a genesis stamp apart from any advanced stamp made under the same
        // secret.
        return Crypto.hmacSha256(secret, "LORMEVO-STAMP-GENESIS".getBytes(StandardCharsets.UTF_8), worldId);
    }

    /** The next stamp, bound to the previous one, the secret, the world id, the counter and the time. */
    public static byte[] advance(byte[] prev, byte[] secret, byte[] worldId, long counter, long timeMillis) {
        // 16 bytes: the counter and then the time, both big-endian, so each number has a fixed
        // place.
        byte[] numbers = ByteBuffer.allocate(16).putLong(counter).putLong(timeMillis).array();
        return Crypto.hmacSha256(secret, prev, worldId, numbers);
    }

    /** The HUD badge's short id: the stamp's first 4 bytes in upper-case hex. */
    public static String shortId(byte[] stamp) {
        // Gives 8 characters, such as 0A1B2C3D. A stamp shorter than 4 bytes is padded with zero
        // bytes.
        return Crypto.toHex(Arrays.copyOf(stamp, 4)).toUpperCase(Locale.ROOT);
    }
}
