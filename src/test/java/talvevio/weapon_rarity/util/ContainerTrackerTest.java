/*
 * Places four kinds of container through game.placeBlock and tosses one stack, then checks the
 * marks carried by player-placed containers and tossed stacks, the kinds of loot LootRarityTest
 * expects to stay unrated.
 */
package talvevio.weapon_rarity.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import standin.Game;
import talvevio.weapon_rarity.HostTestSupport;

/** Job 4: containers a player places are marked WR_PlayerPlaced, tossed stacks WR_PlayerDropped. */
class ContainerTrackerTest {
    @Test
    void placedContainersAndTossedStacksAreMarked() {
        var player = HostTestSupport.start();
        Game game = HostTestSupport.game;
        Block[] blocks = {Blocks.CHEST, Blocks.BARREL, Blocks.SHULKER_BOX, Blocks.TRAPPED_CHEST};
        for (int i = 0; i < blocks.length; i++) {
            // Blocks placed two apart along x keep the four containers separate.
            BlockPos pos = new BlockPos(i * 2, 64, 0);
            game.placeBlock(player, pos, blocks[i]);
            // The mark is kept in the block entity's persistent data, not in the block state.
            assertTrue(game.getLevel().m_7702_(pos).getPersistentData().m_128471_("WR_PlayerPlaced"), blocks[i].toString());
        }
        // Even a stick, which is no weapon, gets WR_PlayerDropped in its tag when tossed.
        assertTrue(game.toss(player, new ItemStack(Items.STICK)).m_32055_().m_41783_().m_128471_("WR_PlayerDropped"));
    }
}
