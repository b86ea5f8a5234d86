// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): Tier, the material of a tool or weapon.
package net.minecraft.world.item;

public interface Tier {
    int getUses();

    float getSpeed();

    float m_6631_();

    int getLevel();
}
