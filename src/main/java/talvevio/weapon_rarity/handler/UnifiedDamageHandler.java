/*
 * Listens to living-hurt events at highest priority, so it runs before default-priority handlers
 * such as WeaponDamageHandler. It returns when the m_7639_ result of the damage source is not a
 * Player.
 */
package talvevio.weapon_rarity.handler;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponrarity")
public class UnifiedDamageHandler {

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onDamage(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        if (!(source.m_7639_() instanceof Player)) return;
    }
}
