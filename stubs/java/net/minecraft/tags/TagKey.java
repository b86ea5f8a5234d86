// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): TagKey, a named tag; its members come from data/<ns>/tags/<registry>s/<path>.json on the classpath.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * A tag named by registry and id. Unlike Minecraft, create here builds a new instance on each call
 * rather than interning one, and equality needs the same registry key instance. Members are read
 * here from every matching tag file on the classpath rather than loaded by the server's tag
 * manager. Each file's member set is cached for the life of the process, "#tag" entries are
 * followed recursively, and a read or parse failure throws IllegalStateException.
 */
public final class TagKey<T> {
    private static final Map<String, Set<ResourceLocation>> MEMBERS = new ConcurrentHashMap<>();

    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    public ResourceKey<? extends Registry<T>> registry() { return registry; }

    /** True when the tag file(s) list this id, directly or through a "#tag" entry. */
    public boolean contains(ResourceLocation id) {
        return members(registry.m_135782_().m_135815_(), location, new HashSet<>()).contains(id);
    }

    private static Set<ResourceLocation> members(String registryName, ResourceLocation tag, Set<ResourceLocation> seen) {
        String file = "data/" + tag.m_135827_() + "/tags/" + registryName + "s/" + tag.m_135815_() + ".json";
        Set<ResourceLocation> cached = MEMBERS.get(file);
        if (cached != null) return cached;
        Set<ResourceLocation> out = new HashSet<>();
        if (!seen.add(tag)) return out; // a cycle
        try {
            Enumeration<URL> urls = Thread.currentThread().getContextClassLoader().getResources(file);
            while (urls.hasMoreElements()) {
                try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) out.clear();
                    if (!json.has("values")) continue;
                    for (JsonElement e : json.getAsJsonArray("values")) {
                        String v = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (v.startsWith("#")) {
                            ResourceLocation sub = ResourceLocation.m_135820_(v.substring(1));
                            if (sub != null) out.addAll(members(registryName, sub, seen));
                        } else {
                            ResourceLocation id = ResourceLocation.m_135820_(v);
                            if (id != null) out.add(id);
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read tag file " + file, e);
        }
        MEMBERS.put(file, out);
        return out;
    }

    @Override public boolean equals(Object o) {
        return o instanceof TagKey<?> t && t.registry == registry && t.location.equals(location);
    }

    @Override public int hashCode() { return 31 * registry.hashCode() + location.hashCode(); }

    @Override public String toString() { return "TagKey[" + registry.m_135782_() + " / " + location + "]"; }
}
