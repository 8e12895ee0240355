// Stand-in for Fabric Loader: reads the mod's fabric.mod.json, hands its mixin configs to Mixin, loads
// the game stand-ins and the mod through a class loader that passes them through Mixin's transformer,
// calls the mod's entrypoints, then starts the stand-in game's console.
package net.fabricmc.loader.impl;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class StandInLoader extends ClassLoader {
	static StandInLoader gameLoader;
	private IMixinTransformer transformer;

	private StandInLoader(ClassLoader parent) {
		super(parent);
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("standin.runDir", args.length > 0 ? args[0] : "run");
		System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
		ClassLoader parent = StandInLoader.class.getClassLoader();
		gameLoader = new StandInLoader(parent);

		MixinBootstrap.init();
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		String[] entrypoints = new String[2];
		for (URL url : Collections.list(parent.getResources("fabric.mod.json"))) {
			JsonObject mod;
			try (InputStream in = url.openStream()) {
				mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			}
			// A mod without a mixins or entrypoints field fails here, though Fabric Loader treats
			// both as optional.
			mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
			JsonObject points = mod.getAsJsonObject("entrypoints");
			// Only the first main and the first client entrypoint are kept, and a later
			// fabric.mod.json overwrites an earlier one's, whereas Fabric Loader calls every
			// listed entrypoint of every mod; object-form entries fail getAsString here.
			if (points.has("main")) entrypoints[0] = points.getAsJsonArray("main").get(0).getAsString();
			if (points.has("client")) entrypoints[1] = points.getAsJsonArray("client").get(0).getAsString();
		}
		MixinServiceStandIn.enterDefaultPhase();
		gameLoader.transformer = MixinServiceStandIn.createTransformer();

		Thread.currentThread().setContextClassLoader(gameLoader);
		for (int i = 0; i < entrypoints.length; i++) {
			if (entrypoints[i] == null) continue;
			Object entrypoint = gameLoader.loadClass(entrypoints[i]).getConstructor().newInstance();
			entrypoint.getClass().getMethod(i == 0 ? "onInitialize" : "onInitializeClient").invoke(entrypoint);
		}
		gameLoader.loadClass("net.minecraft.client.main.Main").getMethod("run", BufferedReader.class)
				.invoke(null, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	/** The game stand-ins and the mod are loaded here, through Mixin; all else comes from the parent. */
	static boolean isGameClass(String name) {
		return name.startsWith("net.minecraft.") || name.startsWith("com.mojang.serialization.")
				|| name.startsWith("com.lormevo.")
				|| (name.startsWith("net.fabricmc.") && !name.startsWith("net.fabricmc.loader.impl."));
	}

	static byte[] readClass(String name) throws ClassNotFoundException {
		try (InputStream in = gameLoader.getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
			if (in == null) throw new ClassNotFoundException(name);
			return in.readAllBytes();
		} catch (IOException e) {
			throw new ClassNotFoundException(name, e);
		}
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (!isGameClass(name)) return super.loadClass(name, resolve);
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded == null) {
				byte[] bytes = transformer.transformClassBytes(name, name, readClass(name));
				loaded = defineClass(name, bytes, 0, bytes.length);
			}
			if (resolve) resolveClass(loaded);
			return loaded;
		}
	}
}
