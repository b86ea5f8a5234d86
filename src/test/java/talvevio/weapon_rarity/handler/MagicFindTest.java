/*
 * Checks that earning advancements adds magic find, which is kept twice: as the amount in
 * MagicFindCapability and as the value of the attributecore:magic_find attribute, and each test
 * expects the two to match. Awards go through game.earnAdvancement. A returning player's login
 * gets its saved advancements from a listener registered once for the class. Respawns go through
 * game.respawn.
 */
package talvevio.weapon_rarity.handler;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.advancements.FrameType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import standin.Game;
import talvevio.weapon_rarity.HostTestSupport;
import talvevio.weapon_rarity.data.MagicFindCapability;

/** Job 9: advancements give magic find, kept in the capability and the attributecore:magic_find modifier. */
class MagicFindTest {
    /** Advancements a returning player has done before the login event (as loaded from its save). */
    private static final List<Advancement> SAVED = new ArrayList<>();
    private Game game;
    private ServerPlayer player;

    @BeforeAll
    static void loadSavedAdvancements() {
        // HIGHEST priority makes this listener run before lower-priority login handlers, so the
        // saved advancements are done by the time those see the player; it acts only for a player
        // named Returning.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, PlayerEvent.PlayerLoggedInEvent.class, e -> {
            if (!(e.getEntity() instanceof ServerPlayer p) || !p.getName().equals("Returning")) return;
            for (Advancement a : SAVED) {
                // Each saved advancement is added to the server's collection and then awarded, so
                // the player logs in with it already done.
                p.f_8924_.m_129889_().add(a);
                p.m_8960_().award(a);
            }
        });
    }

    @BeforeEach
    void start() {
        player = HostTestSupport.start();
        game = HostTestSupport.game;
    }

    /**
     * Builds a wrtest advancement titled "Title " + id, with an empty description and hidden set
     * to false; the tests vary only the frame and the toast and chat flags.
     */
    private static Advancement adv(String id, FrameType frame, boolean toast, boolean chat) {
        return new Advancement(new ResourceLocation("wrtest", id),
                new DisplayInfo(Component.m_237113_("Title " + id), Component.m_237119_(), frame, toast, chat, false));
    }

    private static int amount(ServerPlayer p) {
        return MagicFindCapability.get(p).getAmount();
    }

    private static double magicFind(ServerPlayer p) {
        return HostTestSupport.attr(p, "attributecore:magic_find").m_22135_();
    }

    @Test
    void goalGivesMagicFind() {
        game.earnAdvancement(player, adv("goal", FrameType.GOAL, true, true));
        // The chat line uses the advancement's title, so a goal titled "Title goal" gives "+35
        // Magic Find for Title goal".
        assertEquals("+35 Magic Find for Title goal", player.getChatMessages().get(0).getString());
        assertEquals(35, amount(player));
        assertEquals(35.0, magicFind(player));
    }

    @Test
    void framesAndIgnoredAdvancements() {
        // Six awards are made, including the task twice and one advancement with no display, yet
        // the test expects a total of 135 and only two chat lines.
        Advancement task = adv("task", FrameType.TASK, true, true);
        game.earnAdvancement(player, task);
        game.earnAdvancement(player, task);
        game.earnAdvancement(player, adv("challenge", FrameType.CHALLENGE, true, true));
        game.earnAdvancement(player, adv("no_toast", FrameType.CHALLENGE, false, true));
        game.earnAdvancement(player, adv("no_chat", FrameType.CHALLENGE, true, false));
        game.earnAdvancement(player, new Advancement(new ResourceLocation("wrtest", "recipe"), null));
        assertEquals(135, amount(player));
        assertEquals(135.0, magicFind(player));
        assertEquals(2, player.getChatMessages().size());
    }

    @Test
    void loginRebuildsFromDoneAdvancements() {
        // SAVED is static and the listener stays registered for the whole class, so the finally
        // block must clear it, or a later login named Returning would pick these up.
        SAVED.addAll(List.of(adv("task", FrameType.TASK, true, true), adv("challenge", FrameType.CHALLENGE, true, true),
                adv("quiet", FrameType.GOAL, true, false)));
        try {
            ServerPlayer returning = game.loginPlayer("Returning");
            assertEquals(135, amount(returning));
            assertEquals(135.0, magicFind(returning));
            // Rebuilding at login is expected to send no chat, even though the task and challenge
            // here announce in chat.
            assertTrue(returning.getChatMessages().isEmpty());
        } finally {
            SAVED.clear();
        }
    }

    @Test
    void cloneKeepsAndSavesIt() {
        game.earnAdvancement(player, adv("goal", FrameType.GOAL, true, true));
        ServerPlayer respawned = game.respawn(player);
        assertEquals(35, amount(respawned));
        assertEquals(35.0, magicFind(respawned));
        // The serialized caps store the amount as the integer "mf" under weaponrarity:magic_find.
        assertEquals(35, respawned.serializeCaps().m_128469_("weaponrarity:magic_find").m_128451_("mf"));
        // A second respawn passes false, and the amount and the attribute must still carry over.
        ServerPlayer backFromTheEnd = game.respawn(respawned, false);
        assertEquals(35, amount(backFromTheEnd));
        assertEquals(35.0, magicFind(backFromTheEnd));
    }
}
