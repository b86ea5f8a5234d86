// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a living entity: attributes (made on first use), health, and equipment by slot.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;

    protected LivingEntity(Level level) {
        super(level);
        this.health = getMaxHealth();
    }

    /** getAttribute: the entity's instance, made on first use with the attribute's default value. */
    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        if (attribute == null) return null;
        // The game gives null for an attribute the entity type lacks; here any attribute is made
        // on demand.
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) {
            instance = new AttributeInstance(attribute);
            setupAttribute(instance);
            attributes.put(attribute, instance);
        }
        return instance;
    }

    /** Plain: sets the base of a freshly made attribute (players change a few vanilla bases). */
    protected void setupAttribute(AttributeInstance instance) {
    }

    // ---- health ----

    public float getHealth() {
        return health;
    }

    /** setHealth: kept between 0 and the max health. */
    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) m_21051_(Attributes.f_22276_).m_22135_();
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0.0F;
    }

    // ---- equipment ----

    /** Plain: the stack in a slot. */
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        ItemStack stack = equipment.get(slot);
        return stack != null ? stack : ItemStack.f_41583_;
    }

    /** Plain: puts a stack in a slot (no events). */
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    /** getArmorSlots: feet, legs, chest, head. */
    @Override
    public Iterable<ItemStack> m_6168_() {
        List<ItemStack> armor = new ArrayList<>();
        armor.add(getItemBySlot(EquipmentSlot.FEET));
        armor.add(getItemBySlot(EquipmentSlot.LEGS));
        armor.add(getItemBySlot(EquipmentSlot.CHEST));
        armor.add(getItemBySlot(EquipmentSlot.HEAD));
        return armor;
    }

    /** getEquipmentSlotForItem: armour its own slot, a shield the off hand, anything else the main hand. */
    public static EquipmentSlot m_147233_(ItemStack stack) {
        // Only armour and shields get their own slot here; the game also slots elytra and carved
        // pumpkins.
        if (stack.m_41720_() instanceof ArmorItem armor) return armor.getEquipmentSlot();
        if (stack.m_41720_() instanceof ShieldItem) return EquipmentSlot.OFFHAND;
        return EquipmentSlot.MAINHAND;
    }
}
