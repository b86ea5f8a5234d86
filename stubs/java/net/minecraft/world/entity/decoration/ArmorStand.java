// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): an armour stand (holds equipment like a living entity).
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    public ArmorStand(Level level) {
        super(level);
    }
}
