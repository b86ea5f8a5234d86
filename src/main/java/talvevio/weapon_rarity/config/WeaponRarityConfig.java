/*
 * Defines the power_enchant config section and reads it back as per-tier fragment costs and extra
 * item costs. getPowerEnchantFragmentCost picks a rarity's cost list through safeList and indexes
 * it by a clamped tier. getPowerEnchantExtraCostMap parses 'tier;item;amount' strings into lists
 * grouped by tier. Both read the live config on each call and cache nothing.
 */
package talvevio.weapon_rarity.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;

public class WeaponRarityConfig {
    public static final ForgeConfigSpec COMMON_SPEC;
    public static final Common COMMON;
    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        COMMON = new Common(builder);
        // The spec is built only after Common's constructor has defined all entries; building it
        // first would leave them out of the spec.
        COMMON_SPEC = builder.build();
    }
    public static class Common {
        public final ForgeConfigSpec.ConfigValue<List<? extends Integer>> commonCosts;
        public final ForgeConfigSpec.ConfigValue<List<? extends Integer>> rareCosts;
        public final ForgeConfigSpec.ConfigValue<List<? extends Integer>> epicCosts;
        public final ForgeConfigSpec.ConfigValue<List<? extends Integer>> legendaryCosts;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> extraCosts;
        public Common(ForgeConfigSpec.Builder builder) {
            // The pop at the end closes this section so that later defines are not nested inside
            // it.
            builder.push("power_enchant");
            commonCosts = builder.comment("Fragment cost per tier for common rarity (10 values, tiers 1..10).")
                    .defineList("common_costs", Arrays.asList(1,2,3,4,5,6,7,8,9,10), o -> o instanceof Integer);
            rareCosts = builder.comment("Fragment cost per tier for rare rarity (10 values, tiers 1..10).")
                    .defineList("rare_costs", Arrays.asList(2,3,4,5,6,7,8,9,10,12), o -> o instanceof Integer);
            epicCosts = builder.comment("Fragment cost per tier for epic rarity (10 values, tiers 1..10).")
                    .defineList("epic_costs", Arrays.asList(3,4,5,6,8,10,12,14,16,18), o -> o instanceof Integer);
            legendaryCosts = builder.comment("Fragment cost per tier for legendary rarity (10 values, tiers 1..10).")
                    .defineList("legendary_costs", Arrays.asList(4,5,6,8,10,12,14,16,18,20), o -> o instanceof Integer);
            extraCosts = builder.comment("Extra material costs per tier. Format: 'tier;modid:item;amount'.")
                    .defineList("extra_costs", Arrays.asList("6;minecraft:nether_star;1","8;minecraft:dragon_breath;4"), o -> o instanceof String);
            builder.pop();
        }
    }
    public record ExtraCostEntry(int tier, String itemId, int amount) {}
    /**
     * Copies a cost list, turning a null or empty config value into an empty list and any null
     * element into 0, so callers can index without null checks.
     */
    private static List<Integer> safeList(ForgeConfigSpec.ConfigValue<List<? extends Integer>> val) {
        List<? extends Integer> raw = val.get();
        if (raw == null || raw.isEmpty()) return Collections.emptyList();
        List<Integer> out = new ArrayList<>();
        for (Integer i: raw) out.add(i == null ? 0 : i);
        return out;
    }
    public static int getPowerEnchantFragmentCost(String rarityKey, int tier) {
        // Clamps the tier into 1..10 and shifts it to a zero-based index. Tier 0 gives 0 and tier
        // 15 gives 9; epic at tier 5 reads the default value 8.
        int idx = Math.max(1, Math.min(10, tier)) - 1;
        List<Integer> list;
        if ("rarity.weapon.common".equals(rarityKey)) list = safeList(COMMON.commonCosts);
        else if ("rarity.weapon.rare".equals(rarityKey)) list = safeList(COMMON.rareCosts);
        else if ("rarity.weapon.epic".equals(rarityKey)) list = safeList(COMMON.epicCosts);
        else if ("rarity.weapon.legendary".equals(rarityKey)) list = safeList(COMMON.legendaryCosts);
        else list = safeList(COMMON.commonCosts);
        // A configured list shorter than the index yields 0 instead of an exception.
        if (idx >= 0 && idx < list.size()) return list.get(idx);
        return 0;
    }
    public static Map<Integer, List<ExtraCostEntry>> getPowerEnchantExtraCostMap() {
        Map<Integer, List<ExtraCostEntry>> result = new HashMap<>();
        List<? extends String> entries = COMMON.extraCosts.get();
        // A line needs exactly three ';'-separated parts, and lines of any other shape are
        // skipped, as are lines whose tier or amount fails to parse. With the defaults, tier 6
        // maps to one nether_star entry of amount 1. Tiers are not clamped here, and repeated
        // tiers collect into the same list.
        for (String line: entries) {
            String[] parts = line.split(";");
            if (parts.length != 3) continue;
            try {
                int tier = Integer.parseInt(parts[0].trim());
                String itemId = parts[1].trim();
                int amount = Integer.parseInt(parts[2].trim());
                result.computeIfAbsent(tier, t -> new ArrayList<>())
                        .add(new ExtraCostEntry(tier, itemId, amount));
            } catch (NumberFormatException ignored) {}
        }
        return result;
    }
}
