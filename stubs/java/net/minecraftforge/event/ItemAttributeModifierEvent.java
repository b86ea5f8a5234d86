// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): lets listeners change the attribute modifiers an item stack gives in a slot.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

/**
 * Unlike Forge's event, which works on a Multimap and also has removeModifier, removeAttribute and
 * clearModifiers, this stub can only add modifiers.
 */
public class ItemAttributeModifierEvent extends Event {
    private final ItemStack stack;
    private final EquipmentSlot slotType;
    private final Map<Attribute, List<AttributeModifier>> modifiers = new LinkedHashMap<>();

    public ItemAttributeModifierEvent(ItemStack stack, EquipmentSlot slotType, Map<Attribute, List<AttributeModifier>> modifiers) {
        this.stack = stack;
        this.slotType = slotType;
        modifiers.forEach((attribute, list) -> this.modifiers.put(attribute, new ArrayList<>(list)));
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public EquipmentSlot getSlotType() {
        return slotType;
    }

    /** The modifiers after the listeners' changes (read-only view). */
    public Map<Attribute, List<AttributeModifier>> getModifiers() {
        Map<Attribute, List<AttributeModifier>> view = new LinkedHashMap<>();
        modifiers.forEach((attribute, list) -> view.put(attribute, Collections.unmodifiableList(list)));
        return Collections.unmodifiableMap(view);
    }

    public boolean addModifier(Attribute attribute, AttributeModifier modifier) {
        return modifiers.computeIfAbsent(attribute, a -> new ArrayList<>()).add(modifier);
    }
}
