// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a menu: its slots, its data values, moving stacks between slots, and the client copy it keeps in step.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    /** One data value: index into a ContainerData. */
    private record DataRef(ContainerData data, int index) {}

    /** slots */
    public final NonNullList<Slot> f_38839_ = NonNullList.create();
    /** containerId */
    public final int f_38840_;
    @Nullable
    private final MenuType<?> menuType;
    private final List<DataRef> dataSlots = new ArrayList<>();

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    /** Plain: the menu type (null for menus without one). */
    @Nullable
    public MenuType<?> getType() {
        return menuType;
    }

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        slot.index = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    /** getSlot */
    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    /** addDataSlots: every value of the data becomes a data slot. */
    protected void m_38884_(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) {
            dataSlots.add(new DataRef(data, i));
        }
    }

    /** Plain: how many data slots. */
    public int getDataSlotCount() {
        return dataSlots.size();
    }

    /** Plain: the value of a data slot. */
    public int getDataSlot(int id) {
        DataRef ref = dataSlots.get(id);
        return ref.data().m_6413_(ref.index());
    }

    /** Plain (vanilla setData): sets a data slot, as the client does on a sync. */
    public void setData(int id, int value) {
        DataRef ref = dataSlots.get(id);
        ref.data().m_8050_(ref.index(), value);
    }

    /** clickMenuButton: nothing by default. */
    public boolean m_6366_(Player player, int id) {
        return false;
    }

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** quickMoveStack: shift-click on a slot. */
    public abstract ItemStack m_7648_(Player player, int index);

    /** removed: the menu was closed. */
    public void m_6877_(Player player) {
    }

    /**
     * moveItemStackTo: moves the stack into slots start (inclusive) to end (exclusive), first
     * onto matching stacks, then into the first empty slot that accepts it. The stack shrinks by
     * what was moved; true when anything moved.
     */
    protected boolean m_38903_(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        if (stack.getMaxStackSize() > 1) {
            for (int n = 0; n < endIndex - startIndex && !stack.m_41619_(); n++) {
                Slot slot = f_38839_.get(reverseDirection ? endIndex - 1 - n : startIndex + n);
                ItemStack there = slot.m_7993_();
                if (there.m_41619_() || !ItemStack.isSameItemSameTags(stack, there)) continue;
                int limit = slot.getMaxStackSize(stack);
                int room = limit - there.m_41613_();
                if (room <= 0) continue;
                int amount = Math.min(room, stack.m_41613_());
                // The target's count is read before the source shrinks, as the game does.
                int had = there.m_41613_();
                stack.m_41774_(amount);
                there.setCount(had + amount);
                slot.m_6654_();
                moved = true;
            }
        }
        if (!stack.m_41619_()) {
            for (int n = 0; n < endIndex - startIndex; n++) {
                Slot slot = f_38839_.get(reverseDirection ? endIndex - 1 - n : startIndex + n);
                if (!slot.m_7993_().m_41619_() || !slot.m_5857_(stack)) continue;
                int amount = Math.min(slot.getMaxStackSize(stack), stack.m_41613_());
                slot.m_5852_(stack.m_41620_(amount));
                slot.m_6654_();
                moved = true;
                break;
            }
        }
        return moved;
    }
}
