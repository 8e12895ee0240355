package com.lormevo.security;

import com.lormevo.LormeVoState;
import com.lormevo.LormeVoWorldProperties;

import java.nio.file.Path;

import net.minecraft.class_3218;
import net.minecraft.class_5218;
import net.minecraft.class_5219;
import net.minecraft.server.MinecraftServer;

/**
 * Owns the full lifecycle of a LormeVo world: seeding a new world, validating an
 * existing one against its witness records on load, and advancing the stamp chain
 * (and persisting the witness) after every save.
 *
 * <p>Lifecycle methods are {@code synchronized}. The watchdog runs on its own
 * thread and never calls into this class.
 */
public final class LormeVoEngine {

    /** Foundation redundancy applied to every fresh world. The hydra then escalates above it. */
    private static final int BASE_SPREAD = 4;
    /**
     * Stored in the world's save folder, so each world keeps its own log.
     */
    private static final String LOG_FILE = "lormevo_log.dat";

    /**
     * How far (in ticks) the world's playtime may run ahead of the last value any
     * witness recorded before the world is flagged as played with LormeVo off.
     */
    private static final long WORLD_TIME_TOLERANCE = 200;

    // World anchor — written to level.dat.
    private static volatile String worldId = "";

    // Live state mirrored from level.dat; advanced after every save.
    private static volatile long counter = 0;
    /**
     * Hex of the current stamp; empty means no LormeVo world is loaded.
     */
    private static volatile String stampHex = "";

    // Witness bookkeeping for the current document.
    private static volatile int spread = BASE_SPREAD;
    /**
     * Death latch for the current world; once set, it stays set until shutdown or a new world is
     * seeded.
     */
    private static volatile boolean died = false;

    /**
     * The world's playtime at the last witness write. Compared against the
     * level's live worldTime to catch play with LormeVo off.
     */
    private static volatile long lastWorldTime = 0;

    /** The world's tamper-evident event/chat log file. Null when no world is loaded. */
    private static volatile Path logFile;

    private LormeVoEngine() {}

    /* ----------------------------------------------------------------------- */
    /* World start                                                                */
    /* ----------------------------------------------------------------------- */

    /**
     * Called when the server finishes starting and the level is loaded. Decides
     * whether this is a fresh LormeVo world, an existing one to validate, or a
     * standard (non-LormeVo) world to leave alone.
     */
    public static synchronized void onServerStarted(MinecraftServer server) {
        class_5219 save = server.method_27728();
        // Only properties extended by LevelPropertiesMixin carry LormeVo fields; any other
        // properties object is ignored.
        if (!(save instanceof LormeVoWorldProperties props)) return;

        // A pending request to enable LormeVo switches the flag on before the
        // normal new-world / existing-world handling below.
        if (LormeVoState.pendingLormeVo) {
            props.lormevo$setLormeVo(true);
            LormeVoState.pendingLormeVo = false;
        }

        boolean lormeVo = props.lormevo$isLormeVo();
        String wid = props.lormevo$getWorldId();
        boolean reEnabled = false;

        // A world with the flag off but a world id and a gathered witness was
        // protected before: re-enable the lock and flag it as tampered below.
        // Without that evidence it is a standard world and is left alone.
        if (!lormeVo) {
            // Both a non-empty id and a witness found by gather are required, so a standard world
            // without an id is never locked.
            boolean protectedEvidence = wid != null && !wid.isEmpty()
                    && Witness.gather(wid) != null;
            if (!protectedEvidence) {
                LormeVoState.activeLormeVo = false;
                LormeVoState.LOGGER.info("Standard world — LormeVo inactive.");
                return;
            }
            props.lormevo$setLormeVo(true);   // re-enable the lock
            lormeVo = true;
            reEnabled = true;
            LormeVoState.LOGGER.warn("LormeVo: protection flag was disabled on protected world {} — re-enabling.", wid);
        }

        LormeVoState.activeLormeVo = true;
        // The event/chat log lives in the world folder (the level's save directory),
        // so each world carries its own tamper-evident history.
        try {
            // If the save directory cannot be resolved, the log is disabled for this run and
            // appendLog does nothing.
            logFile = server.method_27050(class_5218.field_24188).resolve(LOG_FILE);
        } catch (RuntimeException e) {
            logFile = null; // logging just no-ops this run
        }
        byte[] secret = Secret.get();

        // A null id is treated as empty, which sends the world down the new-world path.
        worldId = wid == null ? "" : wid;
        // Seed playtime tracking from the level's current world time.
        lastWorldTime = worldTime(server);

        if (worldId.isEmpty()) {
            // ---- New world: seed id, genesis stamp, witness, watchdog ----
            seedNewWorld(props, secret);
        } else {
            // ---- Existing world: validate against witness, stamp chain, flags ----
            validateExistingWorld(server, props);
            // A world whose protection flag was off is tripped even if it
            // validated clean, and the cheated flag is persisted.
            if (reEnabled) {
                // Set after validation, which may have left the flag false on an otherwise
                // consistent world.
                props.lormevo$setCheated(true);
                trip("LormeVo protection was disabled on this world.");
            }
        }

        // An empty stamp gives an empty short id instead of decoding empty hex.
        LormeVoState.currentStampShortId = stampHex.isEmpty() ? "" : StampChain.shortId(Crypto.fromHex(stampHex));
        LormeVoState.LOGGER.info("LormeVo world active — id={} counter={} stamp={} died={} cheated={}.",
                worldId, counter, LormeVoState.currentStampShortId, died, props.lormevo$isCheated());
    }

