/*
 * Checks how rated stats on worn gear become player attribute values, reading each attribute
 * through HostTestSupport after items are equipped in the game. Flat armour adds to the base
 * armour value. A shield's percent armour counts from the off hand, not from the main hand, and
 * scales base plus flat armour. Max health percent sums into its own attribute rather than into
 * max health, and replacing or removing an item drops its earlier share.
 */
package talvevio.weapon_rarity.handler;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import standin.Game;
import talvevio.weapon_rarity.HostTestSupport;

/** Job 8: the stats of the main-hand weapon, an off-hand shield and the armour become the player's modifiers. */
class EquipmentStatsTest {
    private static final String ARMOR = "minecraft:generic.armor";
    private Game game;
    private ServerPlayer player;

    @BeforeEach
    void start() {
        player = HostTestSupport.start();
        game = HostTestSupport.game;
    }

    private double value(String id) {
        return HostTestSupport.attr(player, id).m_22135_();
    }

    private ItemStack shield(double percent) {
        // A rare tier 0 shield whose one stat is armour as a percent (true), so 0.5 means +50%.
        return HostTestSupport.rated(Items.SHIELD, "rare", 0, ARMOR, percent, true, 0);
    }

    @Test
    void shieldArmorPercent() {
        game.equip(player, EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        double plain = value(ARMOR);
        game.equip(player, EquipmentSlot.OFFHAND, shield(0.5));
        // plain × 1.5 is the plain chestplate's armour raised by 50%.
        assertEquals(plain * 1.5, value(ARMOR), 1e-9);
    }

    @Test
    void flatArmourThenShieldPercentWithoutStacking() {
        game.equip(player, EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        double plain = value(ARMOR);
        // false marks a flat stat, here +2 armour on the chestplate.
        game.equip(player, EquipmentSlot.CHEST, HostTestSupport.rated(Items.IRON_CHESTPLATE, "rare", 0, ARMOR, 2.0, false, 0));
        assertEquals(plain + 2, value(ARMOR), 1e-9);
        game.equip(player, EquipmentSlot.OFFHAND, shield(0.5));
        game.equip(player, EquipmentSlot.OFFHAND, shield(0.25));
        // Worked value: (plain + 2) × 1.25; if the 0.5 shield still counted, the result would be
        // higher.
        assertEquals((plain + 2) * 1.25, value(ARMOR), 1e-9, "percent of base + flat gear, the old bonus gone");
        game.equip(player, EquipmentSlot.MAINHAND, shield(0.5));
        // Emptying the off hand leaves the shield only in the main hand.
        game.equip(player, EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        assertEquals(plain + 2, value(ARMOR), 1e-9, "a shield in the main hand gives nothing");
    }

    @Test
    void otherStatsAndHealthPercent() {
        String percent = "attributecore:max_health_percent";
        // The sword carries two stats: a flat +4 max health and 0.05 of the percent attribute.
        game.equip(player, EquipmentSlot.MAINHAND, HostTestSupport.rated(Items.IRON_SWORD, "rare", 0,
                "minecraft:generic.max_health", 4.0, false, 0, percent, 0.05, true, 0));
        game.equip(player, EquipmentSlot.CHEST, HostTestSupport.rated(Items.IRON_CHESTPLATE, "rare", 0,
                percent, 0.1, true, 0, "minecraft:generic.max_health", 1.0, false, 0));
        // 20 base + 4 + 1 = 25, so the percents do not enter this value.
        assertEquals(25.0, value("minecraft:generic.max_health"), 1e-9);
        // 0.05 + 0.1 = 0.15, held with no modifiers on the percent attribute.
        assertEquals(0.15, HostTestSupport.attr(player, percent).m_22115_(), 1e-9);
        assertTrue(HostTestSupport.attr(player, percent).getModifiers().isEmpty());
        game.equip(player, EquipmentSlot.CHEST, ItemStack.f_41583_);
        game.equip(player, EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        assertEquals(20.0, value("minecraft:generic.max_health"), 1e-9);
        // With both items removed, health returns to 20 and the percent returns to 0.
        assertEquals(0.0, HostTestSupport.attr(player, percent).m_22115_());
    }
}
