// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): the advancements the server knows.
package net.minecraft.server;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    /** Plain: makes an advancement known (replacing one with the same id). */
    public void add(Advancement advancement) {
        advancements.put(advancement.m_138327_(), advancement);
    }

    /** Plain: the advancement with this id, or null. */
    @Nullable
    public Advancement getAdvancement(ResourceLocation id) {
        return advancements.get(id);
    }

    /** getAllAdvancements */
    public Collection<Advancement> m_136028_() {
        return Collections.unmodifiableCollection(advancements.values());
    }
}
