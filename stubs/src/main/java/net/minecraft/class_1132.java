// Stand-in for Minecraft's IntegratedServer: the single-player server, which can be opened to LAN.
package net.minecraft;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

public class class_1132 extends MinecraftServer {
	public class_1132(Path worldDir, class_31 properties) {
		super(worldDir, properties);
	}

	public boolean method_3763(class_1934 gameMode, boolean allowCheats, int port) {
		System.out.println("Local game hosted on port " + port + " (" + gameMode.getId() + ", cheats " + allowCheats + ")");
		return true;
	}
}
