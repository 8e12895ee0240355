// Stand-in for the game itself: a console that reads one action of a player or of the game a line
// from standard input and prints what the game would show.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1934;
import net.minecraft.class_310;
import net.minecraft.class_31;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_525;
import net.minecraft.class_5676;
import net.minecraft.class_8100;
import net.minecraft.server.MinecraftServer;

/**
 * Runs the game from a text script instead of starting it from command-line arguments as
 * Minecraft's Main does: run reads one action per line, skips blank lines and lines starting with
 * #, and splits each line into at most three words. It then hands the action to the client, its
 * integrated server or the open screen. Any runtime error is printed and the loop goes on, and the
 * server is stopped when input ends.
 */
public final class Main {
	private Main() {}

	public static void run(BufferedReader in) throws IOException, InterruptedException {
		class_310 client = class_310.method_1551();
		Path saves = FabricLoader.getInstance().getGameDir().resolve("saves");
		for (String line; (line = in.readLine()) != null; ) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			System.out.println("> " + line);
			String[] a = line.split(" +", 3);
			try {
				switch (a[0]) {
					case "create" -> create(client, saves.resolve(a[1]), a[1], a[2]);
					case "open" -> client.startIntegratedServer(saves.resolve(a[1]), MinecraftServer.readLevel(saves.resolve(a[1])));
					case "join" -> client.getServer().join(a[1], class_1934.byId(a[2]));
					case "chat" -> client.getServer().chat(a[1], a[2]);
					case "command" -> client.getServer().command(a[1], a[2]);
					case "gamemode" -> System.out.println("Game mode changed: "
							+ client.getServer().player(a[1]).field_13974.method_30118(class_1934.byId(a[2])));
					case "die" -> client.getServer().die(a[1]);
					case "lan" -> System.out.println("Open to LAN: "
							+ (client.getServer().method_3763(class_1934.field_9215, Boolean.parseBoolean(a[1]), 25565) ? "opened" : "failed"));
					case "time" -> client.getServer().method_30002().addTime(Long.parseLong(a[1]));
					case "save" -> client.getServer().save();
					case "stop" -> client.stopIntegratedServer();
					case "tick" -> client.tick();
					case "key" -> { if (a[1].equals("escape")) escape(client); }
					case "click" -> click(client, line.substring("click".length()).trim());
					case "wait" -> Thread.sleep(Long.parseLong(a[1]) * 1000L);
					default -> System.out.println("Unknown action: " + a[0]);
				}
			} catch (RuntimeException e) {
				System.out.println("Error: " + e);
			}
		}
		client.stopIntegratedServer();
	}

	private static void create(class_310 client, Path worldDir, String name, String mode) throws IOException {
		class_525 screen = new class_525();
		client.method_1507(screen);
		screen.method_48657().setWorldName(name);
		@SuppressWarnings("unchecked")
		class_5676<class_8100.class_4539> button = (class_5676<class_8100.class_4539>) screen.children().get(0);
		class_8100.class_4539 first = button.method_32603();
		while (!button.method_32603().name().equalsIgnoreCase(mode)) {
			button.onPress();
			if (button.method_32603() == first) break;
		}
		button.method_25394(new class_332(), 0, 0, 0f);
		if (!button.method_32603().name().equalsIgnoreCase(mode)) {
			System.out.println("The game-mode button offers no " + mode);
			return;
		}
		class_31 properties = new class_31(screen.method_40213(false));
		System.out.println("Creating world " + name + ": hardcore " + properties.getLevelInfo().isHardcore()
				+ ", game mode " + properties.getLevelInfo().getGameMode().getId());
		Files.createDirectories(worldDir);
		client.startIntegratedServer(worldDir, properties);
	}

	private static void escape(class_310 client) {
		class_437 screen = client.getScreen();
		if (screen != null && screen.method_25422()) client.method_1507(null);
		else System.out.println("Escape does nothing here");
	}

	private static void click(class_310 client, String text) {
		class_437 screen = client.getScreen();
		if (screen == null) throw new IllegalStateException("No screen is open");
		for (class_339 widget : screen.children()) {
			if (widget.getMessage().getString().equals(text)) {
				widget.onPress();
				return;
			}
		}
		System.out.println("No button \"" + text + "\" on " + screen.getTitle().getString());
	}
}
