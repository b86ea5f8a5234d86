/*
 * Registers this mod's four menu types, each built by a factory that receives a window id, the
 * player inventory and a network buffer. The three table menus read a block position from the
 * buffer and look up the block entity at that position in the player's level. When that block
 * entity has the expected type it is passed in; otherwise a menu without one is built. The
 * deconstructor factory reads nothing from the buffer and always passes nulls.
 */
package talvevio.weapon_rarity.menu;

import talvevio.weapon_rarity.block.deconstructor.RarityDeconstructorMenu;
import talvevio.weapon_rarity.block.powerenchant.PowerEnchantBlockEntity;
import talvevio.weapon_rarity.block.powerenchant.PowerEnchantMenu;
import talvevio.weapon_rarity.block.raritytable.RarityInfusionBlockEntity;
import talvevio.weapon_rarity.block.raritytable.RarityInfusionMenu;
import talvevio.weapon_rarity.block.secondaryreroll.SecondaryRerollBlockEntity;
import talvevio.weapon_rarity.block.secondaryreroll.SecondaryRerollMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "weaponrarity");

    public static final RegistryObject<MenuType<RarityDeconstructorMenu>> RARITY_DECONSTRUCTOR_MENU = 
        MENUS.register("rarity_deconstructor", 
            () -> IForgeMenuType.create((windowId, playerInv, buf) -> 
                new RarityDeconstructorMenu(windowId, playerInv, null, null)));

    public static final RegistryObject<MenuType<PowerEnchantMenu>> POWER_ENCHANT_TABLE_MENU = 
        MENUS.register("power_enchant_table", 
            () -> IForgeMenuType.create((windowId, playerInv, buf) -> {
                // This read assumes that whoever opened the menu wrote the block position first in
                // the buffer.
                BlockPos pos = buf.m_130135_();
                BlockEntity blockEntity = playerInv.f_35978_.m_9236_().m_7702_(pos);
                if (blockEntity instanceof PowerEnchantBlockEntity be) {
                    return new PowerEnchantMenu(windowId, playerInv, be, null);
                }
                // A missing or mismatched block entity still gives a menu object, only with no
                // block entity behind it.
                return new PowerEnchantMenu(windowId, playerInv, null, null);
            }));

    public static final RegistryObject<MenuType<RarityInfusionMenu>> RARITY_INFUSION_MENU = 
        MENUS.register("rarity_infusion_table", 
            () -> IForgeMenuType.create((windowId, playerInv, buf) -> {
                BlockPos pos = buf.m_130135_();
                BlockEntity blockEntity = playerInv.f_35978_.m_9236_().m_7702_(pos);
                if (blockEntity instanceof RarityInfusionBlockEntity be) {
                    // Only the infusion menu also gets the block entity's data object; the power
                    // enchant and reroll menus get null in that place.
                    return new RarityInfusionMenu(windowId, playerInv, be, be.getData());
                }
                return new RarityInfusionMenu(windowId, playerInv, null, null);
            }));

    public static final RegistryObject<MenuType<SecondaryRerollMenu>> SECONDARY_REROLL_MENU = 
        MENUS.register("secondary_reroll_table", 
            () -> IForgeMenuType.create((windowId, playerInv, buf) -> {
                BlockPos pos = buf.m_130135_();
                BlockEntity blockEntity = playerInv.f_35978_.m_9236_().m_7702_(pos);
                if (blockEntity instanceof SecondaryRerollBlockEntity be) {
                    return new SecondaryRerollMenu(windowId, playerInv, be, null);
                }
                // This fallback calls the two-argument constructor instead of passing nulls.
                return new SecondaryRerollMenu(windowId, playerInv);
            }));
}
