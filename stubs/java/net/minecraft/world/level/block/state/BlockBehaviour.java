// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): BlockBehaviour, what a block does when used, removed or shaped, with its Properties and state base.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected BlockBehaviour(Properties properties) {}

    public boolean m_7923_(BlockState state) { return false; }

    public boolean m_180643_(BlockState state, BlockGetter level, BlockPos pos) { return true; }

    /** Using (right-clicking) the block; nothing happens by default. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** The block at pos is being replaced by newState; nothing to do by default (the level drops the block entity). */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {}

    /** How a block is built (hardness, occlusion); nothing in the stand-in reads it. */
    public static class Properties {
        public static Properties of() { return new Properties(); }

        public static Properties m_284310_() { return of(); }

        public Properties m_60978_(float strength) { return this; }

        public Properties m_60955_() { return this; }
    }

    /** A block in the world (the stand-in has one state per block, without properties). */
    public abstract static class BlockStateBase {
        private final Block block;

        protected BlockStateBase(Block block) { this.block = block; }

        public Block m_60734_() { return block; }

        public boolean m_60713_(Block other) { return block == other; }

        public boolean isAir() { return block.isAir(); }

        @Override public String toString() { return "Block{" + block + "}"; }
    }
}
