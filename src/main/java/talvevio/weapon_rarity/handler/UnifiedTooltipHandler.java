/*
 * Rewrites the tooltips of items that have tag data and that SimpleRestrictionUtil maps to a
 * rarity item type. onItemTooltip appends a cyan "+tier" to the name line. Below the name it
 * inserts a rarity line coloured from the matching RarityConfig, then three slot lines for tiers
 * 5, 10 and 15 built by formatSlotLine, then the other stats from UnifiedRarityUtil.getStats built
 * by formatStatLine. Tier-gained stats are read straight from the tag's "S" list into
 * StatEntryWithTier records, so the stat list can skip anything a slot line already shows.
 */
package talvevio.weapon_rarity.handler;

import talvevio.weapon_rarity.util.AttributeNameMapper;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.StatRegistry;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponrarity")
public class UnifiedTooltipHandler {
    
    /**
     * Stats with this id are never printed in the stat list.
     */
    private static final ResourceLocation WEAPON_DAMAGE_MULTIPLIER = StatRegistry.WEAPON_DAMAGE_MULTIPLIER;
    
    /**
     * Every insertion goes through insertIndex, which starts at 1. The name stays the first line,
     * and all added lines sit above whatever lines the tooltip already had.
     */
    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        List<Component> tooltip = event.getToolTip();
        
        // An empty tooltip has no name line to change, and a stack without a tag has none of the
        // keys read below.
        if (tooltip.isEmpty() || !stack.m_41782_()) {
            return;
        }
        
        CompoundTag tag = stack.m_41783_();
        
        // Stacks the restriction util doesn't classify are left untouched; type is used only as
        // this gate.
        UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
        if (type == null) {
            return;
        }
        
        // A missing "T" key reads as 0, which leaves the name unchanged and keeps all three slot
        // lines locked.
        int tier = tag.m_128451_("T");
        
        if (tier > 0) {
            Component baseName = tooltip.get(0);
            // The name line is replaced by its copy with the tier appended, e.g. tier 7 turns
            // "Iron Sword" into "Iron Sword +7".
            MutableComponent tierComponent = baseName.m_6881_()
                .m_130946_(" ")
                .m_7220_(Component.m_237113_("+" + tier).m_130940_(ChatFormatting.AQUA));
            tooltip.set(0, tierComponent);
        }
        
        String rarityKey = tag.m_128461_("R");
        // A key matching no configured rarity falls back to index 0, so it takes the first
        // config's colour but still shows its own text.
        int rarityIndex = getRarityIndex(rarityKey);
        UnifiedRarityUtil.RarityConfig rc = UnifiedRarityUtil.RARITIES.get(rarityIndex);
        
        int insertIndex = 1;
        
        tooltip.add(insertIndex++, Component.m_237119_());
        
        // The colour comes from the config through a style function rather than a fixed
        // ChatFormatting value.
        Component rarityName = Component.m_237113_(rarityKey.toUpperCase())
            .m_130938_(style -> style.m_178520_(rc.color));
        tooltip.add(insertIndex++, Component.m_237113_("")
            .m_7220_(Component.m_237115_("tooltip.weaponrarity.rarity").m_130940_(ChatFormatting.GRAY))
            .m_7220_(rarityName));
        
        tooltip.add(insertIndex++, Component.m_237119_());
        
        // Stats gained through tier upgrades, keyed by the tier that unlocked their slot
        Map<Integer, StatEntryWithTier> statsBySlotTier = new HashMap<>();
        // NBT type 9 is a list and 10 a compound, so "S" is read only when it is a list of
        // compounds. Entries not flagged "tg", or whose "st" is 0 or less, are ignored. If two
        // entries share a slot tier, the later one wins.
        if (tag.m_128425_("S", 9)) {
            ListTag statsList = tag.m_128437_("S", 10);
            for (int i = 0; i < statsList.size(); i++) {
                CompoundTag statTag = statsList.m_128728_(i);
                boolean isEmpty = statTag.m_128471_("e");
                boolean isTierGained = statTag.m_128471_("tg");
                
                if (isTierGained) {
                    int slotTier = statTag.m_128451_("st");
                    if (slotTier > 0) {
                        if (isEmpty) {
                            // An empty tier slot and a slot with no entry at all both render as
                            // the empty-slot line.
                            statsBySlotTier.put(slotTier, new StatEntryWithTier(null, 0.0, false, true, slotTier));
                        } else {
                            ResourceLocation attrId = new ResourceLocation(statTag.m_128461_("a"));
                            double value = statTag.m_128459_("v");
                            boolean isPercentage = statTag.m_128471_("p");
                            statsBySlotTier.put(slotTier, new StatEntryWithTier(attrId, value, isPercentage, false, slotTier));
                        }
                    }
                }
            }
        }
        
        // A slot counts as unlocked once tier reaches its number. For example, tier 12 unlocks
        // slots 5 and 10 and still shows 15 as locked.
        tooltip.add(insertIndex++, formatSlotLine(5, tier >= 5, statsBySlotTier.get(5)));
        tooltip.add(insertIndex++, formatSlotLine(10, tier >= 10, statsBySlotTier.get(10)));
        tooltip.add(insertIndex++, formatSlotLine(15, tier >= 15, statsBySlotTier.get(15)));
        
