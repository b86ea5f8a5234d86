// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): ParticleOptions, what a particle is (its type and settings).
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
