/*
 * An item whose only override adds a gray tooltip line. In the tests it keeps tier 7 on a failed
 * power enchant, while the full protector at tier 7 does not.
 */
package talvevio.weapon_rarity.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps the tier of an item of tier 6-9 when a power enchant fails.
 */
public class MiniEnchantProtectorItem extends Item {

    public MiniEnchantProtectorItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // super is not called, so only this line is added.
        tooltip.add(Component.m_237115_("tooltip.weaponrarity.mini_enchant_protector").m_130940_(ChatFormatting.GRAY));
    }
}
