// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): ItemStack, a count of one item with an optional NBT tag.
package net.minecraft.world.item;

import java.util.Objects;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    @Nullable private final Item item;
    private int count;
    @Nullable private CompoundTag tag;

    public ItemStack(@Nullable ItemLike item) { this(item, 1); }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    /** The item, or air for an empty stack. */
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }

    public boolean m_41619_() { return item == null || item == Items.f_41852_ || count <= 0; }

    public int m_41613_() { return m_41619_() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public void grow(int amount) { setCount(count + amount); }

    public void m_41774_(int amount) { grow(-amount); }

    public int getMaxStackSize() { return m_41720_().getMaxStackSize(); }

    /** Takes up to amount items off this stack into a new stack. */
    public ItemStack m_41620_(int amount) {
        int n = Math.min(amount, m_41613_());
        ItemStack out = copyWithCount(n);
        m_41774_(n);
        return out;
    }

    public ItemStack m_41777_() { return copyWithCount(count); }

    public ItemStack copyWithCount(int count) {
        if (m_41619_()) return f_41583_;
        ItemStack c = new ItemStack(item, count);
        if (tag != null) c.tag = tag.copy();
        return c;
    }

    public boolean is(Item other) { return m_41720_() == other; }

    /** True when the tag files of tagKey list this item's id. */
    public boolean m_204117_(TagKey<Item> tagKey) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        return id != null && tagKey.contains(id);
    }

    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.isEmpty(); }

    @Nullable public CompoundTag m_41783_() { return tag; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public void m_41751_(@Nullable CompoundTag tag) { this.tag = tag; }

    /** The item's name (a "display.Name" in the tag is not read). */
    public Component m_41786_() { return m_41720_().getName(this); }

    public Rarity getRarity() { return m_41720_().getRarity(this); }

    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_(); }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) return true;
        return m_41656_(a, b) && Objects.equals(a.m_41782_() ? a.tag : null, b.m_41782_() ? b.tag : null);
    }

    /** Same item, count and tag. */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_()) return a.m_41619_() && b.m_41619_();
        return a.count == b.count && isSameItemSameTags(a, b);
    }

    /** Writes id, Count and tag into nbt. */
    public CompoundTag save(CompoundTag nbt) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        nbt.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        nbt.putByte("Count", (byte) m_41613_());
        if (tag != null) nbt.m_128365_("tag", tag.copy());
        return nbt;
    }

    /** Reads a stack written by save; an unknown id gives the empty stack. */
    public static ItemStack of(CompoundTag nbt) {
        ResourceLocation id = ResourceLocation.m_135820_(nbt.m_128461_("id"));
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (item == null) return f_41583_;
        ItemStack s = new ItemStack(item, nbt.getByte("Count"));
        if (nbt.m_128425_("tag", 10)) s.tag = nbt.m_128469_("tag").copy();
        return s;
    }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
