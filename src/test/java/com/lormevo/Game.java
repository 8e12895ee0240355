/*
 * Runs the mod end to end, one JVM per start, inside a home folder and a run folder under target
 * that the constructor empties first. Each JVM gets user.home set to that home, so witness copies
 * land there and not in the real home. start writes the script lines to a file fed as standard
 * input; play waits and returns the output file. level, editLevel and witnesses then read or
 * change what the run left.
 */
package com.lormevo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Starts the mod as a player does: the loader stand-in, fed a console script, in its own JVM. */
final class Game {
	final Path home;
	final Path run;
	/**
	 * Counts starts so that runFile gives each run its own script and output, e.g. a run folder
	 * named seed yields seed-1.txt and seed-1.out, then seed-2.txt and so on.
	 */
	private int runs;

	Game(String name) {
		home = Path.of("target", "home", name).toAbsolutePath();
		run = Path.of("target", "run", name).toAbsolutePath();
		delete(home);
		delete(run);
	}

	Process start(String... lines) throws IOException {
		Files.createDirectories(run);
		runs++;
		Path script = Files.writeString(runFile(".txt"), String.join("\n", lines) + "\n");
		// Surefire's own class path property comes first, and java.class.path covers runs outside
		// it.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		return new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Duser.home=" + home, "-cp", classPath, "net.fabricmc.loader.impl.StandInLoader", run.toString())
				.redirectErrorStream(true).redirectInput(script.toFile())
				.redirectOutput(runFile(".out").toFile()).start();
	}

	/** Runs the script to its end and returns what the game printed. */
	String play(String... lines) throws Exception {
		Process game = start(lines);
		assertTrue(game.waitFor(120, TimeUnit.SECONDS), "the game did not finish");
		return output();
	}

	/** What the last run printed. */
	String output() throws IOException {
		return Files.readString(runFile(".out"));
	}

	/** The last run's script or output, beside the run folder. */
	private Path runFile(String extension) {
		return run.resolveSibling(run.getFileName() + "-" + runs + extension);
	}

	Path world(String name) {
		return run.resolve("saves").resolve(name);
	}

	String level(String world) throws IOException {
		return Files.readString(world(world).resolve("level.dat"));
	}

	void editLevel(String world, String regex, String replacement) throws IOException {
		// (?m) makes ^ match at each line start, so a pattern such as ^LormeVoCounter=.* replaces
		// only that key's line.
		Files.writeString(world(world).resolve("level.dat"), level(world).replaceAll("(?m)" + regex, replacement));
	}

	List<Path> witnesses() throws IOException {
		if (!Files.exists(home)) return List.of();
		try (Stream<Path> files = Files.walk(home)) {
			return files.filter(Files::isRegularFile).collect(Collectors.toList());
		}
	}

	static void delete(Path dir) {
		if (!Files.exists(dir)) return;
		try (Stream<Path> files = Files.walk(dir)) {
			// Reverse order visits children before their folder, so each folder is already empty
			// when it is deleted.
			files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
