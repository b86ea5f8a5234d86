// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): ParticleTypes, the vanilla particle types the mod uses.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    public static final SimpleParticleType f_123745_ = simple("soul_fire_flame");
    public static final SimpleParticleType f_123771_ = simple("witch");
    public static final SimpleParticleType f_123809_ = simple("enchant");
    public static final ParticleType<DustParticleOptions> DUST = new ParticleType<>(new ResourceLocation("minecraft", "dust"));

    private ParticleTypes() {}

    /**
     * These types only carry an id and are never registered, unlike the game's.
     */
    private static SimpleParticleType simple(String name) {
        return new SimpleParticleType(new ResourceLocation("minecraft", name));
    }
}
