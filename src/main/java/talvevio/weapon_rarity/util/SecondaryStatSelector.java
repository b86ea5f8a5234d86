/*
 * Picks one secondary stat key at random from StatRegistry, skipping excluded keys. It returns
 * that stat's attribute, its value for the given rarity and tier, the key and the percentage flag.
 */
package talvevio.weapon_rarity.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class SecondaryStatSelector {

    public static UnifiedRarityUtil.StatResult rollRandomStat(RandomSource random, int rarityIndex, int tier, List<String> excludeKeys) {
        // The pool is a new list, so removing keys never changes StatRegistry's list.
        List<String> pool = new ArrayList<>(StatRegistry.getSecondaryKeys());
        // removeAll drops every occurrence of each excluded key.
        pool.removeAll(excludeKeys);
        
        // Returns null when every key is excluded or none exist, and also when the chosen key has
        // no definition. Callers must handle null.
        if (pool.isEmpty()) return null;
        
        String selectedKey = pool.get(random.m_188503_(pool.size()));
        StatRegistry.StatDefinition def = StatRegistry.get(selectedKey);
        if (def == null) return null;
        
        double value = StatRegistry.getValue(selectedKey, rarityIndex, tier);
        return new UnifiedRarityUtil.StatResult(def.attributeId(), value, selectedKey, def.isPercentage());
    }

    public record StatResult(ResourceLocation attribute, double value, String key, boolean isPercentage) {}
}
