/*
 * Builds a rated iron sword with three attribute entries and compares its whole tooltip line by
 * line, then checks that a stack with no tag keeps the plain tooltip.
 */
package talvevio.weapon_rarity.handler;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import talvevio.weapon_rarity.HostTestSupport;

/** Job 5: the tooltip of a rated item. */
class TooltipTest {
    @Test
    void ratedSwordTooltip() {
        HostTestSupport.start();
        // Luck 1.5 is expected to show as +2 and max health 2.0 as +2, while the
        // weapon_damage_multiplier entry, the one flagged true, gets no line of its own.
        ItemStack sword = HostTestSupport.rated(Items.IRON_SWORD, "epic", 10,
                "minecraft:generic.luck", 1.5, false, 5,
                "minecraft:generic.max_health", 2.0, false, 0,
                "weaponrarity:weapon_damage_multiplier", 0.25, true, 0);
        assertEquals(List.of("Iron Sword +10", "", "Rarity: EPIC", "",
                "Slot: +2 Luck", "Slot: Empty (Tier 10)", "Locked slot (Tier 15)", "", "+2 Max Health"),
                HostTestSupport.game.tooltip(sword));
        assertEquals(List.of("Iron Sword"), HostTestSupport.game.tooltip(new ItemStack(Items.IRON_SWORD)), "no tag: unchanged");
    }
}
