package com.lormevo.client;

import com.lormevo.LormeVoState;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_8100;
import net.minecraft.class_9779;

/**
 * Client-side entry point for LormeVo.
 *
 * Responsibilities:
 *  - Register the HUD stamp widget (showing [SHORT-ID] when world is locked)
 *  - Detect tamper condition and redirect to {@link CheatedScreen}
 */
@Environment(EnvType.CLIENT)
public class LormeVoClient implements ClientModInitializer {

	/**
	 * The injected LormeVo world-creator mode constant.
	 * Set from the mixin in {@link com.lormevo.client.mixin.WorldCreatorModeMixin}.
	 */
	public static volatile class_8100.class_4539 LORMEVO_MODE = null;

	/**
	 * This makes sure the screen opens once per tamper event rather than every tick; it is cleared
	 * when the flag drops so a later trip opens it again.
	 */
	private static boolean cheatedHandled = false;

	@Override
	public void onInitializeClient() {
		// Load config
		LormeVoConfig.get();

		// ── HUD stamp widget ──────────────────────────────────────────────
		HudRenderCallback.EVENT.register(
				(class_332 context, class_9779 tickCounter) -> {
					renderStampHud(context);
				}
		);

		// ── Client tick for tamper detection ──────────────────────────────
		ClientTickEvents.END_CLIENT_TICK.register(LormeVoClient::tickTamper);
	}

	// ── HUD rendering ──────────────────────────────────────────────────────

	private static void renderStampHud(class_332 context) {
		if (!LormeVoConfig.get().showStampHud) return;
		// Only show in-world, when world is locked
		if (!LormeVoState.activeLormeVo) return;
		class_310 client = class_310.method_1551();
		// No world is loaded, for example on the title screen, so there is nothing to draw the
		// badge over.
		if (client.field_1687 == null) return;

		String shortId = LormeVoState.currentStampShortId;
		// If there is no stamp id yet, nothing is drawn rather than an empty "[ ]" badge.
		if (shortId == null || shortId.isEmpty()) return;

		String label = "LormeVo [" + shortId + "]";
		int x = 4;
		int y = 4;
		context.method_25303(client.field_1772, label, x, y, 0xFFFF5555);
	}

	// ── Tick handler ───────────────────────────────────────────────────────

	private static void tickTamper(class_310 client) {
		// ONLY show CheatedScreen when tamper was actually tripped by LormeVoEngine.
		if (LormeVoState.tamperTripped) {
			if (!cheatedHandled) {
				cheatedHandled = true;
				CheatedScreen screen = new CheatedScreen(LormeVoState.tamperReason);
				// While a world is loaded the screen is shown through the in-world path; otherwise
				// it is simply set as the current screen.
				if (client.field_1687 != null) {
					client.method_76795(screen, false);
				} else {
					client.method_1507(screen);
				}
			}
		} else {
			cheatedHandled = false;
		}
	}
}
