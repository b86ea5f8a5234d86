// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a player's inventory: 36 main slots (0-8 hotbar), 4 armour slots (36-39, feet to head) and the off hand (40).
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    /** Plain: the 36 main slots, 0-8 being the hotbar. */
    public final NonNullList<ItemStack> items;
    /** armor: feet, legs, chest, head. */
    public final NonNullList<ItemStack> f_35975_;
    /** Plain: the off hand. */
    public final NonNullList<ItemStack> offhand;
    /** Plain: the selected hotbar slot. */
    public int selected;
    /** player */
    public final Player f_35978_;
    private int changeCount;

    public Inventory(Player player) {
        this.f_35978_ = player;
        this.items = NonNullList.withSize(36, ItemStack.f_41583_);
        this.f_35975_ = NonNullList.withSize(4, ItemStack.f_41583_);
        this.offhand = NonNullList.withSize(1, ItemStack.f_41583_);
    }

    /** Plain: an inventory showing the same stack lists as another (the client's view of the server player's). */
    public Inventory(Player player, Inventory shareWith) {
        this.f_35978_ = player;
        this.items = shareWith.items;
        this.f_35975_ = shareWith.f_35975_;
        this.offhand = shareWith.offhand;
        this.selected = shareWith.selected;
    }

    private List<ItemStack> listFor(int slot) {
        if (slot < 36) return items;
        if (slot < 40) return f_35975_;
        return offhand;
    }

    private int indexIn(int slot) {
        if (slot < 36) return slot;
        if (slot < 40) return slot - 36;
        return slot - 40;
    }

    /** Plain: the stack in the selected hotbar slot. */
    public ItemStack getSelected() {
        return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.f_41583_;
    }

    @Override
    public int m_6643_() {
        return 41;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        if (slot < 0 || slot >= m_6643_()) return ItemStack.f_41583_;
        return listFor(slot).get(indexIn(slot));
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_()) return ItemStack.f_41583_;
        listFor(slot).set(indexIn(slot), ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 0 || slot >= m_6643_()) return;
        listFor(slot).set(indexIn(slot), stack);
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
        f_35975_.clear();
        offhand.clear();
    }

    /**
     * Plain: puts a stack into the main slots: first onto matching stacks, then into empty slots.
     * The stack shrinks by what went in (a copy is stored); true when all of it went in.
     */
    public boolean add(ItemStack stack) {
        // The game tries the selected slot and the off hand first, and answers true when any part
        // went in. Here only the 36 main slots are filled, in order, and true needs all of it.
        if (stack.m_41619_()) return false;
        for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
            ItemStack there = items.get(i);
            if (there.m_41619_() || !ItemStack.isSameItemSameTags(there, stack)) continue;
            int room = Math.min(there.getMaxStackSize(), getMaxStackSize()) - there.m_41613_();
            if (room <= 0) continue;
            int moved = Math.min(room, stack.m_41613_());
            there.grow(moved);
            stack.m_41774_(moved);
        }
        for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
            if (!items.get(i).m_41619_()) continue;
            int limit = Math.min(stack.getMaxStackSize(), getMaxStackSize());
            if (stack.m_41613_() <= limit) {
                items.set(i, stack.m_41777_());
                stack.setCount(0);
            } else {
                items.set(i, stack.m_41620_(limit));
            }
        }
        m_6596_();
        return stack.m_41619_();
    }
}
