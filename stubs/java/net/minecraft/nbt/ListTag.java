// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): ListTag, an NBT list whose elements share one type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = 0;

    @Override public byte getId() { return TAG_LIST; }

    /** Type id of the elements (0 while empty and never filled). */
    public int getElementType() { return type; }

    @Override
    public ListTag copy() {
        ListTag c = new ListTag();
        for (Tag t : list) c.add(t.copy());
        return c;
    }

    @Override public Tag get(int index) { return list.get(index); }
    @Override public int size() { return list.size(); }

    private void check(Tag t) {
        if (t.getId() == 0) throw new UnsupportedOperationException("Cannot add an end tag");
        if (type == 0) type = t.getId();
        else if (type != t.getId()) throw new UnsupportedOperationException("List holds type " + type + ", not " + t.getId());
    }

    @Override public Tag set(int index, Tag t) { check(t); return list.set(index, t); }
    @Override public void add(int index, Tag t) { check(t); list.add(index, t); }
    /**
     * The element type survives emptying; Minecraft resets it to 0.
     */
    @Override public Tag remove(int index) { return list.remove(index); }

    /** The compound at index, or an empty one when it is not a compound. */
    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public String getString(int index) {
        // Non-strings give "" here; Minecraft gives their text form.
        return index >= 0 && index < list.size() && list.get(index) instanceof StringTag s ? s.getAsString() : "";
    }

    @Override public String toString() { return list.toString(); }
}
