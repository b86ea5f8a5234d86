/*
 * Exercises the Secondary Reroll Table, which needs a weapon of tier 5 or more in its centre plus
 * 3 fragments and 3 of a second cost item. It rebuilds the weapon's stats list as a flagged
 * primary followed by secondaries: two for a tier 10 sword, three for tier 15. openWith and
 * center() work as they do for the infusion table, and press() clicks button 0 and returns the
 * next frame's strings. Other tests check that a random fixed at 0 still yields distinct keys,
 * that refusals leave both the item and the costs alone, and that the centre's stats still render
 * when the client has no block entity.
 */
package talvevio.weapon_rarity.block;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import talvevio.weapon_rarity.HostTestSupport;
import talvevio.weapon_rarity.block.secondaryreroll.SecondaryRerollBlockEntity;
import talvevio.weapon_rarity.item.ModItems;

class SecondaryRerollTableTest {
    private final Tables t = new Tables();
    private final Item fragment = ModItems.FUSION_FRAGMENT.get();

    private List<String> openWith(ItemStack stack) {
        t.give(stack);
        t.open(ModBlocks.SECONDARY_REROLL_TABLE.get());
        t.game.shiftClick(t.player, 33);
        return t.game.renderScreen().getStringTexts();
    }

    private ItemStack center() {
        return ((SecondaryRerollBlockEntity) t.game.getLevel().m_7702_(Tables.POS)).getItem(0);
    }

    private List<String> press() {
        t.game.clickScreenButton(0);
        return t.game.renderScreen().getStringTexts();
    }

    @Test
    void rerollsTier10SwordIntoPrimaryAndTwoSecondaries() {
        t.give(fragment, 3);
        t.give(Items.f_42616_, 3);
        List<String> before = openWith(Tables.sword("epic", 10));
        // A tier 10 sword opens the slots for tiers 5 and 10, while the tier 15 slot stays locked;
        // before any reroll an open slot reads "Empty slot".
        assertTrue(before.containsAll(List.of("Secondary Reroll Table", "Empty slot", "Locked slot  Tier 15", "3/3", "Reroll")),
                before.toString());

        List<String> after = press();
        ListTag stats = center().m_41783_().m_128437_("S", 10);
        assertEquals(3, stats.size());
        assertTrue(stats.m_128728_(0).m_128471_("f"));
        // Worked primary value: 0.05 × 1.75 × 2.0 = 0.175.
        assertEquals(0.05 * 1.75 * 2.0, stats.m_128728_(0).m_128459_("v"), 1e-9);
        CompoundTag t5 = stats.m_128728_(1), t10 = stats.m_128728_(2);
        // The st values are 5 and 10, the tiers of the two open slots.
        assertEquals(List.of(5, 10), List.of(t5.m_128451_("st"), t10.m_128451_("st")));
        assertNotEquals(t5.m_128461_("a"), t10.m_128461_("a"));
        assertEquals(0, t.count(fragment) + t.count(Items.f_42616_));
        assertFalse(after.contains("Empty slot"), after.toString());
        assertTrue(after.containsAll(List.of("Locked slot  Tier 15", "0/3", "Success! Secondary stats rerolled")), after.toString());
        // Two lines have the form "+N name" or "+N% name", one for each secondary.
        assertEquals(2, after.stream().filter(s -> s.matches("\\+\\d+%? .+")).count(), after.toString());
    }

    /** A random that always draws the first key of the pool: the tier 15 sword still gets three different ones. */
    @Test
    void noKeyTwice() {
        // The random always returns 0, so every draw takes the first key left in the pool; the
        // three different expected keys mean a drawn key is not drawn again.
        t.game.getLevel().setRandom(() -> 0L);
        t.give(fragment, 3);
        t.give(Items.f_42616_, 3);
        openWith(Tables.sword("common", 15));
        press();
        ListTag stats = center().m_41783_().m_128437_("S", 10);
        // skip(1) drops the primary entry, leaving only the secondaries.
        List<String> keys = stats.stream().skip(1).map(s -> ((CompoundTag) s).m_128461_("a")).toList();
        assertEquals(List.of("weaponrarity:weapon_damage_multiplier", "minecraft:generic.attack_speed", "minecraft:generic.luck"), keys);
    }

    /** Below tier 5, without both costs, or without a rarity: nothing changes and nothing is taken. */
    @Test
    void refusals() {
        // The tier 4 sword is below 5, the tier 12 sword gets only 2 of the second cost, and the
        // plain sword has no rarity tag.
        ItemStack[] inputs = {Tables.sword("rare", 4), Tables.sword("rare", 12), new ItemStack(Items.IRON_SWORD)};
        int[] emeralds = {3, 2, 3};
        for (int i = 0; i < inputs.length; i++) {
            // Each case gets a fresh world, so its inventory and table start empty.
            Tables run = new Tables();
            run.give(fragment, 3);
            run.give(Items.f_42616_, emeralds[i]);
            run.give(inputs[i].m_41777_());
            run.open(ModBlocks.SECONDARY_REROLL_TABLE.get());
            run.game.shiftClick(run.player, 33);
            run.game.clickScreenButton(0);
            ItemStack in = ((SecondaryRerollBlockEntity) run.game.getLevel().m_7702_(Tables.POS)).getItem(0);
            // For the plain sword both sides are null: its original has no tag, and the centre
            // item must still have none.
            assertEquals(inputs[i].m_41783_(), in.m_41782_() ? in.m_41783_() : null, "case " + i);
            // The combined count of both costs is unchanged.
            assertEquals(3 + emeralds[i], run.count(fragment) + run.count(Items.f_42616_), "case " + i);
            assertTrue(run.game.renderScreen().getStringTexts().contains("Reroll failed: needs tier 5 or more, fragments and emeralds"));
        }
    }

    /** A client without its own copy of the table's block entity still shows the centre item's stats. */
    @Test
    void clientWithoutBlockEntityShowsStats() {
        t.give(HostTestSupport.rated(Items.IRON_SWORD, "epic", 10, "minecraft:generic.luck", 2.0, false, 5));
        t.game.placeBlock(t.player, Tables.POS, ModBlocks.SECONDARY_REROLL_TABLE.get());
        // Only the client's block entity is removed, so the stats below are shown without any
        // client-side copy of it.
        t.game.getClientLevel().removeBlockEntity(Tables.POS);
        t.game.useBlock(t.player, Tables.POS);
        t.game.shiftClick(t.player, 33);
        List<String> shown = t.game.renderScreen().getStringTexts();
        // The flat 2.0 luck stat renders as "+2 Luck".
        assertTrue(shown.contains("+2 Luck"), shown.toString());
    }

    /** With the centre taken, shift-clicking a partial stack moves it within the inventory and never doubles it. */
    @Test
    void shiftClickKeepsTheCount() {
        t.give(Items.f_42616_, 10);
        openWith(Tables.sword("epic", 5));
        // Menu slot 6 is the first main-inventory slot, holding the 10, and the count must stay
        // 10.
        t.game.shiftClick(t.player, 6);
        assertEquals(10, t.count(Items.f_42616_));
    }

    @Test
    void saveLoadAndDrops() {
        openWith(Tables.sword("epic", 5));
        SecondaryRerollBlockEntity loaded = (SecondaryRerollBlockEntity) t.game.saveAndLoad(t.game.getLevel().m_7702_(Tables.POS));
        // The tier survives save and load.
        assertEquals(5, loaded.getItem(0).m_41783_().m_128451_("T"));
        t.game.closeMenu(t.player);
        assertEquals(List.of("1 iron_sword"), t.breakAndDrops());
    }
}
