/*
 * A plain item whose only override adds a gray tooltip line. RarityDeconstructorMenu produces it
 * at 1 + the rarity index per stack, and the power enchant tests spend it as a material.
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
 * The currency the tables take; the deconstructor makes it.
 */
public class FusionFragmentItem extends Item {

    public FusionFragmentItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Replaces rather than extends the inherited tooltip additions.
        tooltip.add(Component.m_237115_("tooltip.weaponrarity.fusion_fragment").m_130940_(ChatFormatting.GRAY));
    }
}
