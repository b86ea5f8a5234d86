// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): ResourceLocation, a "namespace:path" id.
package net.minecraft.resources;

import javax.annotation.Nullable;

/**
 * A namespace:path id whose characters are checked on construction; an invalid id throws
 * IllegalArgumentException in this stub, where Minecraft throws ResourceLocationException.
 */
public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        if (!validNamespace(namespace) || !validPath(path))
            throw new IllegalArgumentException("Invalid resource location: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    /** "ns:path", or "path" for the minecraft namespace. */
    public ResourceLocation(String location) {
        this(split(location)[0], split(location)[1]);
    }

    private static String[] split(String s) {
        int i = s.indexOf(':');
        return i < 0 ? new String[]{"minecraft", s} : new String[]{i == 0 ? "minecraft" : s.substring(0, i), s.substring(i + 1)};
    }

    private static boolean validNamespace(String s) {
        return s != null && s.chars().allMatch(c -> c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'));
    }

    private static boolean validPath(String s) {
        return s != null && s.chars().allMatch(c -> c == '/' || c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'));
    }

    /** Parses "ns:path"; null when it is not a valid id. */
    @Nullable
    public static ResourceLocation m_135820_(String location) {
        if (location == null) return null;
        String[] p = split(location);
        return validNamespace(p[0]) && validPath(p[1]) ? new ResourceLocation(p[0], p[1]) : null;
    }

    public String m_135827_() { return namespace; }

    public String m_135815_() { return path; }

    @Override public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override public String toString() { return namespace + ":" + path; }

    @Override public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
