// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): mod-bus event where mods register their capability types.
package net.minecraftforge.common.capabilities;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
    private final List<Class<?>> registered = new ArrayList<>();

    public <T> void register(Class<T> type) {
        CapabilityManager.register(type);
        registered.add(type);
    }

    /** Types registered through this event (plain). */
    public List<Class<?>> getRegistered() {
        return List.copyOf(registered);
    }
}
