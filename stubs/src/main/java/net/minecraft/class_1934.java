// Stand-in for Minecraft's GameMode.
package net.minecraft;

import java.util.Locale;

public enum class_1934 {
	field_9215("survival"), field_9220("creative"), field_9216("adventure"), field_9219("spectator");

	private final String id;

	class_1934(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public static class_1934 byId(String id) {
		for (class_1934 mode : values()) if (mode.id.equals(id)) return mode;
		throw new IllegalArgumentException("Unknown game mode: " + id);
	}

	/** The game's constants are named after the mode, as the game's log lines show them. */
	@Override
	public String toString() {
		return id.toUpperCase(Locale.ROOT);
	}
}
