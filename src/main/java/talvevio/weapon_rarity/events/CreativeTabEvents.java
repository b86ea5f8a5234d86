/*
 * Adds five of the mod's items to one existing creative tab when that tab's contents are built,
 * subscribing on the mod event bus.
 */
package talvevio.weapon_rarity.events;

import talvevio.weapon_rarity.item.ModItems;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponrarity", bus = Mod.EventBusSubscriber.Bus.MOD)
public class CreativeTabEvents {

    @SubscribeEvent
    public static void buildContents(BuildCreativeModeTabContentsEvent event) {
        // Add the mod's items to a vanilla creative tab
        if (event.getTabKey() == CreativeModeTabs.f_256968_) {
            // Items appear in the tab in the order they are accepted here, and every other tab is
            // left untouched.
            event.accept(ModItems.FUSION_FRAGMENT);
            event.accept(ModItems.RARITY_DECONSTRUCTOR_ITEM);
            event.accept(ModItems.POWER_ENCHANT_TABLE_ITEM);
            event.accept(ModItems.RARITY_INFUSION_TABLE_ITEM);
            event.accept(ModItems.SECONDARY_REROLL_TABLE_ITEM);
        }
    }
}
