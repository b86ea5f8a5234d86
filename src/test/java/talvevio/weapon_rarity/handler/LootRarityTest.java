/*
 * Drives loot scenarios through Game and HostTestSupport and checks that a weapon stack ends up
 * rated, meaning its tag holds R, T, S and a true WR_Initialized. Each test takes the player from
 * HostTestSupport.start() and the shared HostTestSupport.game. Assertions read the same stack
 * objects after the event or tick that should rate them, so rating is expected to change the stack
 * in place. Tick counts add up within a test, so the scan-timing checks depend on exact totals.
 */
package talvevio.weapon_rarity.handler;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayDeque;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import standin.Game;
import talvevio.weapon_rarity.HostTestSupport;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

/** Job 3: weapons get R, T, S and WR_Initialized from the ways a player comes by them. */
class LootRarityTest {
    private Game game;
    private ServerPlayer player;

    @BeforeEach
    void start() {
        player = HostTestSupport.start();
        game = HostTestSupport.game;
    }

    /**
     * A stack counts as rated only when its tag exists, has an R entry and has WR_Initialized
     * true; T and S are checked separately where a test needs them.
     */
    private static boolean rated(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_("R") && tag.m_128471_("WR_Initialized");
    }

    @Test
    void pickedUpSwordIsRated() {
        ItemStack sword = HostTestSupport.pickUp(new ItemStack(Items.IRON_SWORD));
        CompoundTag tag = sword.m_41783_();
        assertTrue(rated(sword));
        // R must equal the key of one of UnifiedRarityUtil.RARITIES, so an unknown rarity string
        // fails here.
        assertTrue(UnifiedRarityUtil.RARITIES.stream().anyMatch(r -> r.key.equals(tag.m_128461_("R"))));
        assertTrue(tag.m_128441_("T") && tag.m_128441_("S"));
    }

    @Test
    void lootSourcesAndNonSources() {
        ItemStack tossed = new ItemStack(Items.IRON_SWORD);
        // The sword goes out by toss and comes back by pickup into slot 0, and the test expects
        // that path never to rate it.
        game.pickUp(player, game.toss(player, tossed));
        assertFalse(rated(player.m_150109_().m_8020_(0)), "a tossed sword picked up again");

        BlockPos found = new BlockPos(5, 64, 5), placed = new BlockPos(7, 64, 5);
        // The found chest is set straight into the level with no player placing it, while the
        // second goes through placeBlock; that is the only difference behind the rated and unrated
        // outcomes below.
        game.getLevel().setBlock(found, Blocks.CHEST.defaultBlockState(), 3);
        game.placeBlock(player, placed, Blocks.CHEST);
        ItemStack inFound = new ItemStack(Items.IRON_SWORD), inPlaced = new ItemStack(Items.IRON_AXE);
        ((Container) game.getLevel().m_7702_(found)).m_6836_(0, inFound);
        ((Container) game.getLevel().m_7702_(placed)).m_6836_(0, inPlaced);
        // The weapons are put in before the chests are opened, so opening is the step expected to
        // rate them.
        game.openChest(player, found);
        game.openChest(player, placed);
        assertTrue(rated(inFound), "found chest");
        assertFalse(rated(inPlaced), "placed chest");

        // killMob returns the dropped item entities, and the first one's stack must come out
        // rated.
        ItemStack bow = game.killMob(player, new Zombie(game.getLevel()), List.of(new ItemStack(Items.BOW))).get(0).m_32055_();
        assertTrue(rated(bow), "mob drop");

        ArmorStand stand = new ArmorStand(game.getLevel());
        stand.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        // Slot 0 still holds the sword picked up after the toss, so it is emptied before the
        // interaction to leave the slot free.
        player.m_150109_().items.set(0, ItemStack.f_41583_);
        game.interact(player, stand);
        // The rating is checked only after a tick, so it may happen on the tick after the
        // interaction rather than during it.
        game.tick();
        assertTrue(rated(player.m_21205_()), "armour stand");

        ItemFrame frame = new ItemFrame(game.getLevel());
        frame.setItem(new ItemStack(Items.TRIDENT));
        // Cleared again before the frame, for the same reason.
        player.m_150109_().items.set(0, ItemStack.f_41583_);
        game.interact(player, frame);
        game.tick();
        assertTrue(rated(player.m_21205_()), "item frame");
    }

    @Test
    void keptRarityIsNotRerolled() {
        // HostTestSupport.rated builds a stack already carrying rarity epic and tier 7, and two
        // pickups in a row must keep both, so a pickup does not roll again.
        ItemStack epic = HostTestSupport.rated(Items.IRON_SWORD, "epic", 7);
        ItemStack again = HostTestSupport.pickUp(epic.m_41777_());
        assertEquals("epic", again.m_41783_().m_128461_("R"));
        assertEquals(7, HostTestSupport.pickUp(again).m_41783_().m_128451_("T"));
    }

