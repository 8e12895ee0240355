/*
 * Checks EventLog.verify on a four-entry chat log: -1 when the log is intact under its own world
 * id, and otherwise the index of the first entry that fails, for another world's id, an edited
 * entry, a removed entry and two swapped entries.
 */
package com.lormevo.security;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EventLogTest {

	private static final String WORLD = "00112233445566778899aabbccddeeff";

	@TempDir Path dir;

	private Path logOfFour() {
		Path log = dir.resolve("lormevo_log.dat");
		for (String text : List.of("a", "b", "c", "d")) EventLog.append(log, WORLD, "CHAT", text);
		return log;
	}

	@Test
	void intactChainVerifiesAndAnyChangeBreaksItAtThatEntry() throws Exception {
		Path log = logOfFour();
		assertEquals(-1, EventLog.verify(log, WORLD));
		assertEquals(0, EventLog.verify(log, "ffeeddccbbaa99887766554433221100"), "another world's log");

		List<String> lines = Files.readAllLines(log);
		List<String> edited = new ArrayList<>(lines);
		String entry = lines.get(2);
		Base64.Encoder b64 = Base64.getEncoder();
		// Only the Base64 text of entry 2 changes and the part from the first bar is kept, so
		// entries 0 and 1 still check and the chain breaks at 2.
		edited.set(2, b64.encodeToString("0\u001fCHAT\u001fz".getBytes(StandardCharsets.UTF_8)) + entry.substring(entry.indexOf('|')));
		Files.write(log, edited);
		assertEquals(2, EventLog.verify(log, WORLD), "edited");

		List<String> removed = new ArrayList<>(lines);
		removed.remove(1);
		Files.write(log, removed);
		// With entry 1 gone, the old entry 2 sits at index 1, where the chain first fails.
		assertEquals(1, EventLog.verify(log, WORLD), "removed");

		List<String> reordered = new ArrayList<>(lines);
		Collections.swap(reordered, 2, 3);
		Files.write(log, reordered);
		assertEquals(2, EventLog.verify(log, WORLD), "reordered");
	}
}
