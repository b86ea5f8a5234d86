// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): hands out the one Capability instance per type name.
package net.minecraftforge.common.capabilities;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CapabilityManager {
    private static final Map<String, Capability<?>> CAPABILITIES = new LinkedHashMap<>();

    private CapabilityManager() {
    }

    public static <T> Capability<T> get(CapabilityToken<T> token) {
        return byName(token.getType());
    }

    @SuppressWarnings("unchecked")
    static synchronized <T> Capability<T> byName(String name) {
        return (Capability<T>) CAPABILITIES.computeIfAbsent(name, Capability::new);
    }

    /** The capability of this type (RegisterCapabilitiesEvent). */
    public static <T> Capability<T> register(Class<T> type) {
        return byName(type.getName());
    }

    /** All capabilities asked for so far (plain, for the host and tests). */
    public static synchronized Collection<Capability<?>> getAll() {
        return List.copyOf(CAPABILITIES.values());
    }
}
