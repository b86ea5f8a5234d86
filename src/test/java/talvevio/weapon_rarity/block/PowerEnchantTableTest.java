/*
 * Drives the power enchant table end to end through the Tables fixture. Each test places shelves,
 * gives materials, opens the menu, shift-clicks items in, presses the button, and reads the
 * rendered strings and the block entity. Rolls are fixed through the level's random. The tests
 * cover a success and its client-side cooldown, each failure outcome, the shelf count gate,
 * refusals for missing materials and during the cooldown, creative mode, shift-click counts, and
 * save, load and drops.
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
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import talvevio.weapon_rarity.block.powerenchant.PowerEnchantBlockEntity;
import talvevio.weapon_rarity.item.ModItems;

class PowerEnchantTableTest {
    /**
     * Not final, because failedRollOutcomes swaps in a new fixture for each case.
     */
    private Tables t = new Tables();
    private final Item fragment = ModItems.FUSION_FRAGMENT.get();

    /** Places shelves on the table's level, the first ring cell at (-3, 0, -3), skipping its own column. */
    private void shelves(int n) {
        // placed is checked only in the inner loop, so once n is reached the outer loop runs out
        // its dx values placing nothing. shelves(5) fills dz -3..1 at dx -3. shelves(28) fills dx
        // -3..-1 (21 cells), dx 0 without the centre (6 cells) and then (1, 0, -3).
        for (int dx = -3, placed = 0; dx <= 3; dx++)
            for (int dz = -3; dz <= 3 && placed < n; dz++)
                if (dx != 0 || dz != 0) {
                    t.game.placeBlock(t.player, Tables.POS.m_7918_(dx, 0, dz), Blocks.f_50078_);
                    placed++;
                }
    }

    /** Opens the table, shift-clicks the sword (hotbar 0) and, if given, the protector (hotbar 1) in; returns a frame's strings. */
    private List<String> openWith(ItemStack sword, Item protector) {
        t.give(sword);
        if (protector != null) t.give(new ItemStack(protector));
        t.open(ModBlocks.POWER_ENCHANT_TABLE.get());
        t.game.shiftClick(t.player, 34);
        if (protector != null) t.game.shiftClick(t.player, 35);
        t.game.renderScreen();
        return t.game.renderScreen().getStringTexts();
    }

    private PowerEnchantBlockEntity table() {
        return (PowerEnchantBlockEntity) t.game.getLevel().m_7702_(Tables.POS);
    }

    /** Clicks the button; returns the strings of the next frame. */
    private List<String> press() {
        t.game.clickScreenButton(0);
        return t.game.renderScreen().getStringTexts();
    }

    private void rolls(boolean win) {
        // Every draw from the level's random returns 0 when win is true and -1 otherwise.
        t.game.getLevel().setRandom(() -> win ? 0L : -1L);
    }

    @Test
    void enchantsUncommonSwordFromTier0ToTier1() {
        shelves(5);
        t.give(fragment, 2);
        t.give(Items.f_151052_, 1);
        t.give(Items.f_42517_, 2);
        List<String> before = openWith(Tables.sword("uncommon", 0), null);
        // 6% and 7% are the sword damage values 0.0625 and 0.06875 from StatRegistry.getValue for
        // uncommon (1) at tier 0 and tier 1, rounded to whole percents.
        assertTrue(before.containsAll(List.of("Power Enchant Table", "Uncommon", "Iron Sword", "+0  6%", "->", "+1  7%",
                "2/2", "1/1", "2/2", "Success: 100%", "Enchant")), before.toString());
        // The table's renderer draws the sword placed in slot 0.
        assertEquals("1 iron_sword", t.game.renderBlockEntity(Tables.POS).get(0).stack().toString());

        List<String> after = press();
        ItemStack sword = table().getItem(0);
        assertEquals(1, sword.m_41783_().m_128451_("T"));
        CompoundTag primary = sword.m_41783_().m_128437_("S", 10).m_128728_(0);
        assertEquals("minecraft:generic.attack_damage", primary.m_128461_("a"));
        assertEquals(0.05 * 1.25 * 1.1, primary.m_128459_("v"), 1e-9);
        // All three materials are used up at exactly the counts shown as needed: 2, 1 and 2.
        assertEquals(0, t.count(fragment) + t.count(Items.f_151052_) + t.count(Items.f_42517_));
        assertTrue(after.contains("Success! Tier raised"), after.toString());

        // The cooldown is read from the client's copy, so it must be synced. It is 40 after the
        // press and drops by one each tick.
        PowerEnchantBlockEntity client = (PowerEnchantBlockEntity) t.game.getClientLevel().m_7702_(Tables.POS);
        assertEquals(40, client.getCooldown());
        t.game.tick(39);
        assertEquals(1, client.getCooldown());
        t.game.tick();
        assertEquals(0, client.getCooldown());
    }

    /** A failed roll: FAIL up to tier 5, PROTECTION with the protector of the tier, DEGRADED with none for it; costs paid in each. */
    @Test
    void failedRollOutcomes() {
        // Columns: start tier, protector, fragments, second material, its count, count of the
        // third material, expected tier, expected message.
        Object[][] cases = {
                {5, null, 7, Items.f_42416_, 1, 12, 5, "Failed, tier kept"},
                {7, ModItems.MINI_ENCHANT_PROTECTOR.get(), 12, Items.f_42416_, 3, 16, 7, "Failed, the protector kept the tier"},
                {12, ModItems.ENCHANT_PROTECTOR.get(), 40, Items.f_42415_, 3, 26, 12, "Failed, the protector kept the tier"},
                {7, ModItems.ENCHANT_PROTECTOR.get(), 12, Items.f_42416_, 3, 16, 6, "Failed, tier lowered"},
        };
        for (Object[] c : cases) {
            t = new Tables();
            // 28 shelves, so that no case is locked by the shelf count.
            shelves(28);
            t.give(fragment, (int) c[2]);
            t.give((Item) c[3], (int) c[4]);
            t.give(Items.f_42517_, (int) c[5]);
            ItemStack sword = Tables.sword("rare", (int) c[0]);
            // a slot gained at tier 7: a degrade to 6 must drop it
            CompoundTag gained = new CompoundTag();
            gained.m_128379_("tg", true);
            gained.m_128405_("st", 7);
            ListTag stats = new ListTag();
            stats.add(gained);
            // The stats list is replaced by this single gained entry, which has no a or v keys.
            sword.m_41784_().m_128365_("S", stats);
            openWith(sword, (Item) c[1]);
            // Set after opening, so the roll made on press fails.
            rolls(false);
            List<String> after = press();
            ItemStack result = table().getItem(0);
            String what = "from T " + c[0] + " with " + c[1];
            assertEquals(c[6], result.m_41783_().m_128451_("T"), what);
            assertTrue(after.contains(c[7]), what + ": " + after);
            assertEquals(0, t.count(fragment) + t.count((Item) c[3]) + t.count(Items.f_42517_), what);
            boolean protectorUsed = c[7].toString().contains("protector");
            // The protector slot ends empty when no protector was given or when it was used. In
            // the last case the full protector is not used at tier 7 and stays.
            assertEquals(c[1] == null || protectorUsed, table().getItem(1).m_41619_(), what);
            boolean degraded = (int) c[6] < (int) c[0];
            ListTag s = result.m_41783_().m_128437_("S", 10);
            // A degrade must remove every entry with tg; without a degrade the gained entry stays.
            assertEquals(degraded, s.stream().noneMatch(e -> ((CompoundTag) e).m_128471_("tg")), what);
        }
    }

    /** Shelves count in the 7x7 ring on the table's level and the one above; too few lock the button. */
    @Test
    void bookshelfCountLocksTheButton() {
        // inside: (3,0,3), (-3,1,-3), (0,1,2), (2,0,0); outside: own column, two up, four away, one below
        for (int[] d : new int[][] {{3, 0, 3}, {-3, 1, -3}, {0, 1, 2}, {2, 0, 0}, {0, 1, 0}, {1, 2, 1}, {4, 0, 0}, {0, -1, 1}})
            t.game.placeBlock(t.player, Tables.POS.m_7918_(d[0], d[1], d[2]), Blocks.f_50078_);
        t.give(fragment, 2);
        t.give(Items.f_151052_, 1);
        t.give(Items.f_42517_, 2);
        List<String> locked = openWith(Tables.sword("common", 0), null);
        // Four of the eight placed shelves count, against the five needed at tier 0.
        assertTrue(locked.containsAll(List.of("Locked", "4/5")), locked.toString());
        assertFalse(locked.contains("Success: 100%"), locked.toString());
        press();
        assertEquals(0, table().getItem(0).m_41783_().m_128451_("T"));
        // A locked press takes nothing.
        assertEquals(2, t.count(fragment));

        // (-1, 1, 3) lies in the ring one level up, making five.
        t.game.placeBlock(t.player, Tables.POS.m_7918_(-1, 1, 3), Blocks.f_50078_);
        t.game.renderScreen();
        List<String> open = t.game.renderScreen().getStringTexts();
        assertTrue(open.containsAll(List.of("Enchant", "Success: 100%")), open.toString());
        press();
        assertEquals(1, table().getItem(0).m_41783_().m_128451_("T"));
    }

    /** Too few materials: nothing happens; during the cooldown: nothing happens; after it the next tier goes. */
    @Test
    void refusesWithoutMaterialsAndDuringCooldown() {
        shelves(8);
        rolls(true);
        t.give(fragment, 1);
        t.give(Items.f_151052_, 1);
        t.give(Items.f_42517_, 2);
        List<String> shown = openWith(Tables.sword("common", 0), null);
        // 1/2 means one fragment held against the two needed.
        assertTrue(shown.containsAll(List.of("1/2", "1/1", "2/2")), shown.toString());
        press();
        assertEquals(0, table().getItem(0).m_41783_().m_128451_("T"));
        // A refused press starts no cooldown.
        assertEquals(0, table().getCooldown());
        assertEquals(4, t.count(fragment) + t.count(Items.f_151052_) + t.count(Items.f_42517_));

        // Adds three fragments for the second enchant: tier 0 to 1 costs 2 fragments and tier 1 to
        // 2 costs 3. The other two materials cost 1 then 2, and 2 then 4.
        t.give(fragment, 1 + 3);
        t.give(Items.f_151052_, 2);
        t.give(Items.f_42517_, 4);
        t.game.renderScreen();
        press();
        assertEquals(1, table().getItem(0).m_41783_().m_128451_("T"));
        t.game.tick(20);
        // 20 ticks into the 40-tick cooldown the press is refused, and 20 ticks remain.
        press();
        assertEquals(1, table().getItem(0).m_41783_().m_128451_("T"));
        assertEquals(20, table().getCooldown());
        t.game.tick(20);
        t.game.renderScreen();
        press();
        // After the remaining 20 ticks the press goes through, and every material is spent.
        assertEquals(2, table().getItem(0).m_41783_().m_128451_("T"));
        assertEquals(0, t.count(fragment) + t.count(Items.f_151052_) + t.count(Items.f_42517_));
    }

    /** Creative: the materials must be there but are not taken; 4 to 5 sets E5. */
    @Test
    void creativePaysNothing() {
        shelves(17);
        rolls(true);
        t.player.f_8941_.setGameModeForPlayer(GameType.CREATIVE);
        t.give(fragment, 6);
        t.give(Items.f_151052_, 5);
        t.give(Items.f_42517_, 10);
        openWith(Tables.sword("epic", 4), null);
        press();
        ItemStack sword = table().getItem(0);
        assertEquals(5, sword.m_41783_().m_128451_("T"));
        assertTrue(sword.m_41783_().m_128471_("E5"));
        // 6 + 5 + 10 = 21 items, all still held after the enchant.
        assertEquals(21, t.count(fragment) + t.count(Items.f_151052_) + t.count(Items.f_42517_));
    }

    /** With the input slot taken, shift-clicking a partial stack moves it within the inventory and never doubles it. */
    @Test
    void shiftClickKeepsTheCount() {
        t.give(Items.f_151052_, 10);
        openWith(Tables.sword("common", 0), null);
        t.game.shiftClick(t.player, 7);
        // With the input slot full, the 10 items are moved but neither lost nor doubled.
        assertEquals(10, t.count(Items.f_151052_));
    }

    /** Save and load keep items, cooldown and last result; an older one-slot save loads its item; breaking drops both slots. */
    @Test
    void saveLoadAndDrops() {
        shelves(5);
        t.give(fragment, 2);
        t.give(Items.f_151052_, 1);
        t.give(Items.f_42517_, 2);
        openWith(Tables.sword("common", 0), ModItems.MINI_ENCHANT_PROTECTOR.get());
        press();
        t.game.tick(5);
        PowerEnchantBlockEntity loaded = (PowerEnchantBlockEntity) t.game.saveAndLoad(table());
        assertEquals(1, loaded.getItem(0).m_41783_().m_128451_("T"));
        assertEquals(ModItems.MINI_ENCHANT_PROTECTOR.get(), loaded.getItem(1).m_41720_());
        // The last press was 5 ticks before the save, so the cooldown is 40 - 5 = 35.
        assertEquals(35, loaded.getCooldown());
        assertEquals(2, loaded.getLastResult());

        // Builds an older save from the current one: no inventorySize, a handler Size of 1, and
        // only the first Items entry.
        CompoundTag old = table().m_187482_();
        old.m_128473_("inventorySize");
        old.m_128469_("inventory").m_128405_("Size", 1);
        old.m_128469_("inventory").m_128437_("Items", 10).remove(1);
        PowerEnchantBlockEntity older = new PowerEnchantBlockEntity(Tables.POS, table().m_58900_());
        older.m_142466_(old);
        assertEquals(Items.IRON_SWORD, older.getItem(0).m_41720_());
        // Loading the one-slot save still leaves two slots.
        assertEquals(2, older.inventory.getSlots());

        t.game.closeMenu(t.player);
        // Both slots drop: the sword at tier 1, and the protector, which the successful enchant
        // did not use.
        assertEquals(List.of("1 iron_sword", "1 mini_enchant_protector"), t.breakAndDrops());
    }
}
