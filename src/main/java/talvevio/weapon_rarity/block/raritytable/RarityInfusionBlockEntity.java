/*
 * Holds the table's four single-item slots, a one-value ContainerData, and the UUID of the player
 * using it. Every slot change runs m_6596_, and when f_58857_.m_5776_() is false it also calls
 * m_7260_ with flag 3. The slots are saved and loaded under the "inventory" tag, and the update
 * packet is built from this entity. canOpen and setUser form a single-user lock that the block's
 * use handler checks and then sets, and drops spills every slot when the block is replaced.
 */
package talvevio.weapon_rarity.block.raritytable;

import talvevio.weapon_rarity.blockentity.ModBlockEntities;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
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

public class RarityInfusionBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Four slots, and getStackLimit caps each one at a single item whatever the stack's own
     * maximum is.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(4) {
        @Override
        protected int getStackLimit(int slot, @NotNull ItemStack stack) {
            return 1;
        }

        @Override
        protected void onContentsChanged(int slot) {
            RarityInfusionBlockEntity.this.m_6596_();
            if (!RarityInfusionBlockEntity.this.f_58857_.m_5776_()) {
                RarityInfusionBlockEntity.this.f_58857_.m_7260_(
                        RarityInfusionBlockEntity.this.m_58899_(),
                        RarityInfusionBlockEntity.this.m_58900_(),
                        RarityInfusionBlockEntity.this.m_58900_(),
                        3
                );
            }
        }
    };

    /**
     * Holds one int; this same instance goes to every menu opened through the block or through
     * m_7208_.
     */
    private final ContainerData data = new SimpleContainerData(1);
    /**
     * Changed only by getRenderingRotation.
     */
    private float rotation;

    /**
     * Neither m_183515_ writes this nor m_142466_ reads it, so a freshly loaded entity starts with
     * no user.
     */
    @Nullable
    private UUID currentUser = null;

    public RarityInfusionBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RARITY_INFUSION_BE.get(), pos, state);
    }

    /**
     * Returns true when no user is set. It also returns true, after clearing the lock, when a
     * server is reachable but the stored UUID is not in its player list. In every other case it
     * returns false, including when that player is still found and when no server is reachable.
     */
    public boolean canOpen() {
        if (this.currentUser == null) return true;

        if (this.f_58857_ != null && this.f_58857_.m_7654_() != null) {
            ServerPlayer user = this.f_58857_.m_7654_().m_6846_().m_11259_(this.currentUser);

            if (user == null) {
                this.currentUser = null;
                this.m_6596_();
                return true;
            }

        }
        return false;
    }

    public void setUser(@Nullable UUID user) {
        this.currentUser = user;
        this.m_6596_();
    }

    @Nullable
    public UUID getCurrentUser() {
        return currentUser;
    }

    @Override
    protected void m_183515_(CompoundTag nbt) {
        super.m_183515_(nbt);
        nbt.m_128365_("inventory", inventory.serializeNBT());
    }

    @Override
    public void m_142466_(CompoundTag nbt) {
        super.m_142466_(nbt);
        inventory.deserializeNBT(nbt.m_128469_("inventory"));
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.weaponrarity.Infusion_table").m_130938_((style) -> {
            return style.m_178520_(16766720);
        });
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new RarityInfusionMenu(id, inventory, this, this.data);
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

    public float getRenderingRotation() {
        // The angle advances per call, not per tick, and after 720 calls it has wrapped back to 0.
        rotation += 0.5f;
        if (rotation >= 360f) rotation = 0;
        return rotation;
    }

    /**
     * Copies each stack into a temporary SimpleContainer so that Containers.m_19002_ can spill
     * them at the entity's position. The handler's own slots are not emptied here.
     */
    public void drops() {
        SimpleContainer inv = new SimpleContainer(inventory.getSlots());
        for (int i = 0; i < inventory.getSlots(); i++) {
            inv.m_6836_(i, inventory.getStackInSlot(i));
        }
        Containers.m_19002_(this.f_58857_, this.f_58858_, inv);
    }
}
