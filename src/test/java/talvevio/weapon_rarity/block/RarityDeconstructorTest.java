/*
 * Drives the Rarity Deconstructor through a shared Tables world. Swords given to the hotbar are
 * shift-clicked into the nine input cells, and button 0 breaks each rated sword into fusion
 * fragments in the nine output cells. grids() reads all 18 table slots as strings so whole layouts
 * can be compared at once. Items that are not rated swords stay in their input cell, a sword whose
 * fragments do not fit stays as well, and the contents survive save, load and breaking.
 */
package talvevio.weapon_rarity.block;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import talvevio.weapon_rarity.block.deconstructor.RarityDeconstructorBlockEntity;
import talvevio.weapon_rarity.item.ModItems;

class RarityDeconstructorTest {
    private final Tables t = new Tables();

    private RarityDeconstructorBlockEntity table() {
        return (RarityDeconstructorBlockEntity) t.game.getLevel().m_7702_(Tables.POS);
    }

    /** The grids' stacks by slot, "count item" or "-". */
    private List<String> grids() {
        // Slots 0 to 8 are the input grid and 9 to 17 the output grid, as the expected lists below
        // show.
        return java.util.stream.IntStream.range(0, 18)
                .mapToObj(i -> table().getItem(i).m_41619_() ? "-" : table().getItem(i).toString()).toList();
    }

    @Test
    void turnsCommonAndEpicSwordsIntoFiveFragmentsAndKeepsTheStick() {
        t.give(Tables.sword("common", 2), Tables.sword("epic", 0), new ItemStack(Items.STICK));
        List<String> title = t.open(ModBlocks.RARITY_DECONSTRUCTOR.get());
        assertTrue(title.containsAll(List.of("Rarity Deconstructor", "Inventory", "Break")), title.toString());
        // Menu slots 45 to 47 are hotbar 0 to 2, coming after the table's 18 slots and the 27
        // main-inventory slots, so the two swords and the stick land in input cells 0 to 2.
        for (int hotbar = 45; hotbar < 48; hotbar++) t.game.shiftClick(t.player, hotbar);
        t.game.clickScreenButton(0);
        // The common and epic swords together give 5 fragments in output cell 9; the stick is no
        // sword, so it stays in cell 2.
        assertEquals(List.of("-", "-", "1 stick", "-", "-", "-", "-", "-", "-",
                "5 fusion_fragment", "-", "-", "-", "-", "-", "-", "-", "-"), grids());

        // drawn where the screen's cells are: input from x 42, output from x 160, rows from y 45 (image at 85, -8)
        GuiGraphics gfx = t.game.renderScreen();
        // Third input cell: x is 85 + 42 for the grid start, plus 2 × 18 = 36 for two cells over,
        // plus 1 inside the cell; y is -8 + 45 + 1.
        assertTrue(gfx.getItems().stream().anyMatch(d -> d.stack().toString().equals("1 stick") && d.x() == 85 + 42 + 36 + 1 && d.y() == -8 + 46));
        assertTrue(gfx.getItems().stream().anyMatch(d -> d.stack().toString().equals("5 fusion_fragment") && d.x() == 85 + 161 && d.y() == -8 + 46));
    }

    /** Fragments merge into the output; a sword whose fragments do not fit stays; the output shift-clicks out, and back only into the input. */
    @Test
    void fullOutputKeepsTheSword() {
        t.give(Tables.sword("infernal", 0), Tables.sword("infernal", 0), Tables.sword("infernal", 0));
        t.open(ModBlocks.RARITY_DECONSTRUCTOR.get());
        t.game.shiftClick(t.player, 45);
        t.game.clickScreenButton(0);
        t.game.shiftClick(t.player, 46);
        t.game.clickScreenButton(0);
        // Each infernal sword gives 9 fragments, so two make 18 in one merged stack.
        assertEquals("18 fusion_fragment", grids().get(9));

        // The output is filled so that only 4 more fragments fit (60 of 64 in cell 9, the rest
        // full), fewer than the third sword's 9.
        for (int i = 10; i < 18; i++) table().setItem(i, new ItemStack(ModItems.FUSION_FRAGMENT.get(), 64));
        table().setItem(9, new ItemStack(ModItems.FUSION_FRAGMENT.get(), 60));
        t.game.shiftClick(t.player, 47);
        t.game.clickScreenButton(0);
        assertEquals(List.of("1 iron_sword", "60 fusion_fragment"), List.of(grids().get(0), grids().get(9)));

        // Menu slot 9 is output cell 9; shift-clicking moves its 60 fragments to inventory slot 8,
        // which frees the output so the next press can break the kept sword into 9.
        t.game.shiftClick(t.player, 9);
        assertEquals("60 fusion_fragment", t.player.m_150109_().m_8020_(8).toString());
        t.game.clickScreenButton(0);
        assertEquals(List.of("-", "9 fusion_fragment"), List.of(grids().get(0), grids().get(9)));
        // Menu slot 53 is hotbar 8; its fragments go into input cell 0, not onto the output stack
        // of 9.
        t.game.shiftClick(t.player, 53);
        assertEquals(List.of("60 fusion_fragment", "9 fusion_fragment"), List.of(grids().get(0), grids().get(9)));
    }

    @Test
    void saveLoadAndDrops() {
        t.give(Tables.sword("rare", 0), new ItemStack(Items.STICK));
        t.open(ModBlocks.RARITY_DECONSTRUCTOR.get());
        t.game.shiftClick(t.player, 45);
        t.game.shiftClick(t.player, 46);
        t.game.clickScreenButton(0);
        RarityDeconstructorBlockEntity loaded = (RarityDeconstructorBlockEntity) t.game.saveAndLoad(table());
        assertEquals("1 stick", loaded.getItem(1).toString());
        // A rare sword yields 3 fragments, and the stick stays in input cell 1.
        assertEquals("3 fusion_fragment", loaded.getItem(9).toString());
        t.game.closeMenu(t.player);
        // Breaking drops the stick and the fragments as separate item entities.
        assertEquals(List.of("1 stick", "3 fusion_fragment"), t.breakAndDrops());
    }
}
