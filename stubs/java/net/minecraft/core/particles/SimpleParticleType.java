// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): SimpleParticleType, a particle type without settings (it is its own options).
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(ResourceLocation id) { super(id); }

    @Override public SimpleParticleType getType() { return this; }
}
