// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): DustParticleOptions, a coloured dust particle.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = new Vector3f(color);
        // The scale is kept as given; the game clamps it to 0.01 to 4.
        this.scale = scale;
    }

    public Vector3f getColor() { return color; }

    @Override public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }

    @Override public String toString() { return "minecraft:dust " + color.x + " " + color.y + " " + color.z + " " + scale; }
}
