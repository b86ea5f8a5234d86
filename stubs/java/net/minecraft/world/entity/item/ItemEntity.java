// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a stack lying in the world, with who threw it.
package net.minecraft.world.entity.item;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item;
    @Nullable
    private UUID thrower;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level);
        setPos(x, y, z);
        this.item = item;
    }

    /** getItem */
    public ItemStack m_32055_() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    @Nullable
    public UUID getThrower() {
        return thrower;
    }

    public void setThrower(@Nullable UUID thrower) {
        this.thrower = thrower;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !item.m_41619_();
    }
}
