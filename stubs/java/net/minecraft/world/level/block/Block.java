// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): Block, a kind of block with its default state, name and registry holder.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    private final Holder.Reference<Block> holder = new Holder.Reference<>(this);
    private final BlockState defaultState = new BlockState(this);

    public Block(BlockBehaviour.Properties properties) { super(properties); }

    public Holder.Reference<Block> m_204297_() { return holder; }

    public BlockState defaultBlockState() { return defaultState; }

    public boolean isAir() { return false; }

    /** Client-side display ticks (particles); nothing by default. */
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {}

    /** "block.<ns>.<path>" from the registry id. */
    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_();
    }

    public Component getName() { return Component.m_237115_(getDescriptionId()); }

    /** The block's item, or air when it has none. */
    @Override
    public Item asItem() {
        Item item = BlockItem.byBlock(this);
        return item == null ? Items.f_41852_ : item;
    }

    /**
     * Vanilla prints Block{id}; this stub gives the bare id or, when unregistered, the class name.
     */
    @Override public String toString() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }
}
