// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): mod-bus common setup stage (after registries are filled).
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
