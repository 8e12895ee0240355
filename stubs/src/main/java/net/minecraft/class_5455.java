// Stand-in for Minecraft's DynamicRegistryManager; the stand-in game has no registries.
package net.minecraft;

public interface class_5455 {
}
