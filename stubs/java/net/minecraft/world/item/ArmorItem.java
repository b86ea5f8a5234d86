// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): ArmorItem, an armour piece worn in one slot, giving armor, toughness and knockback resistance there.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Armour for one slot, giving armour, toughness and any knockback resistance there only, returned
 * as a map where the game uses a multimap.
 */
public class ArmorItem extends Item {
    private static final UUID[] SLOT_UUIDS = { // boots, leggings, chestplate, helmet
            UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"), UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"),
            UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"), UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150")};

    public enum Type {
        HELMET(EquipmentSlot.HEAD, "helmet"), CHESTPLATE(EquipmentSlot.CHEST, "chestplate"),
        LEGGINGS(EquipmentSlot.LEGS, "leggings"), BOOTS(EquipmentSlot.FEET, "boots");

        private final EquipmentSlot slot;
        private final String name;

        Type(EquipmentSlot slot, String name) {
            this.slot = slot;
            this.name = name;
        }

        public EquipmentSlot getSlot() { return slot; }
        public String getName() { return name; }
    }

    private final ArmorMaterial material;
    private final Type type;

    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        // Unlike the game, no durability from the material is kept; the item only gets a stack
        // size of one.
        super(properties.durability(1));
        this.material = material;
        this.type = type;
    }

    public Type getType() { return type; }
    public EquipmentSlot getEquipmentSlot() { return type.getSlot(); }
    public int getDefense() { return material.getDefenseForType(type); }
    public float getToughness() { return material.getToughness(); }

    @Override
    public Map<Attribute, List<AttributeModifier>> getDefaultAttributeModifiers(EquipmentSlot slot) {
        Map<Attribute, List<AttributeModifier>> map = new LinkedHashMap<>();
        if (slot != type.getSlot()) return map;
        UUID id = SLOT_UUIDS[slot.getIndex()];
        add(map, Attributes.f_22284_, id, getDefense());
        add(map, Attributes.ARMOR_TOUGHNESS, id, getToughness());
        if (material.getKnockbackResistance() > 0) add(map, Attributes.KNOCKBACK_RESISTANCE, id, material.getKnockbackResistance());
        return map;
    }

    private static void add(Map<Attribute, List<AttributeModifier>> map, Attribute a, UUID id, double amount) {
        map.computeIfAbsent(a, k -> new ArrayList<>()).add(new AttributeModifier(id, "Armor modifier", amount, AttributeModifier.Operation.ADDITION));
    }
}
