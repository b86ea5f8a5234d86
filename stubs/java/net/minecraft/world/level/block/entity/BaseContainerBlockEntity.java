// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a block entity that is a container of item slots and opens a menu.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** The slots of this container. */
    protected abstract NonNullList<ItemStack> getItems();

    /** The title when the container has no custom name. */
    protected abstract Component getDefaultName();

    /** The menu for a player opening this container. */
    protected abstract AbstractContainerMenu createMenu(int containerId, Inventory inventory);

    /**
     * Unlike vanilla, ignores custom names and always gives the default title.
     */
    @Override
    public Component m_5446_() {
        return getDefaultName();
    }

    /**
     * Skips vanilla's lock-code check before making the menu.
     */
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        return createMenu(containerId, inventory);
    }

    @Override
    public int m_6643_() {
        return getItems().size();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        // Out-of-range slots give the empty stack here; vanilla throws.
        return slot >= 0 && slot < getItems().size() ? getItems().get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_()) return ItemStack.f_41583_;
        getItems().set(slot, ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        // Out-of-range slots are ignored here, where vanilla throws.
        if (slot < 0 || slot >= getItems().size()) return;
        getItems().set(slot, stack);
        if (stack.m_41613_() > getMaxStackSize()) stack.setCount(getMaxStackSize());
        m_6596_();
    }

    @Override
    public void clearContent() {
        getItems().clear();
    }

    /**
     * Reads only items and ForgeData; vanilla also reads the lock, custom name and loot table.
     */
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        getItems().clear();
        ListTag list = tag.m_128437_("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag itemTag = list.m_128728_(i);
            int slot = itemTag.getByte("Slot") & 255;
            if (slot < getItems().size()) getItems().set(slot, ItemStack.of(itemTag));
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ListTag list = new ListTag();
        for (int i = 0; i < getItems().size(); i++) {
            ItemStack stack = getItems().get(i);
            if (stack.m_41619_()) continue;
            CompoundTag itemTag = new CompoundTag();
            itemTag.putByte("Slot", (byte) i);
            stack.save(itemTag);
            list.add(itemTag);
        }
        tag.m_128365_("Items", list);
    }
}