    private static void seedNewWorld(LormeVoWorldProperties props, byte[] secret) {
        // 16 random bytes give a 32-character hex id.
        worldId = Crypto.toHex(Crypto.randomBytes(16));
        counter = 0;
        // The genesis stamp depends on the secret and the id, so two worlds never share a starting
        // stamp.
        stampHex = Crypto.toHex(StampChain.genesis(secret, Crypto.fromHex(worldId)));
        spread = BASE_SPREAD;
        died = false;
        LormeVoState.worldDied = false;
        props.lormevo$setWorldId(worldId);
        props.lormevo$setCounter(counter);
        props.lormevo$setStamp(stampHex);
        props.lormevo$setCheated(false);

        // The first witness is written with counter 0 and the genesis stamp.
        WitnessRecord rec = record(WitnessRecord.EventType.ALIVE);
        Witness.scatter(rec);
        HydraWatchdog.start(rec);
        appendLog("WORLD_CREATED", "LormeVo world seeded id=" + worldId);
        LormeVoState.LOGGER.info("LormeVo: seeded new world id={}.", worldId);
    }

    private static void validateExistingWorld(MinecraftServer server, LormeVoWorldProperties props) {
        counter = props.lormevo$getCounter();
        stampHex = props.lormevo$getStamp();
        spread = BASE_SPREAD;
        boolean cheated = props.lormevo$isCheated();
        // The current playtime, read in onServerStarted before this method runs.
        long currentWorldTime = lastWorldTime; // seeded by onServerStarted

        // ---- Verify the tamper-evident event/chat log first ----
        if (logFile != null) {
            // The log is checked before witness records are gathered, so its result is reported
            // first.
            int broken = EventLog.verify(logFile, worldId);
            if (broken >= 0) {
                cheated = true;
                trip("The event/chat log was edited (chain breaks at entry " + broken + ").");
            }
        }

        WitnessRecord wit = Witness.gather(worldId);
        if (wit == null) {
            // No witness anywhere: either a world moved to another machine or an
            // attacker who wiped the witness. Both are treated as tamper.
            cheated = true;
            // With no witness, death cannot be confirmed and is reset to false.
            died = false;
            trip("This world's witness records are missing — it was moved to another machine or tampered with.");
        } else {
            // Spread never drops below a value the witness has already reached.
            spread = Math.max(spread, wit.spread);
            died = wit.eventType == WitnessRecord.EventType.DEATH;

            // A counter behind the witness means the world was rolled back;
            // ahead means its counter was edited. A matching counter but different
            // stamp means the stamp itself was altered.
            if (counter < wit.counter) {
                cheated = true;
                trip("This world was rolled back — witness #" + wit.counter + " is ahead of world #" + counter + ".");
            } else if (counter > wit.counter) {
                cheated = true;
                trip("This world's counter was edited — world #" + counter + " is ahead of witness #" + wit.counter + ".");
            } else if (!stampHex.equals(wit.stamp)) {
                cheated = true;
                trip("This world's stamp does not match the witness — it was altered.");
            }

            // ---- Offline playtime detection ----
            // A world time ahead of the newest witness (beyond the tolerance) means
            // the world was played while LormeVo was not running.
            if (currentWorldTime > wit.worldTime + WORLD_TIME_TOLERANCE) {
                cheated = true;
                trip("This world was played while LormeVo was off — playtime jumped from "
                        + wit.worldTime + " to " + currentWorldTime + " ticks with the mod disabled.");
            }
        }

        // Death is taken from the witness, not from the local flag.
        LormeVoState.worldDied = died;

        // A cheated flag is persisted; a trip already raised above is not repeated.
        if (cheated) {
            props.lormevo$setCheated(true);
            // Skipped if any earlier check has already tripped, so the stored reason stays the
            // more specific one.
            if (!LormeVoState.tamperTripped) {
                trip("This world was previously flagged as cheated.");
            }
        }

        // A new witness is written even after a trip, so the state just loaded becomes the
        // reference point.
        WitnessRecord rec = record(died ? WitnessRecord.EventType.DEATH : WitnessRecord.EventType.ALIVE);
        Witness.scatter(rec);
        HydraWatchdog.start(rec);
        appendLog("WORLD_LOADED", "counter=" + counter + " died=" + died + " cheated=" + cheated);
    }

    /* ----------------------------------------------------------------------- */
    /* After-save hook                                                            */
    /* ----------------------------------------------------------------------- */

