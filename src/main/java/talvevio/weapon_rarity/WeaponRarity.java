/*
 * Bootstraps the mod. The constructor attaches the deferred registers for blocks, items, block
 * entity types and menus, plus the creative tabs, to the mod event bus, then subscribes three
 * setup handlers. The bus fires those handlers later. Capability registration declares the magic
 * find interface, and common setup starts the network channel and the capability helper. Client
 * setup binds screens and renderers to the menu and block entity types that the registers
 * produced. Client setup reads those registry objects with get(), so registration must have
 * completed before it runs.
 */
package talvevio.weapon_rarity;

import talvevio.weapon_rarity.block.ModBlocks;
import talvevio.weapon_rarity.blockentity.ModBlockEntities;
import talvevio.weapon_rarity.client.render.PowerEnchantBER;
import talvevio.weapon_rarity.client.render.RarityInfusionBER;
import talvevio.weapon_rarity.client.screentables.PowerEnchantScreen;
import talvevio.weapon_rarity.client.screentables.RarityDeconstructorScreen;
import talvevio.weapon_rarity.client.screentables.RarityInfusionScreen;
import talvevio.weapon_rarity.client.screentables.SecondaryRerollScreen;
import talvevio.weapon_rarity.data.MagicFindCapability;
import talvevio.weapon_rarity.item.ModItems;
import talvevio.weapon_rarity.menu.ModMenus;
import talvevio.weapon_rarity.network.WeaponRarityNetwork;
import talvevio.weapon_rarity.registry.ModCreativeTabs;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Entry point: registers the mod's content on the mod event bus. The blocks register is attached
 * first, since items, block entity types and menus look blocks up when they are built.
 */
@Mod("weaponrarity")
public class WeaponRarity {

    public WeaponRarity() {
        // The registers and lifecycle listeners below all go on this mod-specific bus.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModMenus.MENUS.register(modEventBus);
        // Fills the mod's own tab and adds entries to the vanilla ingredients tab, in the order
        // StartTest checks.
        ModCreativeTabs.register(modEventBus);

        modEventBus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class, this::commonSetup);
        modEventBus.addListener(EventPriority.NORMAL, false, RegisterCapabilitiesEvent.class, this::registerCapabilities);
        // Fired on the client only.
        modEventBus.addListener(EventPriority.NORMAL, false, FMLClientSetupEvent.class, this::clientSetup);
    }

    /**
     * Network registration sets up the packet channel, whose only message StartTest expects to be
     * SyncHealthPacket.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        WeaponRarityNetwork.register();
        MagicFindCapability.register();
    }

    // Fills MagicFindCapability.MAGIC_FIND.
    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(MagicFindCapability.IMagicFind.class);
    }

    private void clientSetup(FMLClientSetupEvent event) {
        // Setup events run in parallel; the screen and renderer maps are not thread-safe, so they
        // are filled on the main thread.
        event.enqueueWork(() -> {
            // Each menu type is paired with the constructor of its screen. A menu type with no
            // entry here would open no screen on the client.
            MenuScreens.m_96206_(ModMenus.POWER_ENCHANT_TABLE_MENU.get(), PowerEnchantScreen::new);
            MenuScreens.m_96206_(ModMenus.RARITY_INFUSION_MENU.get(), RarityInfusionScreen::new);
            MenuScreens.m_96206_(ModMenus.SECONDARY_REROLL_MENU.get(), SecondaryRerollScreen::new);
            MenuScreens.m_96206_(ModMenus.RARITY_DECONSTRUCTOR_MENU.get(), RarityDeconstructorScreen::new);

            // Only the power enchant and infusion tables get a renderer; the other two block
            // entity types have none.
            BlockEntityRenderers.m_173590_(ModBlockEntities.POWER_ENCHANT_TABLE_BE.get(), PowerEnchantBER::new);
            BlockEntityRenderers.m_173590_(ModBlockEntities.RARITY_INFUSION_BE.get(), RarityInfusionBER::new);
        });
    }
}
