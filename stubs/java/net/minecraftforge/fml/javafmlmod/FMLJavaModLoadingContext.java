// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): answers the mod bus of the mod being loaded.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static volatile FMLJavaModLoadingContext current;

    private final IEventBus modEventBus;

    public FMLJavaModLoadingContext(String modId, IEventBus modEventBus) {
        this.modEventBus = modEventBus;
    }

    /** The context of the mod the loader is working on. */
    public static FMLJavaModLoadingContext get() {
        FMLJavaModLoadingContext context = current;
        if (context == null) throw new IllegalStateException("No mod is being loaded");
        return context;
    }

    /** Plain: the loader sets (or clears with null) the current mod. */
    public static void setCurrent(FMLJavaModLoadingContext context) {
        current = context;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
