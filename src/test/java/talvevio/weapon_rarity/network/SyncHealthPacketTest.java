/*
 * Sends a SyncHealthPacket through WeaponRarityNetwork.INSTANCE and checks that only the local
 * player's health changes, and that a game with no local player still marks the packet handled.
 */
package talvevio.weapon_rarity.network;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import standin.Game;
import talvevio.weapon_rarity.HostTestSupport;

/** Job 14: a SyncHealthPacket handed to the channel sets the local player's health. */
class SyncHealthPacketTest {
    @Test
    void packetSetsLocalHealth() {
        var player = HostTestSupport.start();
        Game game = HostTestSupport.game;
        // The constructor takes health 25 and then max health 30, as the two reads below show.
        assertTrue(game.sendPacket(WeaponRarityNetwork.INSTANCE, new SyncHealthPacket(25.0F, 30.0F)).getPacketHandled());
        assertEquals(30.0F, game.getLocalPlayer(player).getMaxHealth(), "max health first, so the health is not cut to 20");
        assertEquals(25.0F, game.getLocalPlayer(player).getHealth());
        assertEquals(20.0F, player.getHealth(), "the server player is not touched");
        // A fresh Game.start() has no local player, yet the packet must still be marked handled.
        assertTrue(Game.start().sendPacket(WeaponRarityNetwork.INSTANCE, new SyncHealthPacket(5.0F, 20.0F)).getPacketHandled(),
                "no local player yet: dropped");
    }
}
