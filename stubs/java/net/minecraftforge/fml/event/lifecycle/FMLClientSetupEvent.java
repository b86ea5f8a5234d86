// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): mod-bus client setup stage (screens, renderers).
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
