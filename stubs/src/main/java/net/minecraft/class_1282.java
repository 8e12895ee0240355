// Stand-in for Minecraft's DamageSource; the mod only passes it along.
package net.minecraft;

public class class_1282 {
}
