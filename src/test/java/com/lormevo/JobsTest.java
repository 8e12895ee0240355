/*
 * End-to-end tests, each driving a Game through console lines and then checking the printed
 * output, the saved level.dat text, the witness files under the run's home and the world's event
 * log. badges pulls each HUD badge's short id out of the output, section cuts out what one console
 * line printed, and logTexts and logTypes decode the log lines.
 */
package com.lormevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** One test a job of shared/JOBS.md, each through the start: the loader stand-in and the console. */
class JobsTest {

	/**
	 * Group 1 is the badge's short id: 8 upper-case hex digits, the first 4 stamp bytes as
	 * StampChain.shortId gives them.
	 */
	private static final Pattern BADGE = Pattern.compile("text \"LormeVo \\[([0-9A-F]{8})]\" at 4,4");

	private static List<String> badges(String out) {
		return BADGE.matcher(out).results().map(m -> m.group(1)).toList();
	}

	/** The part of the output from the given console line up to the next one. */
	static String section(String out, String line) {
		// Each console line is echoed as "> " plus the line, and the section ends just before the
		// next echo or at the end of the output. Only the first echo is found, so a repeated line
		// such as tick gives its first run.
		int start = out.indexOf("> " + line + "\n");
		int end = out.indexOf("\n> ", start + 1);
		return out.substring(start, end < 0 ? out.length() : end);
	}

	@Test
	void worldCreationOffersLormeVoModeReportedHardcore() throws Exception {
		Game game = new Game("creation");
		String out = game.play("create w lormevo", "create s survival");
		String lormeVo = section(out, "create w lormevo");
		assertTrue(lormeVo.contains("text \"Game Mode: LormeVo\""));
		// The LormeVo creation screen must print exactly eight fills whose color ends in ff3344 or
		// ff5566, while the survival section must print no fill at all.
		assertEquals(8, Pattern.compile("fill .* color [0-9a-f]{2}ff(3344|5566)").matcher(lormeVo).results().count());
		assertTrue(lormeVo.contains("Creating world w: hardcore true"));
		String survival = section(out, "create s survival");
		assertTrue(survival.contains("text \"Game Mode: Survival\"") && !survival.contains("fill"));
		assertTrue(game.level("w").contains("LormeVo=true"));
		assertTrue(game.level("s").contains("LormeVo=false"));
	}

	@Test
	void newLormeVoWorldIsSeededAndStandardWorldIsNot() throws Exception {
		Game game = new Game("seed");
		String out = game.play("create w lormevo", "tick", "create s survival", "tick");
		String level = game.level("w");
		// (?s) lets .* cross lines; the id must be 32 hex digits (16 bytes) and the stamp 64 (a
		// 32-byte HMAC-SHA-256), and the trailing newline pins each value to the end of its line.
		assertTrue(level.matches("(?s).*LormeVoWorldId=[0-9a-f]{32}\n.*"));
		assertTrue(level.contains("LormeVoCounter=0") && level.matches("(?s).*LormeVoStamp=[0-9a-f]{64}\n.*"));
		// witnesses counts every file under the home, so four copies after both worlds also shows
		// the survival world wrote none.
		assertEquals(4, game.witnesses().size());
		assertEquals("WORLD_CREATED", logTypes(game, "w").get(0));
		// section finds only the first tick, the one after the LormeVo world; the whole output
		// also holds one badge, so the survival world's tick draws none.
		assertEquals(1, badges(section(out, "tick")).size());
		assertTrue(game.level("s").contains("LormeVoWorldId=\n"));
		assertFalse(Files.exists(game.world("s").resolve("lormevo_log.dat")));
		assertEquals(1, badges(out).size(), "a standard world shows no badge");
	}

	@Test
	void levelDatWithoutLormeVoKeysOpensAsStandardWorld() throws Exception {
		Game game = new Game("keys");
		game.play("create w lormevo");
		// Removes every line starting with LormeVo, leaving a level.dat with no LormeVo keys at
		// all.
		game.editLevel("w", "^LormeVo.*\n", "");
		String out = game.play("open w", "tick");
		assertTrue(out.contains("Standard world") && badges(out).isEmpty());
	}

