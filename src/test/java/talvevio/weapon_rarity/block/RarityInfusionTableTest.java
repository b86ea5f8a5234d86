/*
 * Exercises the Rarity Infusion Table, whose centre slot holds one weapon and whose button 0
 * spends fusion fragments and a second cost item to give that weapon a new rarity at tier 0.
 * openWith gives a stack, opens the table and shift-clicks the stack from hotbar 0 into the
 * centre, then returns the strings of the next frame. center() reads that slot back from the block
 * entity. Further tests cover refusal without the costs or without a weapon, the one-user lock,
 * the magic find panel behind button 1, and save, load and drops.
 */
package talvevio.weapon_rarity.block;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.advancements.FrameType;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import talvevio.weapon_rarity.block.raritytable.RarityInfusionBlockEntity;
import talvevio.weapon_rarity.block.raritytable.RarityInfusionMenu;
import talvevio.weapon_rarity.item.ModItems;

class RarityInfusionTableTest {
    private final Tables t = new Tables();
    private final Item fragment = ModItems.FUSION_FRAGMENT.get();

    /** Opens the table and shift-clicks the stack in hotbar 0 into the centre slot; returns a frame's strings. */
    private List<String> openWith(ItemStack stack) {
        t.give(stack);
        t.open(ModBlocks.RARITY_INFUSION_TABLE.get());
        // Menu slot 33 is hotbar 0, because 6 table-side slots and 27 main-inventory slots come
        // before it.
        t.game.shiftClick(t.player, 33);
        return t.game.renderScreen().getStringTexts();
    }

    private ItemStack center() {
        return ((RarityInfusionBlockEntity) t.game.getLevel().m_7702_(Tables.POS)).getItem(0);
    }

    @Test
    void infusesRareSwordIntoANewRarityAtTier0() {
        ItemStack sword = Tables.sword("rare", 7);
        // Marks the sword with an E5 flag so the test can show that infusion clears it.
        sword.m_41784_().m_128379_("E5", true);
        t.give(fragment, 3);
        t.give(Items.f_151052_, 6);
        List<String> before = openWith(sword);
        // "3/3" and "6/6" read as held over needed: the infusion costs 3 fragments and 6 of the
        // second item, exactly what was given.
        assertTrue(before.containsAll(List.of("Rarity Infusion Table", "RARE", "3/3", "6/6", "Infuse")), before.toString());
        // The block entity renderer draws the centre item.
        assertEquals("1 iron_sword", t.game.renderBlockEntity(Tables.POS).get(0).stack().toString());

        t.game.clickScreenButton(0);
        CompoundTag tag = center().m_41783_();
        // magic find 0 opens only common
        assertEquals("common", tag.m_128461_("R"));
        assertEquals(0, tag.m_128451_("T"));
        assertFalse(tag.m_128441_("E5"));
        // The new stats list has a single entry whose value is 0.05.
        assertEquals(1, tag.m_128437_("S", 10).size());
        assertEquals(0.05, tag.m_128437_("S", 10).m_128728_(0).m_128459_("v"), 1e-9);
        // Both costs are taken in full, leaving none of either in the inventory.
        assertEquals(0, t.count(fragment) + t.count(Items.f_151052_));
        List<String> after = t.game.renderScreen().getStringTexts();
        assertTrue(after.containsAll(List.of("COMMON", "0/3", "0/6", "Rarity rerolled")), after.toString());
    }

    /** With the centre taken, shift-clicking a partial stack moves it within the inventory and never doubles it. */
    @Test
    void shiftClickKeepsTheCount() {
        t.give(Items.f_151052_, 10);
        openWith(Tables.sword("rare", 1));
        // Menu slot 6 is the first main-inventory slot, where give(Item, int) put the 10; with the
        // centre occupied, the stack can only move within the inventory.
        t.game.shiftClick(t.player, 6);
        assertEquals(10, t.count(Items.f_151052_));
    }

