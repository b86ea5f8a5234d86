// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a packet for a listener type (nothing is sent here; the type only carries data).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
