/*
 * Holds a two-slot inventory, each slot limited to one item, plus a three-entry ContainerData.
 * Index 0 is a cooldown that serverTick counts down, and index 1 is a last result; index 2 is
 * never read or written here. Inventory edits and cooldown ticks mark the entity changed and,
 * outside m_5776_, push a block update with flag 3. The inventory, cooldown and last result are
 * saved to NBT, and the last two also travel in the update tag. The menu is built around the same
 * data object, so it sees the live counter. getBookshelfPower counts Blocks.f_50078_ around the
 * block.
 */
package talvevio.weapon_rarity.block.powerenchant;

import talvevio.weapon_rarity.blockentity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PowerEnchantBlockEntity extends BlockEntity implements MenuProvider {

    public static final int MAX_BOOKSHELF_POWER = 28;
    public static final int COOLDOWN_TICKS = 40;

    /**
     * Each slot takes only one item, whatever the stack's own limit. Every change marks the entity
     * changed and, when a level is attached and m_5776_ is false, sends m_7260_ with identical old
     * and new states.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(2) {
        @Override
        protected int getStackLimit(int slot, @NotNull ItemStack stack) {
            return 1;
        }

        @Override
        protected void onContentsChanged(int slot) {
            PowerEnchantBlockEntity.this.m_6596_();
            if (PowerEnchantBlockEntity.this.f_58857_ != null && !PowerEnchantBlockEntity.this.f_58857_.m_5776_()) {
                PowerEnchantBlockEntity.this.f_58857_.m_7260_(PowerEnchantBlockEntity.this.m_58899_(),
                        PowerEnchantBlockEntity.this.m_58900_(), PowerEnchantBlockEntity.this.m_58900_(), 3);
            }
        }
    };

    /**
     * Index 0 is the cooldown and index 1 is the last result; values written here are visible
     * directly to the menu built in m_7208_.
     */
    private final ContainerData data = new SimpleContainerData(3);
    private float rotation;

    public PowerEnchantBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.POWER_ENCHANT_TABLE_BE.get(), pos, state);
    }

    /**
     * Decrements by one per call and stops at zero, so a cooldown set to COOLDOWN_TICKS (40)
     * reaches zero after 40 server ticks. Each decrement also pushes a block update.
     */
    public void serverTick() {
        int cooldown = data.m_6413_(0);
        if (cooldown > 0) {
            data.m_8050_(0, cooldown - 1);
            m_6596_();
            if (f_58857_ != null && !f_58857_.m_5776_()) {
                f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 3);
            }
        }
    }

    public int getCooldown() {
        return data.m_6413_(0);
    }

    /**
     * Unlike serverTick, this only marks the entity changed; it sends no m_7260_ block update
     * itself.
     */
    public void setCooldown(int ticks) {
        data.m_8050_(0, ticks);
        m_6596_();
    }

    public boolean isOnCooldown() {
        return getCooldown() > 0;
    }

    public int getLastResult() {
        return data.m_6413_(1);
    }

    public void setLastResult(int result) {
        data.m_8050_(1, result);
        m_6596_();
    }

    public void clearLastResult() {
        data.m_8050_(1, 0);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("inventory", inventory.serializeNBT());
        tag.m_128405_("inventorySize", inventory.getSlots());
        tag.m_128405_("cooldown", data.m_6413_(0));
        tag.m_128405_("lastResult", data.m_6413_(1));
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);

        // Type 10 is a compound tag. A missing inventorySize reads as 0 and is treated as 1.
        if (tag.m_128425_("inventory", 10)) {
            CompoundTag invTag = tag.m_128469_("inventory");
            int savedSize = tag.m_128451_("inventorySize");
            if (savedSize == 0) savedSize = 1;

            // Saved inventory has a different slot count: copy over the slots both sizes share
            if (savedSize != inventory.getSlots()) {
                ItemStackHandler oldHandler = new ItemStackHandler(savedSize);
                oldHandler.deserializeNBT(invTag);

                // Only the shared slots are copied. For example, with a saved size of 1 and a
                // current size of 2, slot 0 is copied and slot 1 keeps what it had. With a saved
                // size of 3, the third saved slot is discarded.
                for (int i = 0; i < Math.min(savedSize, inventory.getSlots()); i++) {
                    inventory.setStackInSlot(i, oldHandler.getStackInSlot(i));
                }
            } else {
                inventory.deserializeNBT(invTag);
            }
        }

        // cooldown and lastResult are overwritten only when their keys exist, so older tags keep
        // the current values.
        if (tag.m_128441_("cooldown")) {
            data.m_8050_(0, tag.m_128451_("cooldown"));
        }
        if (tag.m_128441_("lastResult")) {
            data.m_8050_(1, tag.m_128451_("lastResult"));
        }
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        // The tag from m_187482_ gets cooldown and lastResult written explicitly on top.
        CompoundTag tag = m_187482_();
        tag.m_128405_("cooldown", data.m_6413_(0));
        tag.m_128405_("lastResult", data.m_6413_(1));
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        // After super, the two counters are reapplied from the tag only when their keys are
        // present.
        super.handleUpdateTag(tag);
        if (tag.m_128441_("cooldown")) {
            data.m_8050_(0, tag.m_128451_("cooldown"));
        }
        if (tag.m_128441_("lastResult")) {
            data.m_8050_(1, tag.m_128451_("lastResult"));
        }
    }

    @Override
    public Component m_5446_() {
        // Translation key rendered in colour 0xFFD700.
        return Component.m_237115_("container.weaponrarity.power_enchant_table")
                .m_130938_(style -> style.m_178520_(0xFFD700));
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        // Passing the shared data object, rather than a copy, lets the menu observe and change the
        // cooldown and result that this entity stores and ticks.
        return new PowerEnchantMenu(id, inv, this, data);
    }

    public ItemStack getItem(int slot) {
        // Out-of-range slots return f_41583_ instead of throwing; setItem silently ignores them.
        if (slot >= 0 && slot < inventory.getSlots()) {
            return inventory.getStackInSlot(slot);
        }
        return ItemStack.f_41583_;
    }

    public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < inventory.getSlots()) {
            inventory.setStackInSlot(slot, stack);
        }
    }

    public ContainerData getData() {
        return data;
    }

    /**
     * Each call advances the angle by 0.5 degrees and wraps at 360, giving 720 calls per full
     * turn. Reading it therefore also changes it.
     */
    public float getRenderingRotation() {
        rotation += 0.5F;
        if (rotation >= 360.0F) {
            rotation = 0;
        }
        return rotation;
    }

    public void drops() {
        // Stacks are copied into a SimpleContainer because Containers.m_19002_ takes a container,
        // not an ItemStackHandler.
        SimpleContainer inv = new SimpleContainer(inventory.getSlots());
        for (int i = 0; i < inventory.getSlots(); i++) {
            inv.m_6836_(i, inventory.getStackInSlot(i));
        }
        Containers.m_19002_(f_58857_, f_58858_, inv);
    }

    public int getBookshelfPower() {
        // Returns 0 when no level is attached.
        if (f_58857_ == null) return 0;

        int radius = 3;
        int power = 0;
        BlockPos center = f_58858_;

        // Scans a 7×7 square around the block, skipping the centre column, at the block's own
        // height and one above. That makes 48 columns × 2 = 96 positions. The count is capped at
        // 28, so 30 matching blocks still yield 28.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (dx == 0 && dz == 0) continue;

                for (int dy = 0; dy <= 1; dy++) {
                    BlockPos checkPos = center.m_7918_(dx, dy, dz);
                    BlockState state = f_58857_.m_8055_(checkPos);
                    if (isPowerBlock(state)) {
                        power++;
                    }
                }
            }
        }

        return Math.min(power, MAX_BOOKSHELF_POWER);
    }

    private boolean isPowerBlock(BlockState state) {
        // Only Blocks.f_50078_ counts; any other block, including air, adds nothing.
        return state.m_60713_(Blocks.f_50078_);
    }
}
