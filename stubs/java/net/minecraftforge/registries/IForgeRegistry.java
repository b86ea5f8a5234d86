// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): IForgeRegistry, a registry of values by id (iterable over its values in registration order).
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    /** Adds value under id; an id can be registered once. */
    void register(ResourceLocation id, V value);

    @Nullable ResourceLocation getKey(V value);

    @Nullable V getValue(ResourceLocation id);

    boolean containsKey(ResourceLocation id);

    boolean containsValue(V value);

    Collection<V> getValues();

    Set<ResourceLocation> getKeys();

    Optional<ResourceKey<V>> getResourceKey(V value);

    boolean isEmpty();
}
