// Stand-in for Minecraft's GeneratorOptions; the stand-in game generates no terrain.
package net.minecraft;

public class class_5285 {
}