	@Test
	void saveAdvancesTheStampChain() throws Exception {
		String out = new Game("save").play("create w lormevo", "tick", "save", "tick");
		List<String> ids = badges(out);
		// One badge per tick; the save between them must change the stamp and with it the short
		// id.
		assertEquals(2, ids.size());
		assertNotEquals(ids.get(0), ids.get(1));
	}

	@Test
	void cleanRestartKeepsIdAndTripsNothing() throws Exception {
		Game game = new Game("restart");
		// Two saves take the counter from 0 to 2, the value the reopened world is expected to
		// report with the same id.
		game.play("create w lormevo", "save", "time 150", "save", "time 150", "stop");
		String id = worldId(game.level("w"));
		String out = game.play("open w", "tick");
		assertFalse(out.contains("TAMPER"), out);
		assertEquals(id, worldId(game.level("w")));
		assertTrue(out.contains("id=" + id + " counter=2 "));
	}

	@Test
	void cheatedScreenOpensOnceAndLeadsOnlyToTitle() throws Exception {
		Game game = new Game("screen");
		game.play("create w lormevo");
		// Deleting every file under the home removes all witness copies before the world is opened
		// again.
		game.witnesses().forEach(p -> p.toFile().delete());
		String out = game.play("open w", "tick", "tick", "key escape", "click Back to Title");
		String first = section(out, "tick");
		assertTrue(first.contains("Leaving the world"));
		assertTrue(first.contains("Screen: LormeVo - CHEATED"));
		assertTrue(first.contains("\"!!  WORLD FLAGGED: CHEATED  !!\""));
		assertTrue(first.contains("\"This world's witness records are missing"));
		// Splitting with limit -1 keeps trailing empty parts, so the part count minus one is the
		// number of occurrences: the screen must appear once across both ticks.
		assertEquals(1, out.split("Screen: LormeVo - CHEATED", -1).length - 1);
		assertTrue(section(out, "key escape").contains("Escape does nothing"));
		assertTrue(section(out, "click Back to Title").contains("Screen: Title Screen"));
	}

	@Test
	void deathIsWitnessedAndLaterPlayersSpectate() throws Exception {
		Game game = new Game("death");
		// The log must hold a DEATH entry and bob, joining later, must spectate; the reopen checks
		// this still holds and reports no tamper.
		String out = game.play("create w lormevo", "join alice survival", "die alice", "join bob survival");
		assertTrue(logTypes(game, "w").contains("DEATH"));
		assertTrue(section(out, "join bob survival").contains("bob plays in spectator"));
		out = game.play("open w", "join carol survival");
		assertFalse(out.contains("TAMPER"), out);
		assertTrue(out.contains("carol plays in spectator"));
	}

	@Test
	void joiningInCreativeFlagsCheated() throws Exception {
		Game game = new Game("join");
		// A creative join must be flagged and turned to survival only in the LormeVo world; bob in
		// the survival world keeps creative.
		String out = game.play("create w lormevo", "join alice creative", "create s survival", "join bob creative");
		assertTrue(out.contains("TAMPER: Player was in CREATIVE mode"));
		assertTrue(out.contains("alice plays in survival") && out.contains("bob plays in creative"));
		assertTrue(game.level("w").contains("LormeVoCheated=true"));
	}

	@Test
	void chatIsLoggedOnlyInLormeVoWorlds() throws Exception {
		Game game = new Game("chat");
		game.play("create w lormevo", "join alice survival", "chat alice hello there",
				"create s survival", "join bob survival", "chat bob hi");
		assertTrue(logTexts(game, "w").contains("CHAT alice: hello there"));
		assertFalse(Files.exists(game.world("s").resolve("lormevo_log.dat")));
	}

	@Test
	void playerCommandsAreBlockedInLockedWorlds() throws Exception {
		// Only the player's command in the locked world is refused; the console's there and bob's
		// in the standard world both set the time.
		String out = new Game("commands").play("create w lormevo", "join alice survival",
				"command alice time add 10", "command console time add 20",
				"create s survival", "join bob survival", "command bob time add 30");
		assertFalse(section(out, "command alice time add 10").contains("Set the time"));
		assertTrue(section(out, "command console time add 20").contains("Set the time to 20"));
		assertTrue(section(out, "command bob time add 30").contains("Set the time to 30"));
	}

