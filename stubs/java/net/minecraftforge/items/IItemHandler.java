// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): Forge's view of a set of item slots.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    /** Puts a stack in; returns what did not fit (nothing changes when simulate). */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    /** Takes up to amount out; returns what was taken (nothing changes when simulate). */
    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}
