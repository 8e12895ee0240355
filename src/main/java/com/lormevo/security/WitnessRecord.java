package com.lormevo.security;

/**
 * One witness of a world's state: what a copy kept outside the world folder records.
 */
public final class WitnessRecord {

    /**
     * The constant's name is written into each copy and read back with valueOf. Renaming a
     * constant makes older copies unreadable.
     */
    public enum EventType { ALIVE, DEATH }

    public final String worldId;
    public final EventType eventType;
    /**
     * gather prefers the higher counter, then the later timestamp.
     */
    public final long counter;
    public final String stamp;
    public final long timestamp;
    public final long worldTime;
    /** How many copies of this record are written. */
    public final int spread;

    public WitnessRecord(String worldId, EventType eventType, long counter, String stamp,
                         long timestamp, long worldTime, int spread) {
        this.worldId = worldId;
        this.eventType = eventType;
        this.counter = counter;
        this.stamp = stamp;
        this.timestamp = timestamp;
        this.worldTime = worldTime;
        this.spread = spread;
    }
}