	@Test
	void switchIntoCreativeOrAdventureIsRefused() throws Exception {
		String out = new Game("gamemode").play("create w lormevo", "join alice survival",
				"gamemode alice creative", "gamemode alice adventure", "gamemode alice spectator", "gamemode alice survival");
		// Creative and adventure are refused, while spectator and survival are allowed.
		assertTrue(section(out, "gamemode alice creative").contains("Game mode changed: false"));
		assertTrue(section(out, "gamemode alice adventure").contains("Game mode changed: false"));
		assertTrue(section(out, "gamemode alice spectator").contains("Game mode changed: true"));
		assertTrue(section(out, "gamemode alice survival").contains("Game mode changed: true"));
	}

	@Test
	void lanWithCheatsIsBlockedInLockedWorlds() throws Exception {
		// section finds the first "lan true", the LormeVo world's; the survival world's is checked
		// by searching the text after its creation.
		String out = new Game("lan").play("create w lormevo", "lan true", "lan false", "create s survival", "lan true");
		assertTrue(section(out, "lan true").contains("Open to LAN: failed"));
		assertTrue(section(out, "lan false").contains("Open to LAN: opened"));
		assertTrue(out.substring(out.indexOf("> create s")).contains("Open to LAN: opened"));
	}

	@Test
	void hydraRewritesDeletedCopiesAndWidensTheSpread() throws Exception {
		Game game = new Game("hydra");
		// start does not wait, so the test polls up to 20 seconds for four copies, deletes two
		// while the game runs, then waits; the run is expected to rewrite them and widen the
		// spread to 8.
		Process process = game.start("create w lormevo", "wait 33", "stop");
		long deadline = System.currentTimeMillis() + 20_000;
		while (game.witnesses().size() < 4 && System.currentTimeMillis() < deadline) Thread.sleep(100);
		game.witnesses().subList(0, 2).forEach(p -> p.toFile().delete());
		process.waitFor();
		String out = game.output();
		assertTrue(out.contains("2 witness copies were deleted — re-scattered and escalated spread to 8"), out);
		assertEquals(8, game.witnesses().size());
	}

	@Test
	void hudSettingHidesTheBadge() throws Exception {
		Game game = new Game("hud");
		assertEquals(1, badges(game.play("create w lormevo", "tick")).size());
		// Each run is a new JVM and so loads the config again; the first run wrote the defaults,
		// and turning true into false makes the next run draw no badge.
		String config = Files.readString(game.run.resolve("config/lormevo.json"));
		assertTrue(config.contains("\"showStampHud\": true"));
		Files.writeString(game.run.resolve("config/lormevo.json"), config.replace("true", "false"));
		assertTrue(badges(game.play("open w", "tick")).isEmpty());
	}

	static String worldId(String level) {
		Matcher m = Pattern.compile("LormeVoWorldId=(\\w+)").matcher(level);
		// An empty string when level.dat has no id.
		return m.find() ? m.group(1) : "";
	}

	/** The log entries' type and text, decoded from the world's log. */
	static List<String> logTexts(Game game, String world) throws Exception {
		// Each line is Base64 text, then a bar and a trailing part; the decoded text's fields are
		// split by U+001F. The first field is dropped and the other separators become spaces, e.g.
		// "0", U+001F, "CHAT", U+001F, "a" yields "CHAT a".
		return Files.readAllLines(game.world(world).resolve("lormevo_log.dat")).stream()
				.map(l -> new String(Base64.getDecoder().decode(l.substring(0, l.lastIndexOf('|')))))
				.map(l -> l.substring(l.indexOf('\u001f') + 1).replace('\u001f', ' ')).toList();
	}

	static List<String> logTypes(Game game, String world) throws Exception {
		// The first word of each text, e.g. CHAT or DEATH.
		return logTexts(game, world).stream().map(t -> t.split(" ")[0]).toList();
	}
}
