// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): Registry, a marker type for registry keys (the entries live in ForgeRegistries).
package net.minecraft.core;

public interface Registry<T> {
}
