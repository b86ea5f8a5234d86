// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): the menu a player has open when no other is: the 36 main slots, the armour and the off hand.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        super(null, 0);
        // Unlike Minecraft's, this menu has no crafting slots and puts the hotbar at 0-8, not
        // 36-44.
        for (int i = 0; i < 36; i++) {
            m_38897_(new Slot(inventory, i, 8 + (i % 9) * 18, i < 9 ? 142 : 84 + (i / 9 - 1) * 18));
        }
        for (int i = 0; i < 4; i++) {
            m_38897_(new Slot(inventory, 39 - i, 8, 8 + i * 18));
        }
        m_38897_(new Slot(inventory, 40, 77, 62));
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    /** Main slots move between hotbar and the rest; armour and off hand go back to the main slots. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack before = stack.m_41777_();
        boolean moved;
        if (index < 9) {
            moved = m_38903_(stack, 9, 36, false);
        } else if (index < 36) {
            moved = m_38903_(stack, 0, 9, false);
        } else {
            moved = m_38903_(stack, 0, 36, false);
        }
        if (!moved) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        return before;
    }
}
