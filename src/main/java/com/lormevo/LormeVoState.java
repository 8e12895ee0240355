package com.lormevo;

import net.minecraft.class_5219;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared singleton state for the LormeVo mod.
 * Only constants and volatile runtime flags live here.
 * Heavier logic lives in {@link com.lormevo.security.LormeVoEngine}.
 */
public final class LormeVoState {

	private LormeVoState() {}

	public static final String MOD_ID = "lormevo";
	public static final Logger LOGGER  = LoggerFactory.getLogger("LormeVo");

	// ── Pending fields — set at world creation ──

	public static volatile boolean pendingLormeVo  = false;

	// ── Runtime fields ──

	/** True while the current world is an active LormeVo world. */
	public static volatile boolean activeLormeVo    = false;

	// ── Tamper detection ──────────────────────────────────────────────────
	public static volatile boolean tamperTripped   = false;
	/**
	 * Empty means no reason is known; the cheated screen skips the reason line when it is empty.
	 */
	public static volatile String  tamperReason    = "";

	// ── Stamp state ───────────────────────────────────────────────────────
	public static volatile String  currentStampShortId = "";
	/**
	 * Once this is set, players who join outside spectator are pushed back into spectator.
	 */
	public static volatile boolean worldDied            = false;

	/** Server reference captured at SERVER_STARTED so callbacks can access it. */
	public static volatile MinecraftServer currentServer = null;

	/** Reset all runtime state (called on server stop). */
	public static void resetWorldState() {
		// The pending flag and the server reference are not cleared here; the server reference is
		// cleared separately on stop.
		activeLormeVo      = false;
		tamperTripped      = false;
		tamperReason       = "";
		currentStampShortId = "";
		worldDied          = false;
	}

	// ── Helpers ───────────────────────────────────────────────────────────

	/** True when this server's world is a LormeVo world. */
	public static boolean isLocked(MinecraftServer server) {
		// A null server, or save properties without the LormeVo interface mixed in, count as
		// unlocked.
		if (server == null) return false;
		class_5219 save = server.method_27728();
		return save instanceof LormeVoWorldProperties props && props.lormevo$isLormeVo();
	}
}
