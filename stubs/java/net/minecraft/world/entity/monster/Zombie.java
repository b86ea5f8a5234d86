// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a zombie: a plain mob to hit and kill.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Zombie extends Mob {
    public Zombie(Level level) {
        super(level);
    }
}
