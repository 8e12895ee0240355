package com.lormevo.security;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Base64;
import java.util.List;

/**
 * A tamper-evident event / chat log stored in the world folder (lormevo_log.dat).
 *
 * Every record is hash-chained: each entry's MAC is {@code HMAC-SHA-256(key,
 * previousMac, record)}. The chat log is part of the same chain, so an edited or
 * reordered entry breaks the chain.
 */
public final class EventLog {

    /**
     * Control character 0x1F separates timestamp, type and text; sanitize removes it from the
     * text, so a record always splits into exactly three fields.
     */
    private static final String SEP = String.valueOf((char) 0x1F); // unit separator
    private static final Base64.Encoder B64E = Base64.getEncoder();
    private static final Base64.Decoder B64D = Base64.getDecoder();

    private EventLog() {}

    /**
     * The MAC key is derived per world, so a log copied from another world fails verification.
     */
    private static byte[] key(String worldId) {
        return Crypto.deriveKey(Secret.get(), "eventlog", worldId);
    }

    /**
     * Chain start value: the first record's MAC is keyed from this, which ties the chain to both
     * the secret and the world id.
     */
    private static byte[] genesis(String worldId) {
        return Crypto.sha256(Secret.get(), worldId.getBytes(StandardCharsets.UTF_8),
                "LORMEVO-LOG-GENESIS".getBytes(StandardCharsets.UTF_8));
    }

    /** Appends one record to the chain, creating the file on first use. */
    public static synchronized void append(Path logFile, String worldId, String type, String text) {
        try {
            // The new MAC is chained from the last stored MAC, or from genesis when the file is
            // missing or has no line containing '|'.
            byte[] prev = tailMac(logFile, worldId);
            long ts = System.currentTimeMillis();
            String line = ts + SEP + type + SEP + sanitize(text);
            byte[] lineBytes = line.getBytes(StandardCharsets.UTF_8);
            byte[] mac = Crypto.hmacSha256(key(worldId), prev, lineBytes);
            // Line format is base64(record) + "|" + hex(MAC); the base64 alphabet has no '|', so
            // lastIndexOf('|') finds the split.
            String out = B64E.encodeToString(lineBytes) + "|" + Crypto.toHex(mac) + System.lineSeparator();
            // One write appends the whole line, including the line separator.
            Files.writeString(logFile, out, StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException | RuntimeException e) {
            // best-effort logging; never crash the server over a log write
        }
    }

    /**
     * Verifies the whole chain in one pass.
     * @return -1 if the log is intact (or missing/empty), otherwise the index of
     *         the first line that does not verify (0 if the log can't be read).
     */
    public static int verify(Path logFile, String worldId) {
        try {
            if (!Files.exists(logFile)) return -1;
            List<String> lines = Files.readAllLines(logFile, StandardCharsets.UTF_8);
            byte[] prev = genesis(worldId);
            int idx = 0;
            for (String raw : lines) {
                // Blank lines are skipped and do not count toward idx.
                if (raw.isEmpty()) continue;
                int bar = raw.lastIndexOf('|');
                // A non-blank line with no '|' fails at its index.
                if (bar < 0) return idx;
                byte[] lineBytes = B64D.decode(raw.substring(0, bar));
                byte[] storedMac = Crypto.fromHex(raw.substring(bar + 1));
                byte[] expected = Crypto.hmacSha256(key(worldId), prev, lineBytes);
                // Comparing in constant time gives no timing signal about how many leading bytes
                // match.
                if (!constantTimeEquals(expected, storedMac)) return idx;
                // Each line's expected MAC becomes the chain value for the next line, so editing,
                // removing or reordering any line breaks every line after it.
                prev = expected;
                idx++;
            }
            return -1;
        } catch (IOException | RuntimeException e) {
            // A read or decode failure reports index 0, the same value as a bad first line.
            return 0;
        }
    }

    /** The MAC to chain the next entry from: the last line's MAC, or genesis. */
    private static byte[] tailMac(Path logFile, String worldId) {
        try {
            if (Files.exists(logFile)) {
                List<String> lines = Files.readAllLines(logFile, StandardCharsets.UTF_8);
                // Scans from the end so the newest line containing '|' supplies the chain value.
                for (int i = lines.size() - 1; i >= 0; i--) {
                    String raw = lines.get(i);
                    int bar = raw.lastIndexOf('|');
                    if (bar >= 0) return Crypto.fromHex(raw.substring(bar + 1));
                }
            }
        } catch (IOException | RuntimeException e) {
            // fall through to genesis
        }
        return genesis(worldId);
    }

    /** Strips separators/newlines so a record's text can't forge a line break. */
    private static String sanitize(String text) {
        // Only \n, \r and the separator are replaced; '|' is left as it is, which is fine because
        // the text is base64-encoded before storage.
        return text.replace('\n', ' ').replace('\r', ' ').replace(SEP, " ");
    }

    private static boolean constantTimeEquals(byte[] a, byte[] b) {
        if (a == null || b == null || a.length != b.length) return false;
        int diff = 0;
        // Every byte is visited even after a mismatch; OR-ing the XORs leaves 0 only when all
        // bytes are equal.
        for (int i = 0; i < a.length; i++) diff |= a[i] ^ b[i];
        return diff == 0;
    }
}
