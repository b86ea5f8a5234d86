// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): base of the mod-bus loading stage events.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class ModLifecycleEvent extends Event {
}
