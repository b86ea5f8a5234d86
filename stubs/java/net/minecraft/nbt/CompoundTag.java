// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): CompoundTag, named NBT values kept in insertion order.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;

public class CompoundTag implements Tag {
    /**
     * Keeps insertion order; the game's CompoundTag uses a HashMap.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte getId() { return TAG_COMPOUND; }

    @Override
    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.copy()));
        return c;
    }

    public int size() { return tags.size(); }
    public boolean isEmpty() { return tags.isEmpty(); }
    @Nullable public Tag get(String key) { return tags.get(key); }

    /** Type id of the value under key, 0 when absent. */
    public byte getTagType(String key) {
        Tag t = tags.get(key);
        return t == null ? 0 : t.getId();
    }

    // ---- writers ----
    @Nullable public Tag m_128365_(String key, Tag value) { return tags.put(key, value); }
    /**
     * A null string is stored here, while the game's StringTag.valueOf throws on null.
     */
    public void m_128359_(String key, String value) { tags.put(key, StringTag.valueOf(value)); }
    public void m_128405_(String key, int value) { tags.put(key, IntTag.valueOf(value)); }
    public void m_128347_(String key, double value) { tags.put(key, DoubleTag.valueOf(value)); }
    public void m_128379_(String key, boolean value) { tags.put(key, ByteTag.valueOf((byte) (value ? 1 : 0))); }
    public void putByte(String key, byte value) { tags.put(key, ByteTag.valueOf(value)); }

    public void m_128362_(String key, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[]{(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo}));
    }

    public void m_128473_(String key) { tags.remove(key); }

    // ---- readers (a missing or wrong-typed value reads as 0 / "" / empty) ----
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    /** True when key holds a value of that type; 99 matches any number. */
    public boolean m_128425_(String key, int type) {
        byte id = getTagType(key);
        if (id == type) return true;
        return type == TAG_ANY_NUMERIC && tags.get(key) instanceof NumericTag;
    }

    private double number(String key) {
        return tags.get(key) instanceof NumericTag n ? n.getAsDouble() : 0;
    }

    public int m_128451_(String key) { return tags.get(key) instanceof NumericTag n ? n.getAsInt() : 0; }
    public byte getByte(String key) { return tags.get(key) instanceof NumericTag n ? n.getAsByte() : 0; }
    public double m_128459_(String key) { return number(key); }
    public boolean m_128471_(String key) { return getByte(key) != 0; }

    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.getAsString() : "";
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The list under key when its elements have that type (or it is empty), else a new empty list. */
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == elementType)) return l;
        return new ListTag();
    }

    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag a && a.getAsIntArray().length == 4;
    }

    public UUID m_128342_(String key) {
        if (!m_128403_(key)) throw new IllegalArgumentException("No UUID under " + key);
        int[] a = ((IntArrayTag) tags.get(key)).getAsIntArray();
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        // Keys print unquoted in insertion order; the game's text form sorts keys and quotes them
        // when needed.
        tags.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':').append(v));
        return sb.append('}').toString();
    }
}
