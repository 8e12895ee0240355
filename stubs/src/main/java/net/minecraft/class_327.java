// Stand-in for Minecraft's TextRenderer; the stand-in game draws text as printed lines.
package net.minecraft;

public class class_327 {
}
