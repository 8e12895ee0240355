// Stand-in for Minecraft's World: its game time, kept in the level properties.
package net.minecraft;

public class class_1937 {
	private final class_31 properties;

	public class_1937(class_31 properties) {
		this.properties = properties;
	}

	public long method_75260() {
		return properties.time;
	}

	public void addTime(long ticks) {
		properties.time += ticks;
	}
}
