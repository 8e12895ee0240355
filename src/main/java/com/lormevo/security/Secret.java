package com.lormevo.security;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The versioned root secret that anchors every LormeVo stamp chain.
 *
 * The secret ships in the jar as a binary resource, XOR-masked with a SHA-256
 * derived from constants in this class. Only version 1 is known to this build.
 */
public final class Secret {

    /** Version assigned to worlds created by this build. */
    public static final int CURRENT_VERSION = 1;

    // Words hashed together with SALT_NAME into the mask for the v1 resource.
    private static final long K0 = -3108580256842912714L;
    /**
     * These constants feed the mask hash; changing any of them breaks unmasking of the shipped
     * resource.
     */
    private static final long K1 = -7523254456653941873L;
    private static final long K2 = -1070032479005063739L;
    private static final long K3 = -3777254039428818252L;

    /** Resource holding the secret, XOR-masked with a key derived from the code. */
    private static final String RESOURCE = "/assets/lormevo/hs.dat";
    /**
     * Part of the mask input as a literal string, so renaming or moving this class does not change
     * the mask.
     */
    private static final String SALT_NAME = "com.lormevo.security.Secret";

    /**
     * Filled lazily; two threads may assemble at the same time, but both produce the same bytes.
     */
    private static volatile byte[] cachedV1;

    private Secret() {}

    /** The raw secret bytes for the current version. */
    public static byte[] get() {
        return forVersion(CURRENT_VERSION);
    }

    /** The secret version assigned to worlds created by this build. */
    public static int currentVersion() {
        return CURRENT_VERSION;
    }

    /** The raw secret bytes for a specific version (defensive copy). */
    public static byte[] forVersion(int version) {
        if (version == 1) {
            byte[] local = cachedV1;
            if (local == null) {
                local = assembleV1();
                cachedV1 = local;
            }
            // Callers get a copy, so changing the returned array never alters the cached secret.
            return local.clone();
        }
        // Only version 1 is supported; every other version throws.
        throw new IllegalArgumentException("Unknown secret version: " + version);
    }

    private static byte[] assembleV1() {
        // Unmask the resource with SHA-256 of the four words and the salt.
        byte[] ct = readResource(RESOURCE);
        byte[] mask = Crypto.sha256(longBytes(K0), longBytes(K1), longBytes(K2),
                longBytes(K3), SALT_NAME.getBytes(StandardCharsets.UTF_8));
        // The mask is exactly 32 bytes, so a resource of any other length is rejected as corrupt.
        if (ct.length != mask.length) {
            throw new IllegalStateException("LormeVo secret material is corrupt");
        }
        byte[] s = new byte[ct.length];
        for (int i = 0; i < ct.length; i++) {
            // XOR with the same mask both masks and unmasks.
            s[i] = (byte) (ct[i] ^ mask[i]);
        }
        return s;
    }

    private static byte[] readResource(String path) {
        try (InputStream in = Secret.class.getResourceAsStream(path)) {
            if (in == null) {
                // getResourceAsStream returns null for a missing resource; that case is turned
                // into a clear error here.
                throw new IllegalStateException("LormeVo secret resource missing: " + path);
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException("LormeVo secret resource unreadable", e);
        }
    }

    /**
     * Big-endian: the most significant byte comes first, as DataOutputStream.writeLong writes it.
     */
    private static byte[] longBytes(long v) {
        return new byte[] {
                (byte) (v >>> 56), (byte) (v >>> 48), (byte) (v >>> 40), (byte) (v >>> 32),
                (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v
        };
    }
}
