// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): BlockBehaviour, what a block does when used, removed or shaped, with its Properties and state base.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public Properties properties() { return properties; }

    public boolean m_7923_(BlockState state) { return false; }

    public boolean m_180643_(BlockState state, BlockGetter level, BlockPos pos) { return true; }

    /** Using (right-clicking) the block; nothing happens by default. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** The block at pos is being replaced by newState; nothing to do by default (the level drops the block entity). */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {}

    /** How a block is built: hardness, resistance, light, occlusion. */
    public static class Properties {
        float destroyTime, explosionResistance;
        boolean requiresCorrectTool, canOcclude = true;
        ToIntFunction<BlockState> lightEmission = s -> 0;

        public static Properties of() { return new Properties(); }

        public static Properties m_284310_() { return of(); }

        /** A copy of another block's properties. */
        public static Properties copy(BlockBehaviour block) {
            Properties p = new Properties(), o = block.properties;
            p.destroyTime = o.destroyTime;
            p.explosionResistance = o.explosionResistance;
            p.requiresCorrectTool = o.requiresCorrectTool;
            p.canOcclude = o.canOcclude;
            p.lightEmission = o.lightEmission;
            return p;
        }

        public static Properties m_60926_(BlockBehaviour block) { return copy(block); }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0, explosionResistance);
            return this;
        }

        public Properties m_60913_(float destroyTime, float explosionResistance) { return strength(destroyTime, explosionResistance); }

        public Properties strength(float strength) { return strength(strength, strength); }

        public Properties m_60978_(float strength) { return strength(strength); }

        public Properties noOcclusion() { canOcclude = false; return this; }

        public Properties m_60955_() { return noOcclusion(); }

        public Properties requiresCorrectToolForDrops() { requiresCorrectTool = true; return this; }

        public Properties m_60999_() { return requiresCorrectToolForDrops(); }

        public Properties lightLevel(ToIntFunction<BlockState> light) { lightEmission = light; return this; }

        public Properties m_60953_(ToIntFunction<BlockState> light) { return lightLevel(light); }

        public float getDestroyTime() { return destroyTime; }
        public float getExplosionResistance() { return explosionResistance; }
        public boolean canOcclude() { return canOcclude; }
    }

    /** A block in the world (the stand-in has one state per block, without properties). */
    public abstract static class BlockStateBase {
        private final Block block;

        protected BlockStateBase(Block block) { this.block = block; }

        public Block m_60734_() { return block; }

        public boolean m_60713_(Block other) { return block == other; }

        public boolean isAir() { return block.isAir(); }

        public boolean hasBlockEntity() { return block instanceof EntityBlock; }

        public int getLightEmission() { return block.properties().lightEmission.applyAsInt((BlockState) this); }

        @Override public String toString() { return "Block{" + block + "}"; }
    }
}
