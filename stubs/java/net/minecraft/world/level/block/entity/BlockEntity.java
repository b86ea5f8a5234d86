// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): the data a placed block keeps (its level, position, state, saved NBT, Forge persistent data).
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    /** level */
    @Nullable
    protected Level f_58857_;
    /** worldPosition */
    protected final BlockPos f_58858_;
    private BlockState blockState;
    private boolean removed;
    private int changeCount;
    @Nullable
    private CompoundTag persistentData;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos;
        this.blockState = state;
    }

    /** Plain: the type this block entity was made for. */
    public BlockEntityType<?> getType() {
        return type;
    }

    /** getLevel */
    @Nullable
    public Level m_58904_() {
        return f_58857_;
    }

    /** Plain: sets the level (done when the level takes the block entity). */
    public void setLevel(@Nullable Level level) {
        this.f_58857_ = level;
    }

    /** getBlockPos */
    public BlockPos m_58899_() {
        return f_58858_;
    }

    /** getBlockState */
    public BlockState m_58900_() {
        return blockState;
    }

    /** Plain: the block's state changed (same block). */
    public void setBlockState(BlockState state) {
        this.blockState = state;
    }

    /** load: reads the saved data; the base part is the Forge persistent data ("ForgeData"). */
    public void m_142466_(CompoundTag tag) {
        if (tag.m_128425_("ForgeData", 10)) {
            persistentData = tag.m_128469_("ForgeData").copy();
        }
    }

    /** saveAdditional: writes the saved data; the base part is the Forge persistent data. */
    protected void m_183515_(CompoundTag tag) {
        if (persistentData != null && !persistentData.isEmpty()) {
            tag.m_128365_("ForgeData", persistentData.copy());
        }
    }

    /** saveWithoutMetadata: the saved data without id and position. */
    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** getUpdatePacket: none by default. */
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        return null;
    }

    /** getUpdateTag: what a client copy receives (empty by default). */
    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    /** Forge: a client copy takes the update tag; by default it loads it. */
    public void handleUpdateTag(CompoundTag tag) {
        m_142466_(tag);
    }

    /** setChanged: marks the data as changed (to be saved). */
    public void m_6596_() {
        // Vanilla marks the chunk for saving and updates comparators; this stub only counts calls.
        changeCount++;
    }

    /** Plain: how often setChanged was called. */
    public int getChangeCount() {
        return changeCount;
    }

    /** Forge: extra data that mods keep on any block entity; saved as "ForgeData". */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved() {
        removed = true;
    }

    public void clearRemoved() {
        removed = false;
    }
}
