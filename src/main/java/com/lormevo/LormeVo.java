/*
 * Connects Fabric server events to LormeVoEngine, using LormeVoState as the store they share.
 * Server start records the server before the engine starts, and server stop lets the engine finish
 * before that reference and the world state are cleared. Saves, server-player deaths and chat are
 * passed on by player name and text. On joining a locked world, two game modes flag the world
 * CHEATED and reset the player, while other modes are forced to field_9219 once the world has
 * died.
 */
package com.lormevo;

import com.lormevo.security.LormeVoEngine;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1934;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

/**
 * LormeVo — server-side entry point; wires server events to {@link LormeVoEngine}.
 */
public class LormeVo implements ModInitializer {

	@Override
	public void onInitialize() {
		// ── Server lifecycle → delegate to LormeVoEngine ───────────────────────

		ServerLifecycleEvents.SERVER_STARTED.register((MinecraftServer server) -> {
			// Set first so that code run from onServerStarted, and later callbacks such as the
			// death handler, can read the server.
			LormeVoState.currentServer = server;
			LormeVoEngine.onServerStarted(server);
		});

		ServerLifecycleEvents.SERVER_STOPPED.register((MinecraftServer server) ->
				LormeVoEngine.onServerStopped());

		// Fabric runs listeners of one phase in registration order, so the engine's stop handler
		// above still sees currentServer and the run flags before this one clears them.
		ServerLifecycleEvents.SERVER_STOPPED.register((MinecraftServer server) -> {
			LormeVoState.currentServer = null;
			LormeVoState.resetWorldState();
		});

		// Notify the engine after every save.
		ServerLifecycleEvents.AFTER_SAVE.register((MinecraftServer server, boolean flush, boolean force) ->
				LormeVoEngine.onAfterSave(server));

		// ── Death detection ───────────────────────────────────────────────────
		ServerLivingEntityEvents.AFTER_DEATH.register((class_1309 entity, class_1282 source) -> {
			if (entity instanceof class_3222 player) {
				LormeVoEngine.onPlayerDeath(LormeVoState.currentServer,
						player.method_5477().getString());
			}
		});

		// ── Chat → engine ─────────────────────────────────────────────────────
		ServerMessageEvents.CHAT_MESSAGE.register((message, sender, params) -> {
			LormeVoEngine.onChat(
					sender.method_5477().getString(),
					message.method_46291().getString()
			);
		});

		// ── Player join guard ─────────────────────────────────────────────────
		ServerPlayConnectionEvents.JOIN.register((class_3244 handler,
		                                         PacketSender sender,
		                                         MinecraftServer server) -> {
			// Only enforce inside a locked world.
			if (!LormeVoState.isLocked(server)) return;

			class_3222 player = handler.field_14140;
			class_1934 joining = player.field_13974.method_14257();

			// Creative/adventure on join means the mod was bypassed.
			if (joining != class_1934.field_9220 && joining != class_1934.field_9216) {
				// Reached for every mode except the two flagged below; the player is moved only
				// after the world has died and only if not already in field_9219.
				if (LormeVoState.worldDied && joining != class_1934.field_9219) {
					// Already dead — push them back to spectator
					LormeVoState.LOGGER.warn("LormeVo: world already died — forcing {} back to SPECTATOR.",
							player.method_5477().getString());
					player.field_13974.method_30118(class_1934.field_9219);
				}
			} else {
				// Enforce survival and flag as CHEATED
				LormeVoState.LOGGER.warn("LormeVo: {} joined in {} — only possible with the mod disabled. Flagging CHEATED.",
						player.method_5477().getString(), joining);
				// Flagged before the mode is reset, so the reason names the mode the player
				// actually joined in.
				LormeVoEngine.markCheated(server,
						"Player was in " + joining + " mode — LormeVo must have been disabled to reach it.");
				player.field_13974.method_30118(class_1934.field_9215);
			}
		});
	}
}
