// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): Blocks, the vanilla blocks the mod names and the containers it tracks, registered as minecraft:<id>.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    public static final Block AIR = register("air", new AirBlock(BlockBehaviour.Properties.of()));
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of()));
    public static final Block f_50078_ = register("bookshelf", new Block(BlockBehaviour.Properties.of()));
    public static final Block CHEST = register("chest", new ChestBlock(BlockBehaviour.Properties.of()));
    public static final Block TRAPPED_CHEST = register("trapped_chest", new TrappedChestBlock(BlockBehaviour.Properties.of()));
    public static final Block BARREL = register("barrel", new BarrelBlock(BlockBehaviour.Properties.of()));
    public static final Block SHULKER_BOX = register("shulker_box", new ShulkerBoxBlock(BlockBehaviour.Properties.of()));

    private Blocks() {}

    /** Loads this class (which registers the blocks); called by Bootstrap. */
    public static void init() {}

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