    /**
     * Called after a save. Writes the current witness, then advances the stamp
     * chain one step and stores the new stamp + counter in the level properties.
     */
    public static synchronized void onAfterSave(MinecraftServer server) {
        // Ignored for standard worlds and after shutdown has cleared the id.
        if (!LormeVoState.activeLormeVo || worldId.isEmpty()) return;
        class_5219 save = server.method_27728();
        if (!(save instanceof LormeVoWorldProperties props)) return;

        // Refresh the playtime baseline for the witness written now.
        lastWorldTime = worldTime(server);

        // The witness is written with the counter and stamp from before this save's advance.
        WitnessRecord rec = record(died ? WitnessRecord.EventType.DEATH : WitnessRecord.EventType.ALIVE);
        Witness.scatter(rec);
        HydraWatchdog.update(rec);

        // Example: a witness at counter 4 leaves the world at counter 5 and the next stamp; the
        // next load compares against the witness, whose counter was written after the previous
        // advance.
        counter += 1;
        // Each stamp depends on the previous one, the secret, the world id, the new counter and
        // the wall clock.
        byte[] next = StampChain.advance(Crypto.fromHex(stampHex), Secret.get(),
                Crypto.fromHex(worldId), counter, now());
        stampHex = Crypto.toHex(next);
        props.lormevo$setCounter(counter);
        props.lormevo$setStamp(stampHex);

        LormeVoState.currentStampShortId = StampChain.shortId(next);
    }

    /* ----------------------------------------------------------------------- */
    /* Lifecycle hooks                                                            */
    /* ----------------------------------------------------------------------- */

    /**
     * Records a player's death (local latch + witness) immediately, without waiting
     * for the next save.
     */
    public static synchronized void onPlayerDeath(MinecraftServer server, String playerName) {
        if (!LormeVoState.activeLormeVo || worldId.isEmpty()) return;
        // Set before the save, so even a crash before the next save leaves the death in the
        // witness.
        died = true;
        LormeVoState.worldDied = true;
        // Advance the playtime baseline to this death's moment.
        lastWorldTime = worldTime(server);
        WitnessRecord rec = record(WitnessRecord.EventType.DEATH);
        Witness.scatter(rec);
        HydraWatchdog.update(rec);
        appendLog("DEATH", playerName + " died at counter=" + counter);
        LormeVoState.LOGGER.info("LormeVo: recorded death for {} at counter={}.", playerName, counter);
    }

    /**
     * Flags the world as cheated (persisted in the level properties) and trips
     * tamper detection with the given reason.
     */
    public static synchronized void markCheated(MinecraftServer server, String reason) {
        class_5219 save = server.method_27728();
        // Without LormeVo properties, only the in-memory trip is recorded.
        if (save instanceof LormeVoWorldProperties props) {
            props.lormevo$setCheated(true);
        }
        trip(reason);
    }

    /**
     * Records a sent chat message into the tamper-evident event/chat log. No-op when
     * LormeVo is not active on the world.
     */
    public static synchronized void onChat(String playerName, String message) {
        if (!LormeVoState.activeLormeVo) return;
        appendLog("CHAT", playerName + ": " + message);
    }

    /** Called on server shutdown to stop the watchdog and clear engine state. */
    public static synchronized void onServerStopped() {
        // The watchdog stops first, so it cannot scatter a record while the fields below are being
        // cleared.
        HydraWatchdog.stop();
        worldId = "";
        stampHex = "";
        counter = 0;
        spread = BASE_SPREAD;
        died = false;
        lastWorldTime = 0;
        logFile = null;
    }

    /* ----------------------------------------------------------------------- */
    /* Helpers                                                                    */
    /* ----------------------------------------------------------------------- */

    /** Snapshot of the current world state as a {@link WitnessRecord}. */
    private static WitnessRecord record(WitnessRecord.EventType type) {
        // Uses the engine's current fields, so callers set counter, stamp and lastWorldTime before
        // calling this.
        return new WitnessRecord(worldId, type, counter, stampHex, now(), lastWorldTime, spread);
    }

    /** The level's current playtime (game time), for the witness / offline-play check. */
    private static long worldTime(MinecraftServer server) {
        try {
            class_3218 overworld = server.method_30002();
            // Reading 0 makes the offline-play check pass for this read and sets a zero baseline
            // in the next witness.
            return overworld != null ? overworld.method_75260() : 0L;
        } catch (RuntimeException e) {
            return 0L; // treat as no baseline this read
        }
    }

    /** Appends an event-log entry via EventLog (no-op when no log is open). */
    private static void appendLog(String type, String text) {
        // Read once into a local, so a concurrent shutdown that clears logFile cannot null it
        // between the check and the use.
        Path f = logFile;
        if (f == null || worldId.isEmpty()) return;
        EventLog.append(f, worldId, type, text);
    }

    /** Latches any tamper/validation failure into LormeVoState. */
    private static void trip(String reason) {
        // This state is latched: nothing here resets it, and later trips replace only the reason.
        LormeVoState.tamperTripped = true;
        LormeVoState.tamperReason = reason;
        LormeVoState.LOGGER.warn("LormeVo TAMPER: {}", reason);
        // The trip is also written to the event log when a log is open.
        appendLog("TAMPER", reason);
    }

    /** Wall-clock time in milliseconds. */
    private static long now() {
        return System.currentTimeMillis();
    }
}
