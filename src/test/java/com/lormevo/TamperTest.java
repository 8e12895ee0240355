/*
 * Creates eight LormeVo worlds in one run, each with a player, a chat line and a save, then
 * tampers with each in its own way. A last run opens all eight, and each world's section must
 * report its own TAMPER reason while its level.dat ends up flagged as cheated. Map.of gives no
 * fixed order, but every world is created, tampered and checked by its own name, so the order does
 * not matter.
 */
package com.lormevo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Each way of tampering with a saved world is found when it is opened, with its own reason. */
class TamperTest {

	@Test
	void eachTamperIsFoundOnOpenWithItsReasonAndTheWorldFlagged() throws Exception {
		Map<String, String> reasons = Map.of(
				"log", "The event/chat log was edited (chain breaks at entry 1).",
				"witness", "This world's witness records are missing",
				"rollback", "This world was rolled back — witness #2 is ahead of world #1.",
				"counter", "This world's counter was edited — world #7 is ahead of witness #1.",
				"stamp", "This world's stamp does not match the witness",
				"offline", "This world was played while LormeVo was off — playtime jumped from 0 to 201 ticks",
				"flagged", "This world was previously flagged as cheated.",
				"unlocked", "LormeVo protection was disabled on this world.");
		Game game = new Game("tamper");
		List<String> script = new ArrayList<>();
		for (String world : reasons.keySet()) {
			script.addAll(List.of("create " + world + " lormevo", "join alice survival", "chat alice hi", "save"));
		}
		game.play(script.toArray(String[]::new));
		String olderLevel = game.level("rollback");
		game.play("open rollback", "save");
		// The rollback world was opened and saved once more, then its older level.dat is put back,
		// so the witness (counter 2) is ahead of the world (counter 1).
		Files.writeString(game.world("rollback").resolve("level.dat"), olderLevel);

		Path log = game.world("log").resolve("lormevo_log.dat");
		List<String> lines = Files.readAllLines(log);
		String entry = lines.get(1);
		String text = new String(Base64.getDecoder().decode(entry.substring(0, entry.lastIndexOf('|'))), StandardCharsets.UTF_8);
		lines.set(1, Base64.getEncoder().encodeToString(text.replace("hi", "ho").getBytes(StandardCharsets.UTF_8))
				+ entry.substring(entry.lastIndexOf('|')));
		Files.write(log, lines);
		String witnessId = JobsTest.worldId(game.level("witness"));
		// A copy's text starts with its world id, so only the witness world's copies are deleted
		// and the other seven worlds keep theirs.
		for (Path copy : game.witnesses()) if (Files.readString(copy).startsWith(witnessId)) Files.delete(copy);
		game.editLevel("counter", "^LormeVoCounter=.*", "LormeVoCounter=7");
		game.editLevel("stamp", "^LormeVoStamp=.*", "LormeVoStamp=" + "0".repeat(64));
		// Playtime jumps to 201 ticks with no play recorded, the jump the offline reason names.
		game.editLevel("offline", "^Time=.*", "Time=201");
		game.editLevel("flagged", "^LormeVoCheated=.*", "LormeVoCheated=true");
		game.editLevel("unlocked", "^LormeVo=.*", "LormeVo=false");

		String out = game.play(reasons.keySet().stream().map(w -> "open " + w).toArray(String[]::new));
		for (Map.Entry<String, String> c : reasons.entrySet()) {
			String section = JobsTest.section(out, "open " + c.getKey());
			assertTrue(section.contains("TAMPER: " + c.getValue()), c.getKey() + ":\n" + section);
			assertTrue(game.level(c.getKey()).contains("LormeVoCheated=true"), c.getKey());
		}
	}
}
