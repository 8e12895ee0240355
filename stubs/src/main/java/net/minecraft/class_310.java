// Stand-in for Minecraft's client: the current screen, the world it is in, its integrated server,
// and a tick followed by one frame (the HUD, then the screen).
package net.minecraft;

import java.nio.file.Path;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_310 {
	private static final class_310 INSTANCE = new class_310();

	public class_638 field_1687;
	public final class_327 field_1772 = new class_327();
	private class_437 screen;
	private class_1132 server;

	public static class_310 method_1551() {
		return INSTANCE;
	}

	public class_437 getScreen() {
		return screen;
	}

	public class_1132 getServer() {
		if (server == null) throw new IllegalStateException("No world is open");
		return server;
	}

	public void method_1507(class_437 screen) {
		this.screen = screen;
		// A null screen just closes here, even with no world open, where the game would show the
		// title screen.
		if (screen == null) {
			System.out.println("Screen closed");
			return;
		}
		// Every screen is sized a fixed 427 by 240 here rather than by the window.
		screen.init(this, 427, 240);
		System.out.println("Screen: " + screen.getTitle().getString());
	}

	public void startIntegratedServer(Path worldDir, class_31 properties) {
		stopIntegratedServer();
		server = new class_1132(worldDir, properties);
		if (screen != null) method_1507(null);
		server.start();
		field_1687 = new class_638();
	}

	public void stopIntegratedServer() {
		if (server == null) return;
		server.stop();
		server = null;
		field_1687 = null;
	}

	public void method_76795(class_437 screen, boolean transferring) {
		System.out.println("Leaving the world");
		stopIntegratedServer();
		method_1507(screen);
	}

	public void tick() {
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
		class_332 context = new class_332();
		if (field_1687 != null) HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779());
		if (screen != null) screen.method_25394(context, 0, 0, 0f);
	}
}
