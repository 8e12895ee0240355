// Stand-in for Fabric Loader's API: the game's config folder, config/ in the run folder.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public Path getGameDir() {
		return Path.of(System.getProperty("standin.runDir", "run"));
	}

	public Path getConfigDir() {
		return getGameDir().resolve("config");
	}
}
