/*
 * Scales melee damage dealt by a player holding a sword or axe, reading the multiplier from the
 * stack's rarity stats. onLivingHurt filters the event, isMeleeWeapon checks the item type, and
 * getWeaponDamageMultiplier finds the stat before the amount is rewritten.
 */
package talvevio.weapon_rarity.handler;

import talvevio.weapon_rarity.util.StatRegistry;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Applies weapon_damage_multiplier stat to melee weapons (sword/axe).
 *
 * How it works:
 *  - When a player deals damage with a weapon that has the stat:
 *    final_damage = base_damage × (1 + weapon_damage_multiplier)
 */
@Mod.EventBusSubscriber(modid = "weaponrarity")
public class WeaponDamageHandler {

    private static final ResourceLocation WEAPON_DAMAGE_MULTIPLIER =
            StatRegistry.WEAPON_DAMAGE_MULTIPLIER;

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof Player player)) return;
        if (event.getSource().m_7640_() != player) return; // direct melee only

        ItemStack weapon = player.m_21205_();
        if (weapon.m_41619_()) return;
        if (!isMeleeWeapon(weapon)) return;

        double multiplier = getWeaponDamageMultiplier(weapon);
        // Zero or negative multipliers leave damage unchanged, so the stat can only raise it.
        if (multiplier <= 0) return;

        float originalDamage = event.getAmount();
        // For example, 8 damage with a multiplier of 0.25 becomes 8 × 1.25 = 10.
        float modifiedDamage = originalDamage * (1.0f + (float) multiplier);
        event.setAmount(modifiedDamage);
    }

    // ==================== MELEE WEAPON CHECK ====================

    private static boolean isMeleeWeapon(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Subclasses of SwordItem or AxeItem also count as melee weapons.
        if (stack.m_41720_() instanceof SwordItem) return true;
        if (stack.m_41720_() instanceof AxeItem) return true;
        return false;
    }

    // ==================== STAT READING ====================

    private static double getWeaponDamageMultiplier(ItemStack stack) {
        // The first matching stat in a filled slot wins, and later duplicates and empty slots are
        // ignored. When nothing matches, the 0.0 result makes the caller skip the event.
        for (UnifiedRarityUtil.StatEntry stat : UnifiedRarityUtil.getStats(stack)) {
            if (stat.attrId.equals(WEAPON_DAMAGE_MULTIPLIER) && !stat.isEmptySlot) {
                return stat.value;
            }
        }
        return 0.0;
    }
}
