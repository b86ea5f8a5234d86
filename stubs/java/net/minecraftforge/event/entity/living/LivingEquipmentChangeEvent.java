// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a living entity's stack in an equipment slot changed.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class LivingEquipmentChangeEvent extends LivingEvent {
    private final EquipmentSlot slot;

    /**
     * from and to are dropped; Forge keeps them.
     */
    public LivingEquipmentChangeEvent(LivingEntity entity, EquipmentSlot slot, ItemStack from, ItemStack to) {
        super(entity);
        this.slot = slot;
    }

    public EquipmentSlot getSlot() {
        return slot;
    }
}
