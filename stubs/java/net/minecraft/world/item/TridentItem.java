// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): TridentItem, a melee and thrown weapon (damage 8, speed -2.9 in the main hand).
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class TridentItem extends Item {
    public TridentItem(Properties properties) {
        super(properties);
    }

    @Override
    public Map<Attribute, List<AttributeModifier>> getDefaultAttributeModifiers(EquipmentSlot slot) {
        return WeaponModifiers.mainHand(slot, 8.0, -2.9);
    }
}
