// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): ForgeRegistry, the plain map-backed IForgeRegistry; binds item and block holders on registration.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    public ForgeRegistry(ResourceKey<Registry<V>> key) { this.key = key; }

    @Override public ResourceKey<Registry<V>> getRegistryKey() { return key; }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public synchronized void register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.m_135782_());
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice: " + id + " in " + key.m_135782_());
        byId.put(id, value);
        byValue.put(value, id);
        Holder.Reference holder = value instanceof Item i ? i.m_204114_() : value instanceof Block b ? b.m_204297_() : null;
        if (holder != null) holder.bindKey(ResourceKey.create((ResourceKey) key, id));
    }

    /**
     * An unknown value or id gives null here, whereas Forge returns the default key or value of a
     * registry that has one, such as air for items and blocks.
     */
    @Override @Nullable public synchronized ResourceLocation getKey(V value) { return byValue.get(value); }
    @Override @Nullable public synchronized V getValue(ResourceLocation id) { return byId.get(id); }
    @Override public synchronized boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    @Override public synchronized boolean containsValue(V value) { return byValue.containsKey(value); }
    @Override public synchronized Collection<V> getValues() { return Collections.unmodifiableList(new java.util.ArrayList<>(byId.values())); }
    @Override public synchronized Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(byId.keySet())); }
    @Override public synchronized boolean isEmpty() { return byId.isEmpty(); }

    @Override
    public Optional<ResourceKey<V>> getResourceKey(V value) {
        ResourceLocation id = getKey(value);
        return id == null ? Optional.empty() : Optional.of(ResourceKey.create(key, id));
    }

    @Override public Iterator<V> iterator() { return getValues().iterator(); }

    @Override public String toString() { return "Registry[" + key.m_135782_() + "]"; }
}
