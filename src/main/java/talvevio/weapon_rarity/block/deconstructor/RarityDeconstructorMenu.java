package talvevio.weapon_rarity.block.deconstructor;

import talvevio.weapon_rarity.item.ModItems;
import talvevio.weapon_rarity.menu.ModMenus;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Slots 0-8 the input grid, 9-17 the output grid, 18-44 the player inventory, 45-53 the hotbar.
 * Button 0 turns every input stack with a rarity into 1 + its rarity index Fusion Fragments.
 */
public class RarityDeconstructorMenu extends AbstractContainerMenu {

    /**
     * Below 9 is the input grid and 9 up to 18 is the output grid. The same split indexes both the
     * menu's slots and the container.
     */
    private static final int INPUT_END = 9;
    private static final int OUTPUT_END = RarityDeconstructorBlockEntity.SLOT_COUNT;

    // Cell positions drawn by RarityDeconstructorScreen; items sit 1px inside a cell.
    private static final int INPUT_X = 42;
    private static final int OUTPUT_X = 160;
    private static final int GRID_Y = 45;
    /**
     * Centres nine 18px cells on x 128: 128 - 81 + 1 = 48.
     */
    private static final int PLAYER_INV_X = 128 - 9 * 18 / 2 + 1;
    private static final int PLAYER_INV_Y = 140;
    /**
     * The three inventory rows end at 140 + 3 x 18 = 194, and the hotbar sits 4px below that.
     */
    private static final int HOTBAR_Y = 198;

    @Nullable
    private final RarityDeconstructorBlockEntity blockEntity;
    private final Container container;

    /**
     * The deconstructor syncs no data, so data is not used; the client factory passes null for
     * both the block entity and data.
     */
    public RarityDeconstructorMenu(int id, Inventory playerInv, @Nullable RarityDeconstructorBlockEntity blockEntity, @Nullable ContainerData data) {
        super(ModMenus.RARITY_DECONSTRUCTOR_MENU.get(), id);
        this.blockEntity = blockEntity;

        // With a block entity the slots read and write its grids; without one, a plain container.
        this.container = new SimpleContainer(OUTPUT_END) {
            @Override
            public ItemStack m_8020_(int slot) {
                return blockEntity != null ? blockEntity.getItem(slot) : super.m_8020_(slot);
            }

            @Override
            public void m_6836_(int slot, ItemStack stack) {
                if (blockEntity != null) {
                    blockEntity.setItem(slot, stack);
                } else {
                    super.m_6836_(slot, stack);
                }
            }

            // The live stack is split, then written back through setItem so the handler sees the
            // change and marks the block entity dirty.
            @Override
            public ItemStack m_7407_(int slot, int amount) {
                if (blockEntity != null) {
                    ItemStack stack = blockEntity.getItem(slot);
                    // An empty slot returns the empty stack without touching the handler.
                    if (stack.m_41619_()) return ItemStack.f_41583_;
                    ItemStack result = stack.m_41620_(amount);
                    blockEntity.setItem(slot, stack);
                    return result;
                }
                return super.m_7407_(slot, amount);
            }

            @Override
            public ItemStack m_8016_(int slot) {
                // Takes the whole stack and leaves the slot empty.
                if (blockEntity != null) {
                    ItemStack stack = blockEntity.getItem(slot);
                    blockEntity.setItem(slot, ItemStack.f_41583_);
                    return stack;
                }
                return super.m_8016_(slot);
            }
        };

        // The input grid is added first, so menu slots 0-8 map to container slots 0-8. The
        // shift-click bounds below rely on this order.
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 3; ++col) {
                this.m_38897_(new Slot(container, col + row * 3, INPUT_X + 1 + col * 18, GRID_Y + 1 + row * 18));
            }
        }
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 3; ++col) {
                // Output cells follow as menu slots 9-17.
                this.m_38897_(new OutputSlot(container, INPUT_END + col + row * 3, OUTPUT_X + 1 + col * 18, GRID_Y + 1 + row * 18));
            }
        }

        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Inventory indices 9-35 become menu slots 18-44. The hotbar (0-8) comes last as
                // 45-53.
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, PLAYER_INV_X + col * 18, PLAYER_INV_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            this.m_38897_(new Slot(playerInv, col, PLAYER_INV_X + col * 18, HOTBAR_Y));
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        // The server menu closes once its table is gone or the player is out of reach.
        return blockEntity == null || Container.m_272074_(blockEntity, player);
    }

    /**
     * Returns an empty stack to stop the move. Otherwise it returns a copy of the stack as it was
     * before the move.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;

        ItemStack original = slot.m_7993_();
        // The copy is taken before merging, because the merge shrinks the original in place.
        ItemStack newStack = original.m_41777_();

        if (index < OUTPUT_END) {
            // From either grid to the player inventory, hotbar first.
            if (!this.m_38903_(original, OUTPUT_END, this.f_38839_.size(), true)) return ItemStack.f_41583_;
        } else if (!this.m_38903_(original, 0, INPUT_END, false)) {
            // From the player inventory only into the input grid.
            return ItemStack.f_41583_;
        }

        // A fully moved stack empties the slot. Otherwise the slot is told its stack changed.
        if (original.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        slot.m_142406_(player, original);
        return newStack;
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Every button id other than 0 is refused on both sides.
        if (id != 0) return false;
        // The client menu has no block entity; the server does the work.
        if (blockEntity != null) deconstruct();
        return true;
    }

    /**
     * A stack without a rarity, or whose fragments do not fit in the output grid, stays in place.
     */
    private void deconstruct() {
        // Each stack is checked with a simulated insert and consumed only if all its fragments
        // fit, so a full output grid never loses an item.
        for (int i = 0; i < INPUT_END; i++) {
            ItemStack stack = blockEntity.getItem(i);
            CompoundTag tag = stack.m_41783_();
            // Empty stacks, stacks with no tag and stacks with no "R" entry are skipped.
            if (stack.m_41619_() || tag == null || !tag.m_128441_("R")) continue;

            // Epic (index 3) yields 4 fragments. An unknown key counts as index 0 and still yields
            // 1.
            ItemStack fragments = new ItemStack(ModItems.FUSION_FRAGMENT.get(), 1 + getRarityIndex(tag.m_128461_("R")));
            if (!insertOutput(fragments, true).m_41619_()) continue;

            // The input is cleared before the real insert. The simulated pass above ensures the
            // insert takes all of it.
            blockEntity.setItem(i, ItemStack.f_41583_);
            insertOutput(fragments, false);
        }
    }

    // Merges the stack into the output grid; returns what did not fit.
    private ItemStack insertOutput(ItemStack stack, boolean simulate) {
        // Output slots are filled in order, stopping as soon as nothing is left.
        for (int i = INPUT_END; i < OUTPUT_END && !stack.m_41619_(); i++) {
            // With simulate true the grid is left unchanged.
            stack = blockEntity.inventory.insertItem(i, stack, simulate);
        }
        return stack;
    }

    /**
     * common 0 ... infernal 8; an unknown key counts as common.
     */
    private static int getRarityIndex(String key) {
        // The order of RARITIES defines the index.
        for (int i = 0; i < UnifiedRarityUtil.RARITIES.size(); i++) {
            if (UnifiedRarityUtil.RARITIES.get(i).key.equals(key)) return i;
        }
        return 0;
    }

    // Output slots can be taken from, never placed into.
    private static class OutputSlot extends Slot {
        public OutputSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }
    }
}
