package com.lormevo.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lormevo.LormeVoState;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Client settings, loaded once from {@code lormevo.json} in the game's config folder. A missing file
 * is written with the defaults; a file that can't be read leaves them.
 */
@Environment(EnvType.CLIENT)
public final class LormeVoConfig {

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static LormeVoConfig instance;

	/** Draws the LormeVo [short id] badge on the HUD. */
	public boolean showStampHud = true;

	public static synchronized LormeVoConfig get() {
		// Loaded on the first call only. Synchronized so two threads cannot both load and write
		// the file.
		if (instance == null) instance = load(FabricLoader.getInstance().getConfigDir().resolve("lormevo.json"));
		return instance;
	}

	private static LormeVoConfig load(Path file) {
		LormeVoConfig config = new LormeVoConfig();
		try {
			if (Files.exists(file)) {
				try (Reader in = Files.newBufferedReader(file)) {
					LormeVoConfig read = GSON.fromJson(in, LormeVoConfig.class);
					// Gson gives null for an empty file, so the defaults are kept.
					if (read != null) config = read;
				}
			} else {
				Files.createDirectories(file.getParent());
				Files.writeString(file, GSON.toJson(config));
			}
		} catch (IOException | RuntimeException e) {
			LormeVoState.LOGGER.warn("LormeVo: could not read {}, using the defaults.", file, e);
		}
		return config;
	}
}
