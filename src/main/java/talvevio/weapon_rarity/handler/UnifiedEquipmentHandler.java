/*
 * Rebuilds a player's attribute modifiers from the rarity stats on a main-hand weapon, an off-hand
 * shield and armor pieces. recalculateAttributes gathers stats through collectStats into three
 * results: one sum per attribute, a flat armor total and a shield percentage. It then clears every
 * modifier under EQUIP_UUID or SHIELD_ARMOR_BONUS_ID and adds back the other stats, the flat
 * armor, the shield armor bonus and finally the max_health_percent value. An equipment change
 * recalculates at once. Login and respawn only queue the player's UUID in needsRecalc, and the
 * next END-phase player tick runs the recalculation once and dequeues the player.
 */
package talvevio.weapon_rarity.handler;

import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.StatRegistry;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "weaponrarity")
public class UnifiedEquipmentHandler {

    /**
     * EQUIP_UUID is shared by one modifier on each of many attribute instances, which works
     * because each instance holds its own modifiers. Armor is kept out of applyOtherStats, so the
     * flat armor modifier is the only EQUIP_UUID entry on armor.
     */
    private static final UUID EQUIP_UUID = UUID.fromString("aaaaaaaa-bbbb-cccc-dddd-00000000E001");
    private static final UUID SHIELD_ARMOR_BONUS_ID = UUID.fromString("aaaaaaaa-bbbb-cccc-dddd-00000000E002");

    private static final ResourceLocation MAX_HEALTH_PERCENT =
            new ResourceLocation("attributecore", "max_health_percent");

    private static final ResourceLocation WEAPON_DAMAGE_MULTIPLIER =
            StatRegistry.WEAPON_DAMAGE_MULTIPLIER;

    private static final ResourceLocation ARMOR_ATTR_ID =
            ForgeRegistries.ATTRIBUTES.getKey(Attributes.f_22284_);

    /**
     * Holds the UUIDs of players waiting for a deferred recalculation. An entry stays until that
     * player's next END-phase tick, and adding a UUID that is already queued changes nothing.
     */
    private static final Set<UUID> needsRecalc = new HashSet<>();

    /* ======================== EVENTS ====================== */

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        needsRecalc.add(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        needsRecalc.add(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().m_5776_()) return;
        // remove returns true only for a queued player, so each login or respawn causes one
        // recalculation, not one per tick.
        if (!needsRecalc.remove(player.m_20148_())) return;
        recalculateAttributes(player);
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;
        // Runs on every slot change, including slots that hold no collected item, so a
        // recalculation may change nothing.
        recalculateAttributes(player);
    }

    /* ======================== FORCE RECALC ====================== */

    public static void forceRecalc(ServerPlayer player) {
        if (player.m_9236_().m_5776_()) return;

        // Recalculates now and also queues the player, so the next END tick runs the recalculation
        // a second time.
        needsRecalc.add(player.m_20148_());
        recalculateAttributes(player);
    }

    /* ======================== CORE ====================== */

    private static void recalculateAttributes(Player player) {

        Map<ResourceLocation, Double> otherStats = new HashMap<>();
        double armorFromStats = 0.0;
        // Holds a fraction that is multiplied straight into armor, so 0.25 means a quarter.
        double shieldPercent = 0.0;

        // MAIN HAND
        ItemStack mainHand = player.m_21205_();
        if (isWeapon(mainHand)) {
            // Flat armor from the weapon and from armor pieces goes into one total, while the
            // shield adds only a percentage.
            armorFromStats += collectStats(mainHand, otherStats, false);
        }

        // OFF HAND
        ItemStack offHand = player.m_21206_();
        boolean hasShield = isShield(offHand);
        if (hasShield) {
            shieldPercent = collectStats(offHand, otherStats, true);
        }

        // ARMOR
        for (ItemStack armorPiece : player.m_6168_()) {
            if (isArmor(armorPiece)) {
                armorFromStats += collectStats(armorPiece, otherStats, false);
            }
        }

        // Health percent is taken out of the map so it does not become an EQUIP_UUID modifier; it
        // is handled at the end instead.
        Double healthPercent = otherStats.remove(MAX_HEALTH_PERCENT);
        otherStats.remove(WEAPON_DAMAGE_MULTIPLIER);

        /* ----------------------------
           ARMOR RESTORE (PURE BASE)
           ---------------------------- */
        AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);

        /* ----------------------------
           CLEAN
           ---------------------------- */
        clearAllOurModifiers(player);

        /* ----------------------------
           APPLY NON-ARMOR STATS
           ---------------------------- */
        applyOtherStats(player, otherStats);

        /* ----------------------------
           APPLY FLAT ARMOR
           ---------------------------- */
        if (armorFromStats > 0.0 && armorAttr != null) {
            // clearAllOurModifiers has just removed any EQUIP_UUID modifier, so this add does not
            // run into one that is still present.
            armorAttr.m_22118_(new AttributeModifier(
                    EQUIP_UUID,
                    "weaponrarity_armor_flat",
                    armorFromStats,
                    AttributeModifier.Operation.ADDITION
            ));
        }

        /* ----------------------------
           APPLY SHIELD ARMOR %
           CORRECT ORDER:
           base + flat gear first
           ---------------------------- */
        if (hasShield && shieldPercent > 0.0 && armorAttr != null) {

            // This value is read after the flat modifier is added, so under the heading above it
            // covers base plus flat gear. For example, 20 armor with a shieldPercent of 0.25 gives
            // a bonus of 5.
            double armorForCalculation = armorAttr.m_22135_();
            double newBonus = armorForCalculation * shieldPercent;

            if (newBonus > 0.0) {
                armorAttr.m_22118_(new AttributeModifier(
                        SHIELD_ARMOR_BONUS_ID,
                        "weaponrarity_shield_bonus",
                        newBonus,
                        AttributeModifier.Operation.ADDITION
                ));
            }
        }

