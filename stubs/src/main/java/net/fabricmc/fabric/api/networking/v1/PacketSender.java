// Stand-in for Fabric API's packet sender; the mod only passes it along.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
