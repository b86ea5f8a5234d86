/*
 * Registers four block entity types under the "weaponrarity" namespace through a Forge
 * DeferredRegister, each tied to one block from ModBlocks. Nothing is built until BLOCK_ENTITIES
 * is registered on the mod event bus and the block entity registry event fires; until then the
 * RegistryObject fields hold no value.
 */
package talvevio.weapon_rarity.blockentity;

import talvevio.weapon_rarity.block.ModBlocks;
import talvevio.weapon_rarity.block.deconstructor.RarityDeconstructorBlockEntity;
import talvevio.weapon_rarity.block.powerenchant.PowerEnchantBlockEntity;
import talvevio.weapon_rarity.block.raritytable.RarityInfusionBlockEntity;
import talvevio.weapon_rarity.block.secondaryreroll.SecondaryRerollBlockEntity;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    /**
     * Each entry's id becomes the namespace plus its name, for example
     * weaponrarity:rarity_deconstructor, and saved block entities are matched by that id, so
     * renaming one breaks existing placed blocks.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "weaponrarity");

    /**
     * All four entries share this shape: the supplier runs only at registration time, so the
     * ModBlocks get() inside it needs that block registered first, and the one-element array names
     * the only block the type belongs to.
     */
    public static final RegistryObject<BlockEntityType<RarityDeconstructorBlockEntity>> RARITY_DECONSTRUCTOR_BE =
            BLOCK_ENTITIES.register("rarity_deconstructor",
                    () -> BlockEntityType.Builder.m_155273_(RarityDeconstructorBlockEntity::new,
                            new Block[]{ModBlocks.RARITY_DECONSTRUCTOR.get()}).m_58966_(null));

    // Power Enchant Table
    public static final RegistryObject<BlockEntityType<PowerEnchantBlockEntity>> POWER_ENCHANT_TABLE_BE =
            BLOCK_ENTITIES.register("power_enchant_table",
                    () -> BlockEntityType.Builder.m_155273_(PowerEnchantBlockEntity::new,
                            new Block[]{ModBlocks.POWER_ENCHANT_TABLE.get()}).m_58966_(null));

    // Rarity Infusion Table
    public static final RegistryObject<BlockEntityType<RarityInfusionBlockEntity>> RARITY_INFUSION_BE =
            BLOCK_ENTITIES.register("rarity_infusion_table",
                    () -> BlockEntityType.Builder.m_155273_(RarityInfusionBlockEntity::new,
                            new Block[]{ModBlocks.RARITY_INFUSION_TABLE.get()}).m_58966_(null));

    // Secondary Reroll Table
    public static final RegistryObject<BlockEntityType<SecondaryRerollBlockEntity>> SECONDARY_REROLL_BE =
            ModBlockEntities.BLOCK_ENTITIES.register("secondary_reroll_table",
                    () -> BlockEntityType.Builder.m_155273_(SecondaryRerollBlockEntity::new,
                            new Block[]{ModBlocks.SECONDARY_REROLL_TABLE.get()}).m_58966_(null));
}