    /** Without both costs, or with no weapon in the slot, the button changes nothing. */
    @Test
    void missingCostsOrNoWeaponChangeNothing() {
        t.give(fragment, 3);
        t.give(Items.f_151052_, 5);
        // Five of the second item is one short of the 6 needed.
        openWith(Tables.sword("rare", 7));
        t.game.clickScreenButton(0);
        assertEquals("rare", center().m_41783_().m_128461_("R"));
        assertEquals(7, center().m_41783_().m_128451_("T"));
        // 3 + 5 = 8, so nothing was taken.
        assertEquals(8, t.count(fragment) + t.count(Items.f_151052_));
        assertTrue(t.game.renderScreen().getStringTexts().contains("Needs a weapon, fragments and copper ingots"));

        // Menu slot 0 is the centre; shift-clicking it returns the sword to the inventory.
        t.game.shiftClick(t.player, 0);
        // This brings the second item to 6, so both costs are met and only the missing weapon
        // blocks the press.
        t.give(Items.f_151052_, 1);
        t.give(new ItemStack(Items.STICK));
        t.game.shiftClick(t.player, 33);
        assertEquals(Items.STICK, center().m_41720_());
        t.game.clickScreenButton(0);
        // The stick is given no tag at all.
        assertNull(center().m_41783_());
        // 3 + 6 = 9, so both costs are still untouched.
        assertEquals(9, t.count(fragment) + t.count(Items.f_151052_));
    }

    /** One user at a time: a second player is told the table is in use; it frees on close, and when the user is offline. */
    @Test
    void onePlayerAtATime() {
        ServerPlayer alex = t.game.loginPlayer("Alex");
        openWith(Tables.sword("rare", 1));
        // Steve still has the table open from openWith, so Alex's use is refused with an action
        // bar message.
        t.game.useBlock(alex, Tables.POS);
        assertFalse(alex.containerMenu instanceof RarityInfusionMenu);
        assertEquals(List.of("Another player is using this table"),
                alex.getActionBarMessages().stream().map(Component::getString).toList());

        t.game.closeMenu(t.player);
        t.game.useBlock(alex, Tables.POS);
        assertTrue(alex.containerMenu instanceof RarityInfusionMenu);
        // The lock now belongs to Alex, so Steve is refused in turn.
        t.game.useBlock(t.player, Tables.POS);
        assertFalse(t.player.containerMenu instanceof RarityInfusionMenu);

        // Alex leaves with the menu still counted as open
        t.game.getServer().m_6846_().removePlayer(alex);
        // Removing Alex from the player list frees the table even though his menu was never
        // closed.
        t.game.useBlock(t.player, Tables.POS);
        assertTrue(t.player.containerMenu instanceof RarityInfusionMenu);
    }

    /** The "?" button shows each rarity's magic find requirement and the player's magic find. */
    @Test
    void rarityPanelShowsMagicFindRequirements() {
        for (int i = 0; i < 3; i++) {
            DisplayInfo display = new DisplayInfo(Component.m_237113_("A" + i), Component.m_237113_(""), FrameType.CHALLENGE, true, true, false);
            t.game.earnAdvancement(t.player, new Advancement(new ResourceLocation("test", "a" + i), display));
        }
        // With the three challenge advancements earned above, the panel reports a magic find of
        // 330.
        List<String> closed = openWith(ItemStack.f_41583_);
        assertFalse(closed.contains("Rarities"), closed.toString());
        // Before button 1 is pressed the panel is hidden, and the costs read 0/3 and 0/6 because
        // the player holds none.
        assertTrue(closed.containsAll(List.of("???", "0/3", "0/6")), closed.toString());
        t.game.clickScreenButton(1);
        GuiGraphics frame = t.game.renderScreen();
        List<String> panel = frame.getStringTexts();
        // [+] marks rarities whose requirement is at most 330: Uncommon's 275 qualifies, while
        // Rare's 825 does not.
        assertTrue(panel.containsAll(List.of("Rarities", "[+] Common - 0 MF", "[+] Uncommon - 275 MF", "[-] Rare - 825 MF",
                "[-] Infernal - 11000 MF", "Your Magic Find: 330")), panel.toString());
        // the panel is drawn over the background, not under it
        int background = frame.getDrawn().indexOf(frame.getTextures().stream()
                .filter(d -> d.texture().m_135815_().endsWith("rarity_infusion.png")).findFirst().orElseThrow());
        int title = frame.getDrawn().indexOf(frame.getStrings().stream().filter(d -> d.text().equals("Rarities")).findFirst().orElseThrow());
        assertTrue(background < title);
    }

    /** Save and load keep the item; breaking drops it. */
    @Test
    void saveLoadAndDrops() {
        openWith(Tables.sword("epic", 3));
        // saveAndLoad round-trips the block entity at POS, and the returned entity keeps the
        // centre sword's rarity.
        RarityInfusionBlockEntity loaded = (RarityInfusionBlockEntity) t.game.saveAndLoad(t.game.getLevel().m_7702_(Tables.POS));
        assertEquals("epic", loaded.getItem(0).m_41783_().m_128461_("R"));
        t.game.closeMenu(t.player);
        // Breaking the table drops the centre item as one item entity.
        assertEquals(List.of("1 iron_sword"), t.breakAndDrops());
    }
}
