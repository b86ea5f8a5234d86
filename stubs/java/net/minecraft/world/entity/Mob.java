// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a mob (a living entity the game controls).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected Mob(Level level) {
        super(level);
    }
}
