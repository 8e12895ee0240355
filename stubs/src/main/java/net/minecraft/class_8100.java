// Stand-in for Minecraft's WorldCreator: the world's name and creation mode.
package net.minecraft;

/**
 * Holds only the world name and creation mode, while Minecraft's world creator keeps many more
 * settings; its mode enum also lacks Minecraft's debug mode.
 */
public class class_8100 {
	private class_4539 gameMode = class_4539.SURVIVAL;
	private String worldName = "New World";

	public class_4539 method_48721() {
		return gameMode;
	}

	public void setGameMode(class_4539 gameMode) {
		this.gameMode = gameMode;
	}

	public boolean method_48723() {
		return gameMode == class_4539.HARDCORE;
	}

	public String getWorldName() {
		return worldName;
	}

	public void setWorldName(String worldName) {
		this.worldName = worldName;
	}

	public enum class_4539 {
		SURVIVAL("survival", class_1934.field_9215),
		HARDCORE("hardcore", class_1934.field_9215),
		CREATIVE("creative", class_1934.field_9220);

		/** The game's name for the values array. */
		private static final class_4539[] field_20630 = values();

		public final class_2561 name;
		public final class_2561 info;
		public final class_1934 defaultGameMode;

		class_4539(String key, class_1934 defaultGameMode) {
			this.name = class_2561.method_43471("selectWorld.gameMode." + key);
			this.info = class_2561.method_43471("selectWorld.gameMode." + key + ".info");
			this.defaultGameMode = defaultGameMode;
		}
	}
}
