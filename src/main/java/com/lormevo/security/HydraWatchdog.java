package com.lormevo.security;

import com.lormevo.LormeVoState;

/**
 * The Hydra. A daemon thread that periodically heals deleted witness copies and
 * escalates the spread, up to {@link #MAX_SPREAD}.
 *
 * <p>Every interval it asks {@link Witness#heal} to rewrite missing witness
 * copies. Each rewritten copy means someone deleted one, so the record is
 * re-scattered with a wider spread.
 *
 * <p>The watchdog never trips the cheated flag and never stops the game.
 */
public final class HydraWatchdog {

    /** How often the watchdog re-checks the witness copies. */
    private static final long INTERVAL_MS = 30_000;

    /** Upper bound on the escalated spread. */
    private static final int MAX_SPREAD = 48;

    /**
     * Volatile, so stop() on another thread is seen by the loop on its next iteration.
     */
    private static volatile boolean running = false;
    private static volatile Thread thread;

    /** The most recent witness document the watchdog should keep alive. */
    private static volatile WitnessRecord current;

    private HydraWatchdog() {}

    /** Sets the document to keep alive and starts the watchdog thread if it isn't running. */
    public static synchronized void start(WitnessRecord record) {
        current = record;
        // A second start only swaps the record, so at most one watchdog thread runs.
        if (running) return;
        running = true;
        Thread t = new Thread(HydraWatchdog::loop, "LormeVo-Hydra");
        // A daemon thread does not keep the JVM alive at exit.
        t.setDaemon(true);
        thread = t;
        t.start();
    }

    /** Updates the document the watchdog keeps alive. */
    public static synchronized void update(WitnessRecord record) {
        current = record;
    }

    /** Stops the watchdog thread without processing further cycles. */
    public static synchronized void stop() {
        running = false;
        Thread t = thread;
        // Interrupting ends the sleep at once; the loop then returns without running another
        // cycle.
        if (t != null) t.interrupt();
        thread = null;
        // Cleared so a loop that is already awake skips healing on its next pass.
        current = null;
    }

    private static void loop() {
        while (running) {
            try {
                Thread.sleep(INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
            // Held for the whole cycle, so update() and stop() wait for it, and it never heals,
            // scatters or keeps a record that they have replaced or cleared.
            synchronized (HydraWatchdog.class) {
                WitnessRecord rec = current;
                // Waits another interval when no record is set, instead of exiting.
                if (rec == null) continue;
                try {
                    int rewritten = Witness.heal(rec);
                    if (rewritten > 0) {
                        // Widen the spread by the copies rewritten plus two, capped at MAX_SPREAD.
                        int newSpread = Math.min(rec.spread + rewritten + 2, MAX_SPREAD);
                        // Every field except spread is copied, so the escalated record still matches
                        // the world's counter and stamp.
                        WitnessRecord escalated = new WitnessRecord(
                                rec.worldId, rec.eventType, rec.counter, rec.stamp,
                                rec.timestamp, rec.worldTime, newSpread);
                        Witness.scatter(escalated);
                        current = escalated;
                        LormeVoState.LOGGER.warn(
                                "LormeVo hydra: {} witness copies were deleted — re-scattered and escalated spread to {}.",
                                rewritten, newSpread);
                    }
                } catch (RuntimeException e) {
                    // Never let a failed cycle kill the watchdog thread.
                    LormeVoState.LOGGER.warn("LormeVo hydra: heal cycle failed (will retry).", e);
                }
            }
        }
    }
}
