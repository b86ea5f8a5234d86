// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): Items, the vanilla items the mod names plus a few weapons and armour, registered as minecraft:<id>.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers a small set of items; the durabilities passed only cap the stack at one, since uses
 * are not tracked.
 */
public final class Items {
    /**
     * Air is a plain item here, not a block item for the air block as in the game.
     */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_41997_ = register("bookshelf", new BlockItem(Blocks.f_50078_, new Item.Properties()));
    public static final Item CHEST = register("chest", new BlockItem(Blocks.CHEST, new Item.Properties()));
    public static final Item BARREL = register("barrel", new BlockItem(Blocks.BARREL, new Item.Properties()));
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties()));
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item f_151052_ = register("copper_ingot", new Item(new Item.Properties()));
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    public static final Item f_42517_ = register("book", new Item(new Item.Properties()));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item IRON_SWORD = register("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()));
    public static final Item IRON_AXE = register("iron_axe", new AxeItem(Tiers.IRON, 6.0F, -3.1F, new Item.Properties()));
    public static final Item BOW = register("bow", new BowItem(new Item.Properties().durability(384)));
    public static final Item CROSSBOW = register("crossbow", new CrossbowItem(new Item.Properties().durability(465)));
    public static final Item TRIDENT = register("trident", new TridentItem(new Item.Properties().durability(250)));
    public static final Item SHIELD = register("shield", new ShieldItem(new Item.Properties().durability(336)));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate",
            new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE, new Item.Properties()));

    private Items() {}

    /** Loads this class (which registers the items); called by Bootstrap. */
    public static void init() {}

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
