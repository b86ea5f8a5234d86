/*
 * Reads the attack damage attribute with an unrated sword, an epic tier-5 sword and an epic tier-5
 * bow in the main hand, and checks that only the rated sword adds a bonus.
 */
package talvevio.weapon_rarity.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import talvevio.weapon_rarity.HostTestSupport;

/** Job 6: a rated sword in the main hand adds MULTIPLY_BASE attack damage of sword_damage for its rarity and tier. */
class SwordDamageTest {
    @Test
    void ratedSwordRaisesAttackDamage() {
        var player = HostTestSupport.start();
        var game = HostTestSupport.game;
        var damage = HostTestSupport.attr(player, "minecraft:generic.attack_damage");
        game.equip(player, EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        // The unrated sword's value is the baseline, so the bonus is measured on top of the
        // sword's own damage.
        double plain = damage.m_22135_();
        game.equip(player, EquipmentSlot.MAINHAND, HostTestSupport.rated(Items.IRON_SWORD, "epic", 5));
        // The expected factor is 1 + 0.05 × 1.75 × 1.5 = 1.13125 of that baseline.
        assertEquals(plain * (1 + 0.05 * 1.75 * 1.5), damage.m_22135_(), 1e-9);
        game.equip(player, EquipmentSlot.MAINHAND, HostTestSupport.rated(Items.BOW, "epic", 5));
        // With the bow, the value is expected to fall back to 1.0, with neither the sword's damage
        // nor the bonus.
        assertEquals(1.0, damage.m_22135_(), 1e-9, "no bonus for a bow");
    }
}
