/*
 * Declares this mod's item registry under the "weaponrarity" namespace: three standalone items and
 * four block items. Each item is built by its supplier only when the registry fires, not when this
 * class loads. Each block-item supplier fetches its block from ModBlocks and passes its own
 * tooltip translation key to DescriptiveBlockItem.
 */
package talvevio.weapon_rarity.item;

import talvevio.weapon_rarity.block.ModBlocks;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    
    public static final DeferredRegister<Item> ITEMS = 
            DeferredRegister.create(ForgeRegistries.ITEMS, "weaponrarity");

    /**
     * Rare and fire-resistant, with no stack size set, so it keeps the default.
     */
    public static final RegistryObject<Item> FUSION_FRAGMENT = ITEMS.register("fusion_fragment",
            () -> new FusionFragmentItem(new Item.Properties().m_41497_(Rarity.RARE).m_41486_()));

    /**
     * Both protectors stack to 64 and differ only in rarity: uncommon for the mini one, epic for
     * the full one.
     */
    public static final RegistryObject<Item> MINI_ENCHANT_PROTECTOR = ITEMS.register("mini_enchant_protector",
            () -> new MiniEnchantProtectorItem(new Item.Properties().m_41487_(64).m_41497_(Rarity.UNCOMMON)));
    
    public static final RegistryObject<Item> ENCHANT_PROTECTOR = ITEMS.register("enchant_protector",
            () -> new EnchantProtectorItem(new Item.Properties().m_41487_(64).m_41497_(Rarity.EPIC)));

    /**
     * get() on the block's registry object runs inside the supplier, so it needs ModBlocks'
     * entries to be registered before items are.
     */
    public static final RegistryObject<Item> RARITY_DECONSTRUCTOR_ITEM = ITEMS.register("rarity_deconstructor",
            () -> new DescriptiveBlockItem(ModBlocks.RARITY_DECONSTRUCTOR.get(), new Item.Properties().m_41497_(Rarity.UNCOMMON), 
                    "tooltip.weaponrarity.rarity_deconstructor"));

    public static final RegistryObject<Item> POWER_ENCHANT_TABLE_ITEM = ITEMS.register("power_enchant_table",
            () -> new DescriptiveBlockItem(ModBlocks.POWER_ENCHANT_TABLE.get(), new Item.Properties().m_41497_(Rarity.UNCOMMON), 
                    "tooltip.weaponrarity.power_enchant_table"));

    public static final RegistryObject<Item> RARITY_INFUSION_TABLE_ITEM = ITEMS.register("rarity_infusion_table",
            () -> new DescriptiveBlockItem(ModBlocks.RARITY_INFUSION_TABLE.get(), new Item.Properties().m_41497_(Rarity.UNCOMMON), 
                    "tooltip.weaponrarity.rarity_infusion_table"));

    public static final RegistryObject<Item> SECONDARY_REROLL_TABLE_ITEM = ITEMS.register("secondary_reroll_table",
            () -> new DescriptiveBlockItem(ModBlocks.SECONDARY_REROLL_TABLE.get(), new Item.Properties().m_41497_(Rarity.UNCOMMON), 
                    "tooltip.weaponrarity.secondary_reroll_table"));
}
