// Stand-in for Minecraft's ServerPlayerInteractionManager: holds and changes a player's game mode.
package net.minecraft;

public class class_3225 {
	private final class_3222 player;
	private class_1934 gameMode;

	public class_3225(class_3222 player, class_1934 gameMode) {
		this.player = player;
		this.gameMode = gameMode;
	}

	public class_1934 method_14257() {
		return gameMode;
	}

	public boolean method_30118(class_1934 mode) {
		if (mode == gameMode) return false;
		gameMode = mode;
		System.out.println(player.method_5477().getString() + "'s game mode is now " + mode.getId());
		return true;
	}
}
