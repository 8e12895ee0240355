/*
 * Tests Witness against a fresh home folder per test, set through the user.home property that
 * Witness reads each time it builds a path. gather must return the newest sealed copy and ignore
 * hand-edited or other-world copies; heal must rewrite only the missing copies.
 */
package com.lormevo.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;

class WitnessTest {

	private static final String WORLD = "00112233445566778899aabbccddeeff";
	private static final String OTHER = "ffeeddccbbaa99887766554433221100";

	private Path home;

	@BeforeEach
	void home(TestInfo test) {
		// nanoTime keeps each run's home new, so no copy from an earlier run is gathered.
		home = Path.of("target", "home", test.getTestMethod().orElseThrow().getName() + System.nanoTime()).toAbsolutePath();
		System.setProperty("user.home", home.toString());
	}

	private static WitnessRecord record(String world, long counter, long timestamp) {
		return new WitnessRecord(world, WitnessRecord.EventType.ALIVE, counter, "stamp" + counter, timestamp, 0, 4);
	}

	private List<Path> copies() throws Exception {
		try (Stream<Path> files = Files.walk(home)) {
			return files.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
		}
	}

	@Test
	void gatherReturnsTheNewestSealedCopyOfThatWorld() throws Exception {
		assertNull(Witness.gather(WORLD));
		Witness.scatter(record(WORLD, 3, 100));
		// Same counter 3, spread 2 and a later timestamp: it overwrites copies 0 and 1, since a
		// path depends only on world and index, and gather must prefer it by timestamp.
		Witness.scatter(new WitnessRecord(WORLD, WitnessRecord.EventType.DEATH, 3, "stamp3", 200, 0, 2));
		WitnessRecord newest = Witness.gather(WORLD);
		assertEquals(WitnessRecord.EventType.DEATH, newest.eventType, "same counter, later timestamp");

		List<Path> copies = copies();
		// "|3|" is the counter field; changing it without a new seal makes every MAC check fail,
		// so nothing is gathered.
		for (Path copy : copies) Files.writeString(copy, Files.readString(copy).replace("|3|", "|9|"));
		assertNull(Witness.gather(WORLD), "hand-edited copies");

		Witness.scatter(record(WORLD, 5, 300));
		List<Path> worldCopies = copies();
		Witness.scatter(record(OTHER, 8, 400));
		for (Path copy : copies()) {
			// The other world's copy is sealed under that world's key, so read under WORLD's key
			// rejects it and the three remaining copies give counter 5.
			if (!worldCopies.contains(copy)) Files.copy(copy, worldCopies.get(0), StandardCopyOption.REPLACE_EXISTING);
		}
		assertEquals(5, Witness.gather(WORLD).counter, "another world's copy");
	}

	@Test
	void healWritesAgainOnlyTheMissingCopies() throws Exception {
		WitnessRecord rec = record(WORLD, 1, 100);
		Witness.scatter(rec);
		List<Path> copies = copies();
		assertEquals(4, copies.size());
		Files.delete(copies.get(0));
		Files.delete(copies.get(3));
		// Copies 0 and 3 of the sorted list were deleted; heal writes them back at the same paths,
		// and a second heal finds none missing.
		assertEquals(2, Witness.heal(rec));
		assertEquals(copies, copies());
		assertEquals(0, Witness.heal(rec));
		assertEquals(1, Witness.gather(WORLD).counter);
	}
}