        List<UnifiedRarityUtil.StatEntry> stats = UnifiedRarityUtil.getStats(stack);
        boolean hasOtherStats = false;
        
        for (UnifiedRarityUtil.StatEntry s : stats) {
            // Empty slots reported by getStats are not printed here either.
            if (s.attrId.equals(WEAPON_DAMAGE_MULTIPLIER) || s.isEmptySlot) {
                continue;
            }
            
            // Skip stats already listed in a tier slot line
            boolean alreadyShown = false;
            for (StatEntryWithTier st : statsBySlotTier.values()) {
                // A stat is skipped only when both the attribute id and the double value match
                // exactly. Another stat with the same attribute but a different value is still
                // listed.
                if (st.attrId != null && st.attrId.equals(s.attrId) && st.value == s.value) {
                    alreadyShown = true;
                    break;
                }
            }
            
            if (!alreadyShown) {
                // The separating blank line is added just before the first listed stat, so none
                // appears when every stat is filtered out.
                if (!hasOtherStats) {
                    tooltip.add(insertIndex++, Component.m_237119_());
                    hasOtherStats = true;
                }
                
                // The fixed flag picks the blue colour in formatStatLine.
                tooltip.add(insertIndex++, formatStatLine(s.attrId, s.value, s.isPercentage, s.fixed));
            }
        }
    }
    
    /**
     * Produces one of three lines. A locked slot gets a dark gray label and its tier. An unlocked
     * slot with a stat gets a green label and the value and attribute name in yellow. An unlocked
     * slot that is empty, missing or has no attribute id gets the yellow empty-slot text and its
     * tier.
     */
    private static Component formatSlotLine(int slotTier, boolean unlocked, StatEntryWithTier stat) {
        if (!unlocked) {
            MutableComponent line = Component.m_237115_("tooltip.weaponrarity.slot.locked").m_130940_(ChatFormatting.DARK_GRAY);
            line.m_7220_(Component.m_237110_("tooltip.weaponrarity.tier", new Object[]{slotTier}).m_130940_(ChatFormatting.GRAY));
            return line;
        }
        
        if (stat != null && !stat.isEmpty && stat.attrId != null) {
            String display;
            if (stat.isPercentage) {
                // Percentages are stored as fractions: 0.153 becomes Math.round(15.3) = 15 and
                // shows "+15% ". Flat values round the same way, so 2.5 shows "+3 ".
                int pct = (int) Math.round(stat.value * 100);
                display = "+" + pct + "% ";
            } else {
                int flat = (int) Math.round(stat.value);
                display = "+" + flat + " ";
            }
            // The mapper's result is used as a translation key, not as literal text.
            String translationKey = AttributeNameMapper.getAttributeName(stat.attrId);
            
            MutableComponent line = Component.m_237115_("tooltip.weaponrarity.slot.unlocked").m_130940_(ChatFormatting.GREEN);
            line.m_7220_(Component.m_237113_(display).m_130940_(ChatFormatting.YELLOW));
            line.m_7220_(Component.m_237115_(translationKey).m_130940_(ChatFormatting.YELLOW));
            return line;
        } else {
            MutableComponent line = Component.m_237115_("tooltip.weaponrarity.slot.empty").m_130940_(ChatFormatting.YELLOW);
            line.m_7220_(Component.m_237115_("tooltip.weaponrarity.empty_slot").m_130940_(ChatFormatting.YELLOW));
            line.m_7220_(Component.m_237113_(" ").m_130940_(ChatFormatting.GRAY));
            line.m_7220_(Component.m_237110_("tooltip.weaponrarity.tier", new Object[]{slotTier}).m_130940_(ChatFormatting.GRAY));
            return line;
        }
    }
    
    /**
     * Values are formatted as in formatSlotLine. Both parts are coloured blue when isPrimary is
     * set and yellow otherwise.
     */
    private static Component formatStatLine(ResourceLocation id, double value, boolean isPercentage, boolean isPrimary) {
        String display;
        if (isPercentage) {
            int pct = (int) Math.round(value * 100);
            display = "+" + pct + "% ";
        } else {
            int flat = (int) Math.round(value);
            display = "+" + flat + " ";
        }
        String translationKey = AttributeNameMapper.getAttributeName(id);
        ChatFormatting color = isPrimary ? ChatFormatting.BLUE : ChatFormatting.YELLOW;
        return Component.m_237113_(display).m_130940_(color)
            .m_7220_(Component.m_237115_(translationKey).m_130940_(color));
    }
    
    /**
     * Linear search by key that returns 0 when no entry matches.
     */
    private static int getRarityIndex(String key) {
        List<UnifiedRarityUtil.RarityConfig> list = UnifiedRarityUtil.RARITIES;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).key.equals(key)) return i;
        }
        return 0;
    }
    
    /**
     * Slot-line view of one tier-gained "S" entry; attrId is null whenever isEmpty is true.
     */
    private static class StatEntryWithTier {
        final ResourceLocation attrId;
        final double value;
        final boolean isPercentage;
        final boolean isEmpty;
        final int slotTier;
        
        StatEntryWithTier(ResourceLocation attrId, double value, boolean isPercentage, boolean isEmpty, int slotTier) {
            this.attrId = attrId;
            this.value = value;
            this.isPercentage = isPercentage;
            this.isEmpty = isEmpty;
            this.slotTier = slotTier;
        }
    }
}
