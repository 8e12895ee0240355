// Stand-in for Minecraft's ServerCommandSource: the console (no entity) or a player.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
	final MinecraftServer server;
	final String name;
	private final class_1297 entity;

	public class_2168(MinecraftServer server, String name, class_1297 entity) {
		this.server = server;
		this.name = name;
		this.entity = entity;
	}

	public class_1297 method_9228() {
		return entity;
	}
}
