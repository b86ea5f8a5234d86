/*
 * Equips rated weapons that carry a weapon_damage_multiplier entry and compares the damage
 * game.hit reports for an 8-point hit. A non-direct source and a trident are expected to leave the
 * damage unchanged.
 */
package talvevio.weapon_rarity.handler;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;
import standin.Game;
import talvevio.weapon_rarity.HostTestSupport;

/** Job 7: a direct melee hit with a sword or axe carrying weapon_damage_multiplier deals damage x (1 + value). */
class WeaponDamageTest {
    private static final String WDM = "weaponrarity:weapon_damage_multiplier";

    @Test
    void multiplierScalesMeleeHits() {
        var player = HostTestSupport.start();
        Game game = HostTestSupport.game;
        Zombie zombie = new Zombie(game.getLevel());
        game.getLevel().addFreshEntity(zombie);
        game.equip(player, EquipmentSlot.MAINHAND, HostTestSupport.rated(Items.IRON_SWORD, "rare", 0, WDM, 0.25, true, 0));
        // 0.25 on a sword gives 8 × 1.25 = 10.
        assertEquals(10.0F, game.hit(player, zombie, 8.0F));
        // The same 8 points, sent through game.hurt with a DamageSource naming the player and the
        // zombie rather than through a hit, must come back unscaled.
        assertEquals(8.0F, game.hurt(zombie, new DamageSource(player, zombie), 8.0F), "not a direct hit");
        game.equip(player, EquipmentSlot.MAINHAND, HostTestSupport.rated(Items.IRON_AXE, "rare", 0, WDM, 0.5, true, 0));
        // 0.5 on an axe gives 8 × 1.5 = 12.
        assertEquals(12.0F, game.hit(player, zombie, 8.0F));
        game.equip(player, EquipmentSlot.MAINHAND, HostTestSupport.rated(Items.TRIDENT, "rare", 0, WDM, 0.5, true, 0));
        assertEquals(8.0F, game.hit(player, zombie, 8.0F), "a trident is no sword or axe");
    }
}
