// Stand-in for Minecraft's MessageType, with its Parameters.
package net.minecraft;

public class class_2556 {
	public static class class_7602 {
		public final class_2561 name;

		public class_7602(class_2561 name) {
			this.name = name;
		}
	}
}