    @Test
    void craftedAndPeriodicScans() {
        // The assertions below expect the periodic scan to reach slot 17 but not slot 18.
        player.m_150109_().m_6836_(17, new ItemStack(Items.BOW));
        player.m_150109_().m_6836_(18, new ItemStack(Items.CROSSBOW));
        // After 19 ticks the scan has not run; the 20th tick is the first expected to rate slot
        // 17.
        game.tick(19);
        assertFalse(rated(player.m_150109_().m_8020_(17)), "before the 20th tick");
        game.tick();
        assertTrue(rated(player.m_150109_().m_8020_(17)), "slot 17 every 20 ticks");
        assertFalse(rated(player.m_150109_().m_8020_(18)), "slot 18 is not scanned");
        // The tick count is now 20; the crafted sword in slot 0 is expected to be rated on the
        // second tick after crafting, not the first.
        game.craft(player, new ItemStack(Items.IRON_SWORD));
        game.tick();
        ItemStack inSlot0 = player.m_150109_().m_8020_(0);
        assertFalse(rated(inSlot0), "crafted, one tick later");
        game.tick();
        assertTrue(rated(inSlot0), "crafted, two ticks later");
        // A crafted weapon's T is expected to be 0, whereas a picked-up one gets the tier its
        // draws decide (see tierBands).
        assertEquals(0, inSlot0.m_41783_().m_128451_("T"));
    }

    @Test
    void creativeHotbarScan() {
        // A stack already marked WR_Check true but never rolled: the periodic scan skips it, the creative one rolls it.
        ItemStack marked = new ItemStack(Items.IRON_SWORD), survival = new ItemStack(Items.IRON_SWORD);
        marked.m_41784_().m_128379_("WR_Check", true);
        survival.m_41784_().m_128379_("WR_Check", true);
        // A second player in survival holds the same kind of marked stack, so a creative-only scan
        // can be told apart from one over every player.
        ServerPlayer other = game.loginPlayer("Alex");
        player.f_8941_.setGameModeForPlayer(GameType.CREATIVE);
        player.m_150109_().m_6836_(0, marked);
        // Five sticks in the hotbar check that the creative scan leaves non-weapons untouched.
        ItemStack sticks = new ItemStack(Items.STICK, 5);
        player.m_150109_().m_6836_(1, sticks);
        other.m_150109_().m_6836_(0, survival);
        // After 99 ticks the marked stack is still unrated; the 100th tick is the first creative
        // scan expected, and it also sets WRCreative.
        game.tick(99);
        assertFalse(rated(marked));
        game.tick();
        assertTrue(rated(marked) && marked.m_41783_().m_128471_("WRCreative"), "creative hotbar every 100 ticks");
        assertFalse(rated(survival), "no creative scan in survival");
        assertFalse(sticks.m_41782_(), "a non-weapon gets no tag, so it still stacks");
    }

    /** A level random that answers the given draws in order. */
    private static RandomSource draws(double... values) {
        // Queued values are answered first, and once they run out every draw is 0.99.
        ArrayDeque<Double> queue = new ArrayDeque<>();
        for (double v : values) queue.add(v);
        return new RandomSource() {
            public long nextLong() { return 0; }
            public double m_188500_() { return queue.isEmpty() ? 0.99 : queue.poll(); }
            // The int draw consumes the next queued double and scales it, so 0.99 with bound 3
            // gives (int) 2.97 = 2.
            public int m_188503_(int bound) { return (int) (m_188500_() * bound); }
        };
    }

    @Test
    void tierBands() {
        // Each row is {first draw, second draw, expected T}. The rows expect: below 0.15 tier 0,
        // to 0.45 tier 1, to 0.75 tiers 2–4, to 0.92 tiers 5–7, to 0.985 tiers 8–9, to 0.995 tiers
        // 10–12, to 0.999 tiers 13–14, and from 0.999 tier 15. A second draw of 0 picks a band's
        // lowest tier and 0.99 its highest.
        double[][] cases = {{0.1499, 0, 0}, {0.15, 0, 1}, {0.4499, 0, 1}, {0.45, 0, 2}, {0.7499, 0.99, 4}, {0.75, 0, 5},
                {0.9199, 0.99, 7}, {0.92, 0, 8}, {0.9849, 0.99, 9}, {0.985, 0, 10}, {0.9949, 0.99, 12}, {0.995, 0, 13},
                {0.9989, 0.99, 14}, {0.999, 0, 15}};
        for (double[] c : cases) {
            // Each row gets a fresh random, so the pickup sees exactly its two draws before the
            // 0.99 fallback.
            game.getLevel().setRandom(draws(c[0], c[1]));
            assertEquals((int) c[2], HostTestSupport.pickUp(new ItemStack(Items.IRON_SWORD)).m_41783_().m_128451_("T"), "draw " + c[0]);
        }
    }

    @Test
    void rarityOpensWithMagicFind() {
        int[] req = UnifiedRarityUtil.getMFRequirements();
        // Each requirement is tried one below and exactly at its value; highest holds the top
        // RARITIES index expected for each, so index 1 opens at req[1] and index 2 at req[2].
        double[] mf = {req[1] - 1, req[1], req[2] - 1, req[2]};
        int[] highest = {0, 1, 1, 2};
        for (int i = 0; i < mf.length; i++) {
            HostTestSupport.attr(player, "attributecore:magic_find").m_22100_(mf[i]);
            int max = 0;
            // Only the highest index over 300 pickups is compared, so a reachable rarity has to
            // appear at least once in that many rolls for the assertion to pass.
            for (int n = 0; n < 300; n++) {
                String r = HostTestSupport.pickUp(new ItemStack(Items.IRON_SWORD)).m_41783_().m_128461_("R");
                for (int k = 0; k < UnifiedRarityUtil.RARITIES.size(); k++) if (UnifiedRarityUtil.RARITIES.get(k).key.equals(r)) max = Math.max(max, k);
            }
            assertEquals(highest[i], max, "magic find " + mf[i]);
        }
    }
}
