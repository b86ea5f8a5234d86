// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): Bootstrap, registers the vanilla content (blocks, items, attributes, creative tabs) once.
package net.minecraft.server;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {}

    /** Idempotent: loading the vanilla holder classes registers their entries in ForgeRegistries. */
    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        Blocks.init();
        Items.init();
        Attributes.init();
        CreativeModeTabs.init();
    }
}