        /* ----------------------------
           HEALTH PERCENT
           ---------------------------- */
        if (healthPercent != null && healthPercent > 0.0) {
            // Written straight to the max_health_percent instance rather than as a modifier, and
            // reset to 0.0 when no item supplies a positive value.
            applyHealthPercent(player, healthPercent);
        } else {
            removeHealthPercent(player);
        }
    }

    /* ======================== STAT COLLECTION ====================== */

    private static double collectStats(ItemStack stack,
                                       Map<ResourceLocation, Double> otherStats,
                                       boolean isShield) {

        // Returns the shield's armor percentage when isShield is set, and otherwise the summed
        // flat armor. Every other stat is merged into otherStats, so the same attribute on
        // different items adds up. For example, two armor pieces with +2 each become one entry of
        // 4.0.
        double armorFlat = 0.0;
        double shieldPercent = 0.0;

        for (UnifiedRarityUtil.StatEntry s : UnifiedRarityUtil.getStats(stack)) {

            if (s.attrId.equals(WEAPON_DAMAGE_MULTIPLIER)) {
                continue;
            }

            if (isShield && s.attrId.equals(ARMOR_ATTR_ID) && s.isPercentage) {
                // The last percentage armor entry wins rather than being summed.
                shieldPercent = s.value;
                continue;
            }

            if (s.attrId.equals(ARMOR_ATTR_ID) && !s.isPercentage) {
                armorFlat += s.value;
                continue;
            }

            // Percentage armor on an item that is not a shield also lands here under the armor id,
            // which applyOtherStats skips.
            otherStats.merge(s.attrId, s.value, Double::sum);
        }

        return isShield ? shieldPercent : armorFlat;
    }

    /* ======================== CLEAR ====================== */

    private static void clearAllOurModifiers(Player player) {

        // Scans every registered attribute, not only those in the new stats. This removes
        // modifiers left on attributes the new gear no longer gives.
        for (Attribute attr : ForgeRegistries.ATTRIBUTES.getValues()) {
            AttributeInstance inst = player.m_21051_(attr);
            if (inst == null) continue;

            AttributeModifier mod = inst.m_22111_(EQUIP_UUID);
            if (mod != null) {
                inst.m_22130_(mod);
            }

            AttributeModifier shieldMod = inst.m_22111_(SHIELD_ARMOR_BONUS_ID);
            if (shieldMod != null) {
                inst.m_22130_(shieldMod);
            }
        }
    }

    /* ======================== APPLY OTHERS ====================== */

    private static void applyOtherStats(Player player, Map<ResourceLocation, Double> stats) {

        for (Map.Entry<ResourceLocation, Double> e : stats.entrySet()) {

            String keyStr = e.getKey().toString();

            // Vanilla protection
            if (keyStr.equals("minecraft:generic.attack_damage")) continue;
            // Armor is skipped here because the flat armor modifier reuses EQUIP_UUID on that same
            // instance.
            if (e.getKey().equals(ARMOR_ATTR_ID)) continue;

            Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(e.getKey());
            if (attr == null) continue;

            AttributeInstance inst = player.m_21051_(attr);
            if (inst == null) continue;

            double amount = e.getValue();
            // A sum of zero, such as +3 and -3 from two items, adds no modifier.
            if (amount == 0.0) continue;

            inst.m_22118_(new AttributeModifier(
                    EQUIP_UUID,
                    "weaponrarity_stat",
                    amount,
                    AttributeModifier.Operation.ADDITION
            ));
        }
    }

    /* ======================== HEALTH ====================== */

    private static void applyHealthPercent(Player player, double totalPercent) {

        Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(MAX_HEALTH_PERCENT);
        if (attr == null) return;

        AttributeInstance inst = player.m_21051_(attr);
        if (inst != null) {
            inst.m_22100_(totalPercent);
        }
    }

    private static void removeHealthPercent(Player player) {

        Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(MAX_HEALTH_PERCENT);
        if (attr == null) return;

        AttributeInstance inst = player.m_21051_(attr);
        if (inst != null) {
            inst.m_22100_(0.0);
        }
    }

    /* ======================== HELPERS ====================== */

    private static boolean isWeapon(ItemStack stack) {

        if (stack.m_41619_()) return false;

        UnifiedRarityUtil.ItemType type =
                SimpleRestrictionUtil.getItemType(stack);

        // Only SWORD and BOW count as weapons, so stats on any other main-hand item are ignored.
        return type == UnifiedRarityUtil.ItemType.SWORD
                || type == UnifiedRarityUtil.ItemType.BOW;
    }

    private static boolean isShield(ItemStack stack) {

        if (stack.m_41619_()) return false;

        UnifiedRarityUtil.ItemType type =
                SimpleRestrictionUtil.getItemType(stack);

        return type == UnifiedRarityUtil.ItemType.SHIELD;
    }

    private static boolean isArmor(ItemStack stack) {

        if (stack.m_41619_()) return false;

        UnifiedRarityUtil.ItemType type =
                SimpleRestrictionUtil.getItemType(stack);

        return type == UnifiedRarityUtil.ItemType.ARMOR;
    }
}
