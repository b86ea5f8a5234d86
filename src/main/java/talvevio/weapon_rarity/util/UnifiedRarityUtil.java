/*
 * Rolls weapon rarity data onto item stacks, stores it, and turns it back into gameplay values.
 * applyRarity picks a rarity weighted by the player's magic find and, for loot, a random tier. It
 * writes both, a marker flag and a stat list into the stack's compound tag, and getStats reads
 * that list back into StatEntry objects. The nested event handler reads the same tag keys whenever
 * mainhand attribute modifiers are gathered, and adds a multiplicative damage modifier for
 * initialized sword stacks that carry a rarity. Rarity indexes are shared by RARITIES, MF_REQ and
 * StatRegistry lookups, so their positions must stay aligned.
 */
package talvevio.weapon_rarity.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class UnifiedRarityUtil {

    /**
     * Short tag keys written by applyRarity and generateStats and read by getStats and the
     * attribute handler; renaming one orphans the data already saved on existing stacks.
     */
    public static final String NBT_RARITY = "R";
    public static final String NBT_TIER = "T";
    public static final String NBT_STATS = "S";
    public static final String NBT_EMPTY_SLOT_T5 = "E5";
    public static final String NBT_EMPTY_SLOT_T10 = "E10";
    public static final String NBT_EMPTY_SLOT_T15 = "E15";

    /**
     * Independent chances, checked in applyRarity, that a loot item whose tier reaches 5, 10 or 15
     * is flagged as pre-imbued at that threshold.
     */
    public static final double PRE_IMBUED_T5_CHANCE  = 0.45;
    public static final double PRE_IMBUED_T10_CHANCE = 0.30;
    public static final double PRE_IMBUED_T15_CHANCE = 0.20;

    /**
     * A fixed UUID gives the damage modifier added on every attribute query the same identity each
     * time rather than a fresh one.
     */
    public static final UUID WR_DAMAGE_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");
    public static final UUID WR_STAT_T5_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567891");
    public static final UUID WR_STAT_T10_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567892");
    public static final UUID WR_STAT_T15_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567893");

    public enum ItemType {
        SWORD, BOW, SHIELD, ARMOR;
        /**
         * Lowercase enum name, so SWORD gives "sword".
         */
        public final String key = name().toLowerCase();
    }

    private static final Set<EquipmentSlot> RELEVANT_SLOTS = EnumSet.of(EquipmentSlot.MAINHAND); // only mainhand

    /**
     * One decoded stat entry; its fields mirror the a, v, f, p and e keys that statNBT writes.
     */
    public static class StatEntry {
        public final ResourceLocation attrId;
        public final double value;
        public final boolean fixed;
        public final boolean isPercentage;
        public final boolean isEmptySlot;

        public StatEntry(ResourceLocation attrId, double value,
                         boolean fixed, boolean isPercentage, boolean isEmptySlot) {
            this.attrId = attrId;
            this.value = value;
            this.fixed = fixed;
            this.isPercentage = isPercentage;
            this.isEmptySlot = isEmptySlot;
        }
    }

    public static class RarityConfig {
        public final String key;
        public final int color;

        public RarityConfig(String key, int color) {
            this.key = key;
            this.color = color;
        }
    }

    /**
     * List position is the rarity index: it selects the MF_REQ threshold and roll weight in
     * rollRarity and is passed to StatRegistry.getValue, so reordering changes the values derived
     * for keys already stored on items.
     */
    public static final List<RarityConfig> RARITIES = List.of(
        new RarityConfig("common", 0xB0B0B0), new RarityConfig("uncommon", 0x4EFF4E),
        new RarityConfig("rare", 0x3C7BFF), new RarityConfig("epic", 0xD24EFF),
        new RarityConfig("legendary", 0xFFD700), new RarityConfig("mythic", 0xFF5A5A),
        new RarityConfig("divine", 0x511E7F), new RarityConfig("exotic", 0x1E7F1E),
        new RarityConfig("infernal", 0x8C1414)
    );

    /**
     * Minimum magic find for each rarity index, in ascending order; rollRarity stops at the first
     * threshold that is not met.
     */
    private static final int[] MF_REQ = {0, 275, 825, 1650, 2750, 4125, 6775, 7700, 11000};

    public static int[] getMFRequirements() {
        // Returns a copy, so callers cannot alter the thresholds that rollRarity uses.
        return MF_REQ.clone();
    }

    /**
     * Maps a rarity key to its index; it is a concurrent map because getRarityIndex is reached
     * both from the attribute event handler and from applyRarity.
     */
    private static final Map<String, Integer> RARITY_INDEX_CACHE = new ConcurrentHashMap<>();

    /**
     * Rarity i gets weight 100/2^i among the unlocked indexes 0..maxIndex, so each step up is half
     * as likely as the one below it. With mf 900, the thresholds 0, 275 and 825 pass and 1650
     * fails, so maxIndex is 2 and the total weight is 175: common 100/175, uncommon 50/175, rare
     * 25/175. A negative mf breaks at index 0 and always yields common.
     */
    public static RarityConfig rollRarity(double mf) {
        int maxIndex = 0;
        for (int i = 0; i < MF_REQ.length; i++) {
            // The break relies on MF_REQ ascending; any smaller threshold placed later would never
            // be reached.
            if (mf >= MF_REQ[i]) maxIndex = i; else break;
        }
        RandomSource rand = RandomSource.m_216327_();
        double totalWeight = 0;
        for (int i = 0; i <= maxIndex; i++) totalWeight += 100.0 / Math.pow(2, i);
        double roll = rand.m_188500_() * totalWeight;
        double acc = 0;
        for (int i = 0; i <= maxIndex; i++) {
            acc += 100.0 / Math.pow(2, i);
            if (roll <= acc) return RARITIES.get(i);
        }
        // Reached only if floating-point rounding leaves the roll above the final accumulated
        // weight.
        return RARITIES.get(0);
    }

    /**
     * Maps one random value onto tier bands: below 0.15 gives 0, below 0.45 gives 1, and each
     * higher band adds a small extra random draw to a base of 2, 5, 8, 10 or 13. Tier 15 needs the
     * value to reach 0.999, which is the top 0.1% of the range.
     */
    private static int rollTier(RandomSource rand) {
        double r = rand.m_188500_();
        if (r < 0.15) return 0;
        if (r < 0.45) return 1;
        if (r < 0.75) return 2 + rand.m_188503_(3);
        if (r < 0.92) return 5 + rand.m_188503_(3);
        if (r < 0.985) return 8 + rand.m_188503_(2);
        if (r < 0.995) return 10 + rand.m_188503_(3);
        if (r < 0.999) return 13 + rand.m_188503_(2);
        return 15;
    }

    /**
     * A stack that already carries a rarity key returns unchanged, so rarity is rolled once per
     * stack and never rerolled. Non-loot items always get tier 0, which also rules out every
     * pre-imbued flag.
     */
    public static void applyRarity(ItemStack stack, Player player, ItemType type, boolean isLoot) {
        if (stack.m_41619_() || player == null) return;
        CompoundTag tag = stack.m_41784_();
        if (tag.m_128441_(NBT_RARITY)) return;

        double mf = PlayerAttributeUtil.getMagicFind(player);
        RarityConfig rarity = rollRarity(mf);
        // Tier and pre-imbue rolls draw from the player's level random source, while rollRarity
        // obtains its own RandomSource.
        RandomSource rand = player.m_9236_().m_213780_();
        int tier = isLoot ? rollTier(rand) : 0;

        tag.m_128359_(NBT_RARITY, rarity.key);
        tag.m_128405_(NBT_TIER, tier);
        // This marker sends the stack down the attribute handler's fast path.
        tag.m_128379_("WR_Initialized", true);

        // The && chains consume a random draw only when the earlier conditions hold, so the number
        // of draws varies with the tier.
        boolean preImbuedT5  = isLoot && tier >= 5  && rand.m_188500_() < PRE_IMBUED_T5_CHANCE;
        boolean preImbuedT10 = isLoot && tier >= 10 && rand.m_188500_() < PRE_IMBUED_T10_CHANCE;
        boolean preImbuedT15 = isLoot && tier >= 15 && rand.m_188500_() < PRE_IMBUED_T15_CHANCE;

        generateStats(tag, rarity, tier, type, rand, preImbuedT5, preImbuedT10, preImbuedT15);
        // Sets the tag back onto the stack after generateStats has added the stat list to it.
        stack.m_41751_(tag);
    }

    /**
     * An unknown key falls back to index 0 (common), and that fallback is cached just like a real
     * match.
     */
    private static int getRarityIndex(String key) {
        return RARITY_INDEX_CACHE.computeIfAbsent(key, k -> {
            for (int i = 0; i < RARITIES.size(); i++)
                if (RARITIES.get(i).key.equals(k)) return i;
            return 0;
        });
    }

    /**
     * Writes the stat list under NBT_STATS even when it is empty, so getStats then returns an
     * empty list instead of taking its missing-key branch.
     */
    private static void generateStats(CompoundTag tag, RarityConfig rarity, int tier,
                                      ItemType type, RandomSource rand,
                                      boolean preImbuedT5, boolean preImbuedT10, boolean preImbuedT15) {
        ListTag statsList = new ListTag();
        int rarityIdx = getRarityIndex(rarity.key);
        
        // --- 主词条（按武器类型）---
        StatRegistry.StatDefinition primary = StatRegistry.getPrimary(type);
        String primaryKey = StatRegistry.getPrimaryKey(type);
        // A sword_damage primary is not stored, because applyDynamicSwordDamage recomputes that
        // value from rarity and tier on each attribute query.
        if (primary != null && primaryKey != null && !primaryKey.equals("sword_damage")) {
            double value = StatRegistry.getValue(primaryKey, rarityIdx, tier);
            // Primary stats are stored as fixed and never as empty slots.
            statsList.add(statNBT(primary.attributeId(), value, true, primary.isPercentage(), false));
        }
        
        tag.m_128365_(NBT_STATS, statsList);
    }


    /**
     * Keys a, v, f, p and e must match the ones getStats reads back.
     */
    private static CompoundTag statNBT(ResourceLocation id, double val, boolean fixed,
                                       boolean isPercentage, boolean isEmptySlot) {
        CompoundTag nbt = new CompoundTag();
        nbt.m_128359_("a", id.toString());
        nbt.m_128347_("v", val);
        nbt.m_128379_("f", fixed);
        nbt.m_128379_("p", isPercentage);
        nbt.m_128379_("e", isEmptySlot);
        return nbt;
    }

    @SuppressWarnings("unused")
    private static CompoundTag emptySlotNBT(int tier) {
        CompoundTag nbt = new CompoundTag();
        nbt.m_128359_("a", "weaponrarity:empty_slot");
        nbt.m_128347_("v", tier);
        nbt.m_128379_("f", false);
        nbt.m_128379_("p", false);
        nbt.m_128379_("e", true);
        return nbt;
    }

    /**
     * A stack with no tag or no stats list yields Collections.emptyList(), which callers must not
     * modify.
     */
    public static List<StatEntry> getStats(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(NBT_STATS)) return Collections.emptyList();

        // 10 = compound tag type
        ListTag list = tag.m_128437_(NBT_STATS, 10);
        List<StatEntry> stats = new ArrayList<>(list.size());

        for (int i = 0; i < list.size(); i++) {
            CompoundTag s = list.m_128728_(i);
            // Each entry's "a" string is parsed back into a ResourceLocation, and its other four
            // fields are read from the matching keys.
            stats.add(new StatEntry(
                new ResourceLocation(s.m_128461_("a")),
                s.m_128459_("v"), s.m_128471_("f"), s.m_128471_("p"), s.m_128471_("e")
            ));
        }
        return stats;
    }

    /**
     * Picks one secondary stat uniformly from the item type's pool after removing excludeKeys, so
     * passing keys that are already rolled avoids duplicates. Returns null when every key is
     * excluded or the chosen key has no definition, so callers must check for null.
     */
    public static StatResult rollRandomStat(RandomSource random, int rarityIdx, int tier, 
                                            List<String> excludeKeys, ItemType itemType) {
        // Copies the registry's key list so that removeAll cannot change it.
        List<String> pool = new ArrayList<>(StatRegistry.getSecondaryKeys(itemType));
        pool.removeAll(excludeKeys);
        if (pool.isEmpty()) return null;
        
        String selectedKey = pool.get(random.m_188503_(pool.size()));
        StatRegistry.StatDefinition def = StatRegistry.get(selectedKey);
        if (def == null) return null;
        
        double value = StatRegistry.getValue(selectedKey, rarityIdx, tier);
        return new StatResult(def.attributeId(), value, selectedKey, def.isPercentage());
    }

    /**
     * Result of rollRandomStat; key is the registry key the value was looked up under.
     */
    public record StatResult(ResourceLocation attribute, double value, String key, boolean isPercentage) {}

    @Mod.EventBusSubscriber
    public static class AttributeEventHandler {

        // Filled from the client and the server thread alike.
        private static final Set<Item> POTENTIAL_WEAPON_ITEMS = 
            Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

        /**
         * Ignores every slot except mainhand. Only initialized stacks that carry a rarity and
         * resolve to SWORD receive the damage modifier; initialized stacks with no rarity key, and
         * any non-sword type, get nothing.
         */
        @SubscribeEvent(priority = EventPriority.NORMAL)
        public static void onItemAttributes(ItemAttributeModifierEvent event) {
            if (!RELEVANT_SLOTS.contains(event.getSlotType())) return;

            ItemStack stack = event.getItemStack();
            if (stack.m_41619_()) return;

            CompoundTag tag = stack.m_41783_();
            // A missing tag or a missing flag sends the stack past the fast path.
            if (tag != null && tag.m_128471_("WR_Initialized")) {
                // 快速路径：物品已初始化
                if (!tag.m_128441_(NBT_RARITY)) return; // 无稀有度，不处理
                
                ItemType type = SimpleRestrictionUtil.getItemType(stack);
                if (type != ItemType.SWORD) return; // 仅剑类享受动态伤害加成

                // 应用伤害加成（乘算）
                String rarityKey = tag.m_128461_(NBT_RARITY);
                int tier = tag.m_128451_(NBT_TIER);
                int rarityIdx = getRarityIndex(rarityKey);
                applyDynamicSwordDamage(event, stack, rarityIdx, tier);
                return;
            }

            // 未初始化的物品，检查是否可能是武器
            if (!isPotentialWeapon(stack.m_41720_())) return;
        }

        // 缓存物品类型检查，避免重复 instanceof
        private static boolean isPotentialWeapon(Item item) {
            // Only positive results are cached, so non-weapon items repeat the instanceof checks
            // on every call. The set compares items by identity and is wrapped for synchronized
            // access.
            if (POTENTIAL_WEAPON_ITEMS.contains(item)) return true;
            // 未命中缓存时才做 instanceof
            boolean isPotential = item instanceof SwordItem || 
                                  item instanceof AxeItem || 
                                  item instanceof BowItem;
            if (isPotential) POTENTIAL_WEAPON_ITEMS.add(item);
            return isPotential;
        }

        /**
         * MULTIPLY_BASE adds bonusPercent times the attribute's base value, so a bonus of 0.25 on
         * a base of 6 adds 1.5. Zero or negative values add no modifier. Reusing WR_DAMAGE_UUID
         * keeps a single modifier identity for this bonus.
         */
        private static void applyDynamicSwordDamage(ItemAttributeModifierEvent event, ItemStack stack,
                                                    int rarityIdx, int tier) {
            double bonusPercent = StatRegistry.getValue("sword_damage", rarityIdx, tier);
            if (bonusPercent > 0) {
                event.addModifier(
                    Attributes.f_22281_,
                    new AttributeModifier(WR_DAMAGE_UUID, "WeaponRarity Damage Bonus",
                            bonusPercent, AttributeModifier.Operation.MULTIPLY_BASE)
                );
            }
        }
    }

    private static double getBaseDamage(ItemStack stack) {
        if (stack.m_41720_() instanceof SwordItem sword) {
            return 4.0 + sword.m_43314_().m_6631_();
        } else if (stack.m_41720_() instanceof AxeItem axe) {
            return 4.0 + axe.m_43314_().m_6631_();
        }
        return 4.0;
    }

}
