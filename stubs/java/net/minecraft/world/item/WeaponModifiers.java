// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): helper building the main-hand attack damage and speed modifiers of weapons.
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

final class WeaponModifiers {
    static final UUID BASE_ATTACK_DAMAGE_UUID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    static final UUID BASE_ATTACK_SPEED_UUID = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");

    private WeaponModifiers() {}

    /**
     * Builds a fresh mutable map on each call, where vanilla weapons build one immutable Multimap
     * in their constructor.
     */
    static Map<Attribute, List<AttributeModifier>> mainHand(EquipmentSlot slot, double damage, double speed) {
        Map<Attribute, List<AttributeModifier>> map = new LinkedHashMap<>();
        if (slot != EquipmentSlot.MAINHAND) return map;
        map.computeIfAbsent(Attributes.f_22281_, a -> new ArrayList<>()).add(new AttributeModifier(
                BASE_ATTACK_DAMAGE_UUID, "Weapon modifier", damage, AttributeModifier.Operation.ADDITION));
        map.computeIfAbsent(Attributes.ATTACK_SPEED, a -> new ArrayList<>()).add(new AttributeModifier(
                BASE_ATTACK_SPEED_UUID, "Weapon modifier", speed, AttributeModifier.Operation.ADDITION));
        return map;
    }
}
