/*
 * Declares the four table blocks in a deferred register under the weaponrarity namespace. Each
 * entry's supplier builds its block only when the register fires on the mod bus, and every block
 * gets a fresh copy of the same shared properties.
 */
package talvevio.weapon_rarity.block;

import talvevio.weapon_rarity.block.deconstructor.RarityDeconstructorBlock;
import talvevio.weapon_rarity.block.powerenchant.PowerEnchantBlock;
import talvevio.weapon_rarity.block.raritytable.RarityInfusionBlock;
import talvevio.weapon_rarity.block.secondaryreroll.SecondaryRerollBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The four workstation blocks; their items, block entity types and menus use the same ids.
 */
public class ModBlocks {

    /**
     * Entries exist only after WeaponRarity attaches this register to the mod bus; calling get()
     * on the fields before that fails.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "weaponrarity");

    public static final RegistryObject<Block> RARITY_DECONSTRUCTOR = BLOCKS.register("rarity_deconstructor",
            () -> new RarityDeconstructorBlock(tableProperties()));

    public static final RegistryObject<Block> POWER_ENCHANT_TABLE = BLOCKS.register("power_enchant_table",
            () -> new PowerEnchantBlock(tableProperties()));

    public static final RegistryObject<Block> RARITY_INFUSION_TABLE = BLOCKS.register("rarity_infusion_table",
            () -> new RarityInfusionBlock(tableProperties()));

    public static final RegistryObject<Block> SECONDARY_REROLL_TABLE = BLOCKS.register("secondary_reroll_table",
            () -> new SecondaryRerollBlock(tableProperties()));

    // Tables are not full cubes, so they do not occlude their neighbours.
    private static BlockBehaviour.Properties tableProperties() {
        // Each call builds a new Properties object, so the four blocks never share one mutable
        // builder. The value 2.5F applies to all four tables at once.
        return BlockBehaviour.Properties.m_284310_().m_60978_(2.5F).m_60955_();
    }
}
