/*
 * Stores one item for the reroll block in a one-slot handler capped at a single item. The contents
 * are saved under the "inventory" key and reach clients through the update packet and the update
 * tag. Each content change marks the entity changed and, when m_5776_ is false, calls m_7260_ with
 * the current state as both old and new and flag 3. The entity also supplies a gold-coloured
 * title, builds a SecondaryRerollMenu around itself and one data value, and scatters its slot into
 * the world through drops().
 */
package talvevio.weapon_rarity.block.secondaryreroll;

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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SecondaryRerollBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Public so the menu and the block can reach it. With getStackLimit returning 1, a slot never
     * holds more than one item, whatever the stack's own maximum.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(1) {
        @Override
        protected int getStackLimit(int slot, @NotNull ItemStack stack) {
            return 1;
        }

        @Override
        protected void onContentsChanged(int slot) {
            SecondaryRerollBlockEntity.this.m_6596_();
            // Requires f_58857_ to be set whenever the contents change, because it is dereferenced
            // here without a check.
            if (!SecondaryRerollBlockEntity.this.f_58857_.m_5776_()) {
                SecondaryRerollBlockEntity.this.f_58857_.m_7260_(
                        SecondaryRerollBlockEntity.this.m_58899_(),
                        SecondaryRerollBlockEntity.this.m_58900_(),
                        SecondaryRerollBlockEntity.this.m_58900_(),
                        3
                );
            }
        }
    };

    /**
     * The same instance is passed to every menu that m_7208_ creates.
     */
    private final ContainerData data = new SimpleContainerData(1);
    /**
     * Advanced only by getRenderingRotation and never saved.
     */
    private float rotation;

    public SecondaryRerollBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SECONDARY_REROLL_BE.get(), pos, state);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("inventory", inventory.serializeNBT());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Must read the same key that m_183515_ writes.
        inventory.deserializeNBT(tag.m_128469_("inventory"));
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        // The update tag is the data built by m_187482_, which is what the update packet carries.
        return m_187482_();
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.weaponrarity.secondary_reroll")
                .m_130938_(style -> style.m_178520_(0xFFD700));
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        return new SecondaryRerollMenu(id, inv, this, this.data);
    }

    public ItemStack getItem(int slot) {
        return inventory.getStackInSlot(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        inventory.setStackInSlot(slot, stack);
    }

    public ContainerData getData() {
        return data;
    }

    /**
     * Advances 0.5 degrees per call and resets at 360, so 720 calls make one full turn. The speed
     * depends on how often a caller invokes this, not on game time.
     */
    public float getRenderingRotation() {
        rotation += 0.5f;
        if (rotation >= 360f) rotation = 0f;
        return rotation;
    }

    /**
     * Copies each handler slot into a temporary SimpleContainer to pass to m_19002_. The handler
     * itself is left unchanged here.
     */
    public void drops() {
        SimpleContainer inv = new SimpleContainer(inventory.getSlots());
        for (int i = 0; i < inventory.getSlots(); i++) {
            inv.m_6836_(i, inventory.getStackInSlot(i));
        }
        Containers.m_19002_(this.f_58857_, this.f_58858_, inv);
    }

}
