// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): spills container contents into the world as item entities.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {
    }

    /** dropContents: each non-empty slot becomes an item entity at the block's centre (the slot's stack is used up). */
    public static void m_19002_(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            dropItemStack(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, container.m_8020_(i));
        }
    }

    /** Plain: drops the whole stack as one item entity; the given stack is left empty. */
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        // Minecraft instead scatters the stack in randomly sized, randomly placed pieces.
        if (level == null || stack.m_41619_()) return;
        ItemEntity entity = new ItemEntity(level, x, y, z, stack.m_41620_(stack.m_41613_()));
        level.addFreshEntity(entity);
    }
}
