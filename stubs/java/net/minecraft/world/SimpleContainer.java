// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a container backed by a plain list of slots.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/**
 * setChanged only counts calls here, where Minecraft's notifies added listeners; a setItem outside
 * the slot range is ignored, where Minecraft throws.
 */
public class SimpleContainer implements Container {
    private final int size;
    private final NonNullList<ItemStack> items;
    private int changeCount;

    public SimpleContainer(int size) {
        this.size = size;
        this.items = NonNullList.withSize(size, ItemStack.f_41583_);
    }

    /** Plain: a container holding these stacks. */
    public SimpleContainer(ItemStack... stacks) {
        this(stacks.length);
        for (int i = 0; i < stacks.length; i++) items.set(i, stacks[i]);
    }

    @Override
    public int m_6643_() {
        return size;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < size ? items.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_()) return ItemStack.f_41583_;
        items.set(slot, ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 0 || slot >= size) return;
        items.set(slot, stack);
        if (!stack.m_41619_() && stack.m_41613_() > getMaxStackSize()) stack.setCount(getMaxStackSize());
        m_6596_();
    }

    @Override
    public void m_6596_() {
        changeCount++;
    }

    /** Plain: how often setChanged was called. */
    public int getChangeCount() {
        return changeCount;
    }

    @Override
    public void clearContent() {
        items.clear();
        m_6596_();
    }

    /** Plain: the slots themselves. */
    public NonNullList<ItemStack> getItems() {
        return items;
    }
}
