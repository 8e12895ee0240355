// Stand-in for Minecraft's LevelInfo: a world's name, game mode and hardcore flag.
package net.minecraft;

public class class_1940 {
	private final String name;
	private final class_1934 gameMode;
	private final boolean hardcore;

	public class_1940(String name, class_1934 gameMode, boolean hardcore) {
		this.name = name;
		this.gameMode = gameMode;
		this.hardcore = hardcore;
	}

	public String getLevelName() {
		return name;
	}

	public class_1934 getGameMode() {
		return gameMode;
	}

	public boolean isHardcore() {
		return hardcore;
	}
}
