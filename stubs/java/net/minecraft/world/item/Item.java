// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): Item, a kind of item with its properties, name, tooltip and attribute modifiers.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private final Holder.Reference<Item> holder = new Holder.Reference<>(this);
    private final int maxStackSize;
    private final Rarity rarity;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.rarity = properties.rarity;
    }

    @Override public Item asItem() { return this; }

    public Holder.Reference<Item> m_204114_() { return holder; }

    public int getMaxStackSize() { return maxStackSize; }

    /** The item's rarity; a stack with enchantments would raise it, which the stand-in leaves out. */
    public Rarity getRarity(ItemStack stack) { return rarity; }

    /** "item.<ns>.<path>" from the registry id. */
    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        // Slashes in the path stay, and unregistered gives "item.unregistered"; Minecraft turns
        // slashes into dots and gives "item.unregistered_sadface".
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_();
    }

    public String getDescriptionId(ItemStack stack) { return getDescriptionId(); }

    public Component getName(ItemStack stack) { return Component.m_237115_(getDescriptionId(stack)); }

    public Component getDescription() { return Component.m_237115_(getDescriptionId()); }

    /** Adds the item's own tooltip lines (none by default); calls m_7373_ so either name can be overridden. */
    public void appendHoverText(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        m_7373_(stack, level, tooltip, flag);
    }

    /** SRG name of appendHoverText. */
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {}

    /** The modifiers this item gives when held or worn in slot (none by default). */
    public Map<Attribute, List<AttributeModifier>> getDefaultAttributeModifiers(EquipmentSlot slot) {
        return new LinkedHashMap<>();
    }

    @Override public String toString() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? getClass().getSimpleName() : id.m_135815_();
    }

    /** How an item is built: stack size, rarity, fire resistance. */
    public static class Properties {
        int maxStackSize = 64;
        Rarity rarity = Rarity.COMMON;
        boolean fireResistant;

        /**
         * No check here; Minecraft throws when the item already has durability.
         */
        public Properties m_41487_(int maxStackSize) { this.maxStackSize = maxStackSize; return this; }

        public Properties m_41497_(Rarity rarity) { this.rarity = rarity; return this; }

        public Properties m_41486_() { this.fireResistant = true; return this; }

        /** A stack size of one with this many uses (durability is not tracked). */
        public Properties durability(int uses) { this.maxStackSize = 1; return this; }
    }
}
