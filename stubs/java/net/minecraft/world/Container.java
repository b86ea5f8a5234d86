// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a fixed number of item slots.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface Container {
    /** getContainerSize */
    int m_6643_();

    /** Plain: true when every slot is empty. */
    default boolean isEmpty() {
        for (int i = 0; i < m_6643_(); i++) {
            if (!m_8020_(i).m_41619_()) return false;
        }
        return true;
    }

    /** getItem */
    ItemStack m_8020_(int slot);

    /** removeItem: takes up to amount from the slot. */
    default ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack taken = stack.m_41620_(amount);
        m_6596_();
        return taken;
    }

    /** removeItemNoUpdate: takes the whole slot. */
    ItemStack m_8016_(int slot);

    /** setItem */
    void m_6836_(int slot, ItemStack stack);

    /** setChanged */
    void m_6596_();

    /** Plain: the largest stack a slot holds. */
    default int getMaxStackSize() {
        return 64;
    }

    /** stillValidBlockEntity: the block entity still stands in its level and the player is within 8 blocks of it. */
    static boolean m_272074_(BlockEntity blockEntity, Player player) {
        BlockPos pos = blockEntity.m_58899_();
        Level level = blockEntity.m_58904_();
        if (level == null || level.m_7702_(pos) != blockEntity) return false;
        return player.distanceToSqr(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0;
    }

    /** Plain: whether the player may still use it. */
    default boolean stillValid(Player player) {
        // Every player passes by default here; in Minecraft's Container, stillValid is abstract.
        return true;
    }

    /** Plain: empties every slot. */
    void clearContent();

    /** Plain: whether a stack may go into a slot. */
    default boolean canPlaceItem(int slot, ItemStack stack) {
        return true;
    }

    /** Plain: a player opened it. */
    default void startOpen(Player player) {
    }

    /** Plain: a player closed it. */
    default void stopOpen(Player player) {
    }
}
