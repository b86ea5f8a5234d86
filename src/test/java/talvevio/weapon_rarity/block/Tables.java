package talvevio.weapon_rarity.block;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import standin.Game;

/** Shared setup for the table tests: a new world with one player, a table at POS, stacks to hand. */
final class Tables {
    static final BlockPos POS = new BlockPos(0, 64, 0);

    final Game game = Game.start();
    final ServerPlayer player = game.loginPlayer("Steve");

    /** Places the table and opens it; returns the drawn strings of its first frame, which finds every texture. */
    List<String> open(Block table) {
        game.placeBlock(player, POS, table);
        game.useBlock(player, POS);
        GuiGraphics frame = game.renderScreen();
        // Any texture the screen asks for but cannot find fails the test here.
        assertEquals(List.of(), frame.getMissingTextures());
        return frame.getStringTexts();
    }

    /** A sword with rarity and tier, as the loot handler leaves it. */
    static ItemStack sword(String rarity, int tier) {
        ItemStack stack = new ItemStack(Items.IRON_SWORD);
        // R holds the rarity name and T the tier, and the tests read both back from these keys.
        stack.m_41784_().m_128359_("R", rarity);
        stack.m_41784_().m_128405_("T", tier);
        stack.m_41784_().m_128379_("WR_Initialized", true);
        return stack;
    }

    /** Puts stacks into the player's inventory from slot 0 on (the first lands in hotbar slot 0). */
    void give(ItemStack... stacks) {
        // Each stack goes to the first free slot, so the order of the stacks sets the hotbar
        // order.
        for (ItemStack s : stacks) player.m_150109_().add(s);
    }

    /** Puts a cost stack in the first free main-inventory slot (9 on), keeping the hotbar free. */
    void give(Item item, int count) {
        // The search starts at 9 so costs never take hotbar 0, which openWith shift-clicks into
        // the table. A count of 0 or less places nothing.
        for (int i = 9; count > 0; i++)
            if (player.m_150109_().m_8020_(i).m_41619_()) {
                player.m_150109_().m_6836_(i, new ItemStack(item, count));
                return;
            }
    }

    int count(Item item) {
        int n = 0;
        // This counts every slot the inventory reports, so a stack moved anywhere within it still
        // counts.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack s = player.m_150109_().m_8020_(i);
            if (s.m_41720_() == item) n += s.m_41613_();
        }
        return n;
    }

    /** Breaks the table; returns the dropped stacks as "count item". */
    List<String> breakAndDrops() {
        game.breakBlock(POS);
        return game.getItemEntities().stream().map(ItemEntity::m_32055_).map(ItemStack::toString).toList();
    }
}
