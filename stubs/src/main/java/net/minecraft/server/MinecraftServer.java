// Stand-in for Minecraft's server: one world folder with its level.dat, its players, and the game's
// order of events on start, save and stop.
package net.minecraft.server;

import com.mojang.serialization.Dynamic;
import com.mojang.serialization.Lifecycle;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1934;
import net.minecraft.class_1940;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_31;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_5218;
import net.minecraft.class_5219;
import net.minecraft.class_5285;
import net.minecraft.class_7471;

/**
 * Keeps one world folder, its level properties and its players by name, and fires Fabric's
 * lifecycle, join, chat and death events as actions arrive. Minecraft stores level.dat as
 * compressed NBT, but readLevel and save here treat it as a Java properties text file. For missing
 * keys, readLevel falls back to the folder name, survival and non-hardcore. stop fires the
 * stopping event, saves, then fires the stopped event, and a join replaces any player with the
 * same name.
 */
public class MinecraftServer {
	private final Path worldDir;
	private final class_31 properties;
	private final class_3218 overworld;
	private final class_2170 commandManager = new class_2170();
	private final Map<String, class_3222> players = new LinkedHashMap<>();

	public MinecraftServer(Path worldDir, class_31 properties) {
		this.worldDir = worldDir;
		this.properties = properties;
		this.overworld = new class_3218(properties);
	}

	/** Reads a world's level.dat, as the game does when a world is opened. */
	public static class_31 readLevel(Path worldDir) {
		Properties stored = new Properties();
		try (Reader in = Files.newBufferedReader(worldDir.resolve("level.dat"))) {
			stored.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Map<String, String> values = new HashMap<>();
		stored.forEach((k, v) -> values.put((String) k, (String) v));
		Dynamic<?> dynamic = new Dynamic<>(values);
		class_1940 info = new class_1940(dynamic.get("LevelName").asString(worldDir.getFileName().toString()),
				class_1934.byId(dynamic.get("GameType").asString("survival")), dynamic.get("hardcore").asBoolean(false));
		return class_31.method_29029(dynamic, info, class_31.class_7729.NONE, new class_5285(), Lifecycle.stable());
	}

	public class_5219 method_27728() {
		return properties;
	}

	public Path method_27050(class_5218 path) {
		return worldDir.resolve(path.relativePath).normalize();
	}

	public class_3218 method_30002() {
		return overworld;
	}

	public void start() {
		System.out.println("Starting integrated server on " + worldDir.getFileName());
		ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
	}

	public void save() {
		Properties stored = new Properties();
		stored.putAll(properties.method_163(null, null).asMap());
		try (Writer out = Files.newBufferedWriter(worldDir.resolve("level.dat"))) {
			stored.store(out, "level.dat");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		System.out.println("Saved the game");
		ServerLifecycleEvents.AFTER_SAVE.invoker().onAfterSave(this, true, true);
	}

	public void stop() {
		System.out.println("Stopping server");
		ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
		save();
		ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
	}

	public class_3222 player(String name) {
		class_3222 player = players.get(name);
		if (player == null) throw new IllegalArgumentException("No player " + name);
		return player;
	}

	public void join(String name, class_1934 savedMode) {
		class_3222 player = new class_3222(name, savedMode);
		players.put(name, player);
		System.out.println(name + " joined the game in " + savedMode.getId());
		ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), null, this);
		System.out.println(name + " plays in " + player.field_13974.method_14257().getId());
	}

	public void chat(String name, String text) {
		class_3222 sender = player(name);
		System.out.println("<" + name + "> " + text);
		ServerMessageEvents.CHAT_MESSAGE.invoker().onChatMessage(new class_7471(class_2561.method_43470(text)),
				sender, new class_2556.class_7602());
	}

	public void command(String name, String command) {
		class_2168 source = name.equals("console")
				? new class_2168(this, "Server", null) : new class_2168(this, name, player(name));
		commandManager.method_44252(source, command);
	}

	public void die(String name) {
		class_3222 player = player(name);
		System.out.println(name + " died");
		ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(player, new class_1282());
	}
}
