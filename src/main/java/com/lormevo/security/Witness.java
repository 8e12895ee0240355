package com.lormevo.security;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;

/**
 * The witness copies: a world's latest record, kept in folders of this machine outside the game and
 * world folders, so a world can be checked against something it does not carry. Each copy is sealed
 * with an HMAC under a per-world key, so a copy written or edited by hand is not believed.
 */
public final class Witness {

    /** The highest number of copies a record may have (the watchdog's cap). */
    private static final int MAX_COPIES = 48;
    /** Folders below the user's home folder that the copies are spread over. */
    private static final String[] ROOTS = {".cache", ".config", ".local/share"};
    private static final String SEP = "|";

    private Witness() {}

    /** Writes the record's {@code spread} copies. */
    public static void scatter(WitnessRecord rec) {
        // A copy that fails to write is skipped without notice.
        for (int i = 0; i < rec.spread; i++) write(path(rec.worldId, i), rec);
    }

    /** The newest sealed copy of the world (highest counter, then latest timestamp), or null. */
    public static WitnessRecord gather(String worldId) {
        WitnessRecord newest = null;
        // Scans all 48 indexes, not just the spread, so copies left from a wider earlier spread
        // still count.
        for (int i = 0; i < MAX_COPIES; i++) {
            WitnessRecord rec = read(path(worldId, i), worldId);
            if (rec != null && (newest == null || rec.counter > newest.counter
                    || (rec.counter == newest.counter && rec.timestamp > newest.timestamp))) {
                newest = rec;
            }
        }
        return newest;
    }

    /** Writes again each of the record's copies that is missing; returns how many it wrote. */
    public static int heal(WitnessRecord rec) {
        int rewritten = 0;
        for (int i = 0; i < rec.spread; i++) {
            Path p = path(rec.worldId, i);
            // Copies that exist are left as they are, even if stale or edited. Only writes that
            // succeed are counted.
            if (!Files.exists(p) && write(p, rec)) rewritten++;
        }
        return rewritten;
    }

    /** A copy's place comes from the world id and its index alone. */
    private static Path path(String worldId, int index) {
        // The index is hashed as a single byte, which holds every index below 48.
        byte[] h = Crypto.sha256(worldId.getBytes(StandardCharsets.UTF_8), new byte[] {(byte) index});
        String hex = Crypto.toHex(h);
        // user.home is read on every call, so tests can move it. The first hash byte picks the
        // root; hex characters 0-7 name the folder and 8-23 name the file.
        return Path.of(System.getProperty("user.home")).resolve(ROOTS[(h[0] & 0xFF) % ROOTS.length])
                .resolve("." + hex.substring(0, 8)).resolve(hex.substring(8, 24));
    }

    private static byte[] key(String worldId) {
        return Crypto.deriveKey(Secret.get(), "witness", worldId);
    }

    private static boolean write(Path p, WitnessRecord rec) {
        // read() parses the fields by position, so this order must match its indexes.
        String body = String.join(SEP, rec.worldId, rec.eventType.name(), Long.toString(rec.counter), rec.stamp,
                Long.toString(rec.timestamp), Long.toString(rec.worldTime), Integer.toString(rec.spread));
        String mac = Crypto.toHex(Crypto.hmacSha256(key(rec.worldId), body.getBytes(StandardCharsets.UTF_8)));
        try {
            Files.createDirectories(p.getParent());
            Files.writeString(p, body + SEP + mac, StandardCharsets.UTF_8);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The copy at p, or null when it is missing, unreadable, unsealed or of another world. */
    private static WitnessRecord read(Path p, String worldId) {
        try {
            if (!Files.exists(p)) return null;
            // Trimming lets a copy with a trailing newline still verify.
            String raw = Files.readString(p, StandardCharsets.UTF_8).trim();
            // The MAC is the last field. With no bar, substring throws, and the copy is treated as
            // unreadable.
            int bar = raw.lastIndexOf(SEP);
            String body = raw.substring(0, bar);
            // The key comes from the world being asked about, so another world's copy fails here,
            // before the id check.
            byte[] expected = Crypto.hmacSha256(key(worldId), body.getBytes(StandardCharsets.UTF_8));
            // Compares in constant time.
            if (!MessageDigest.isEqual(expected, Crypto.fromHex(raw.substring(bar + 1)))) return null;
            String[] f = body.split("\\" + SEP);
            if (!f[0].equals(worldId)) return null;
            return new WitnessRecord(f[0], WitnessRecord.EventType.valueOf(f[1]), Long.parseLong(f[2]), f[3],
                    Long.parseLong(f[4]), Long.parseLong(f[5]), Integer.parseInt(f[6]));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
