/*
 * Declares one creative-mode tab through a deferred register and fills it with the mod's material,
 * utility and block items. register must be given the mod event bus; only then is the tab created
 * and WEAPON_RARITY_TAB resolved.
 */
package talvevio.weapon_rarity.registry;

import talvevio.weapon_rarity.item.ModItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "weaponrarity");

    /**
     * The builder lambda runs only when the deferred register creates the tab. The get() calls
     * inside the content lambda run only when the tab's contents are generated, not when this
     * class loads.
     */
    public static final RegistryObject<CreativeModeTab> WEAPON_RARITY_TAB = CREATIVE_MODE_TABS.register("weapon_rarity_tab",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(ModItems.FUSION_FRAGMENT.get()))
                    .m_257941_(Component.m_237115_("creativetab.weaponrarity"))
                    .m_257501_((params, output) -> {
                        // Materials & Utility
                        output.m_246326_(ModItems.FUSION_FRAGMENT.get());
                        // Entries are added in this order, which is the order they show in the
                        // tab.
                        output.m_246326_(ModItems.MINI_ENCHANT_PROTECTOR.get());
                        output.m_246326_(ModItems.ENCHANT_PROTECTOR.get());
                        // Blocks
                        output.m_246326_(ModItems.RARITY_DECONSTRUCTOR_ITEM.get());
                        output.m_246326_(ModItems.POWER_ENCHANT_TABLE_ITEM.get());
                        output.m_246326_(ModItems.RARITY_INFUSION_TABLE_ITEM.get());
                        output.m_246326_(ModItems.SECONDARY_REROLL_TABLE_ITEM.get());
                    }).m_257652_());

    /**
     * Attaches the deferred register to the given bus. Without this call, WEAPON_RARITY_TAB never
     * holds a tab.
     */
    public static void register(IEventBus modEventBus) {
        CREATIVE_MODE_TABS.register(modEventBus);
    }
}
