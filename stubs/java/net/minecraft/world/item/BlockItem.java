// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): BlockItem, the item of a block (named after the block).
package net.minecraft.world.item;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.annotation.Nullable;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private static final Map<Block, Item> BY_BLOCK = new ConcurrentHashMap<>();
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    /** The item made for block, or null when there is none. */
    @Nullable
    public static Item byBlock(Block block) { return BY_BLOCK.get(block); }

    @Override public String getDescriptionId() { return block.getDescriptionId(); }
}
