// Stand-in for Minecraft's MessageType, with its Parameters; the mod only passes them along.
package net.minecraft;

public class class_2556 {
	public static class class_7602 {
	}
}
