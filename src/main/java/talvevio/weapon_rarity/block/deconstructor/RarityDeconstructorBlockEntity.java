/*
 * Keeps the deconstructor's 18 item slots in a Forge item handler, saves and loads them under one
 * NBT key, and opens a RarityDeconstructorMenu bound to itself. It also spills the slots when
 * asked. The menu reads and writes slots through getItem and setItem, and any change routed
 * through the handler marks the entity for saving.
 */
package talvevio.weapon_rarity.block.deconstructor;

import talvevio.weapon_rarity.blockentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Holds 18 slots: 0-8 the input grid, 9-17 the output grid of Fusion Fragments.
 */
public class RarityDeconstructorBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * The menu splits these slots at index 9 into the input and output grids.
     */
    public static final int SLOT_COUNT = 18;

    public final ItemStackHandler inventory = new ItemStackHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            // Marks the block entity dirty so the grids are saved with the chunk.
            RarityDeconstructorBlockEntity.this.m_6596_();
        }
    };

    public RarityDeconstructorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RARITY_DECONSTRUCTOR_BE.get(), pos, state);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Load reads the same "inventory" key, so the two must stay in step.
        tag.m_128365_("inventory", inventory.serializeNBT());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        inventory.deserializeNBT(tag.m_128469_("inventory"));
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.weaponrarity.rarity_deconstructor");
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        // Each call builds a new server-side menu bound to this entity; null is passed for data
        // because nothing is synced.
        return new RarityDeconstructorMenu(id, inv, this, null);
    }

    public ItemStack getItem(int slot) {
        return inventory.getStackInSlot(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        // setStackInSlot triggers onContentsChanged above, so writes through here are saved with
        // the chunk.
        inventory.setStackInSlot(slot, stack);
    }

    public void drops() {
        // Copied into a temporary container, which the dropping helper works on.
        SimpleContainer inv = new SimpleContainer(inventory.getSlots());
        // The copy covers all 18 slots, both grids.
        for (int i = 0; i < inventory.getSlots(); i++) {
            inv.m_6836_(i, inventory.getStackInSlot(i));
        }
        Containers.m_19002_(this.f_58857_, this.f_58858_, inv);
    }
}
