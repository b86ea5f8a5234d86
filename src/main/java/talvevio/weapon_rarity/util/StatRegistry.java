/*
 * Builds a fixed stat table once, in a static block, and answers lookups by key or by item type.
 * Each stat has an attribute id, a percentage flag, a base value and the item types it may appear
 * on. Primaries are also indexed by type, and secondaries are kept in a list in registration
 * order. get turns a stored stat into a StatDefinition with its display name resolved at call
 * time, and getValue scales the base by rarity index and tier.
 */
package talvevio.weapon_rarity.util;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import talvevio.weapon_rarity.util.UnifiedRarityUtil.ItemType;

/**
 * The stat table: one primary stat per item type and the pool of secondary stats. Percentage
 * values are stored as fractions (0.05 = 5%).
 */
public class StatRegistry {

    public static final ResourceLocation WEAPON_DAMAGE_MULTIPLIER =
            new ResourceLocation("weaponrarity", "weapon_damage_multiplier");

    /**
     * displayKey is the attribute's translation key, as AttributeNameMapper gives it.
     */
    public record StatDefinition(ResourceLocation attributeId, boolean isPercentage, String displayKey) {}

    /**
     * types decides which secondaries getSecondaryKeys(type) offers; for a primary it holds just
     * its own type.
     */
    private record Stat(ResourceLocation attributeId, boolean isPercentage, double base, Set<ItemType> types) {}

    private static final Map<String, Stat> STATS = new LinkedHashMap<>();
    /**
     * One key per type; a second primary call for the same type would replace the first.
     */
    private static final Map<ItemType, String> PRIMARY_KEYS = new EnumMap<>(ItemType.class);
    private static final List<String> SECONDARY_KEYS = new ArrayList<>();

    static {
        primary(ItemType.SWORD, "sword_damage", "minecraft:generic.attack_damage", 0.05);
        // bow_damage and projectile_damage point at the same attribute under different keys, as do
        // shield_armor and armor.
        primary(ItemType.BOW, "bow_damage", "attributecore:projectile_damage", 0.05);
        primary(ItemType.SHIELD, "shield_armor", "minecraft:generic.armor", 0.05);
        primary(ItemType.ARMOR, "armor_health", "attributecore:max_health_percent", 0.02);

        secondary("weapon_damage_multiplier", WEAPON_DAMAGE_MULTIPLIER.toString(), true, 0.03, ItemType.SWORD);
        secondary("attack_speed", "minecraft:generic.attack_speed", false, 0.1, ItemType.SWORD);
        secondary("luck", "minecraft:generic.luck", false, 0.5, ItemType.SWORD, ItemType.BOW);
        // values() puts max_health in the secondary pool of every type.
        secondary("max_health", "minecraft:generic.max_health", false, 1.0, ItemType.values());
        secondary("projectile_damage", "attributecore:projectile_damage", true, 0.03, ItemType.BOW);
        secondary("armor", "minecraft:generic.armor", false, 1.0, ItemType.ARMOR);
        secondary("armor_toughness", "minecraft:generic.armor_toughness", false, 0.5, ItemType.SHIELD, ItemType.ARMOR);
        secondary("knockback_resistance", "minecraft:generic.knockback_resistance", true, 0.02, ItemType.SHIELD, ItemType.ARMOR);
    }

    private static void primary(ItemType type, String key, String attributeId, double base) {
        // Primaries are always stored as percentages, whatever their attribute.
        STATS.put(key, new Stat(new ResourceLocation(attributeId), true, base, EnumSet.of(type)));
        PRIMARY_KEYS.put(type, key);
    }

    private static void secondary(String key, String attributeId, boolean isPercentage, double base, ItemType... types) {
        // Every secondary needs at least one type, because EnumSet.copyOf throws on an empty
        // collection.
        STATS.put(key, new Stat(new ResourceLocation(attributeId), isPercentage, base, EnumSet.copyOf(List.of(types))));
        SECONDARY_KEYS.add(key);
    }

    /**
     * The display key is looked up on each call, so attributes registered after this class loads
     * still get their own name.
     */
    public static StatDefinition get(String key) {
        Stat stat = STATS.get(key);
        // An unknown key gives null, not an exception, and getPrimary passes that null on.
        if (stat == null) return null;
        return new StatDefinition(stat.attributeId(), stat.isPercentage(),
                AttributeNameMapper.getAttributeName(stat.attributeId()));
    }

    public static StatDefinition getPrimary(ItemType type) {
        String key = getPrimaryKey(type);
        return key == null ? null : get(key);
    }

    public static String getPrimaryKey(ItemType type) {
        return type == null ? null : PRIMARY_KEYS.get(type);
    }

    public static List<String> getSecondaryKeys() {
        return SECONDARY_KEYS;
    }

    /**
     * Returns a fresh list on each call, in registration order; a null or unlisted type gives an
     * empty list. For SWORD the result is weapon_damage_multiplier, attack_speed, luck,
     * max_health.
     */
    public static List<String> getSecondaryKeys(ItemType type) {
        List<String> keys = new ArrayList<>();
        for (String key : SECONDARY_KEYS) {
            if (STATS.get(key).types().contains(type)) keys.add(key);
        }
        return keys;
    }

    /**
     * base x (1 + 0.25 x rarityIndex) x (1 + 0.1 x tier); 0 for an unknown key. Sword damage at
     * epic (3), tier 5: 0.05 x 1.75 x 1.5 = 0.13125.
     */
    public static double getValue(String key, int rarityIndex, int tier) {
        Stat stat = STATS.get(key);
        if (stat == null) return 0;
        // Rarity 0 at tier 0 returns the base unchanged. Uncommon (1) sword damage at tier 1 is
        // 0.05 x 1.25 x 1.1 = 0.06875.
        return stat.base() * (1 + 0.25 * rarityIndex) * (1 + 0.1 * tier);
    }
}
