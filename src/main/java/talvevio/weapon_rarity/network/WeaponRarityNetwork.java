/*
 * Creates the mod's single packet channel and registers its message type on it under increasing
 * ids.
 */
package talvevio.weapon_rarity.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class WeaponRarityNetwork {
    private static final String PROTOCOL_VERSION = "1.0";
    /**
     * Both sides accept a peer only when its version string exactly equals PROTOCOL_VERSION.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("weaponrarity", "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );
    
    /**
     * packetId is never reset, so register should run once. A second call would register
     * SyncHealthPacket again under id 1.
     */
    private static int packetId = 0;
    
    public static void register() {
        INSTANCE.registerMessage(packetId++, SyncHealthPacket.class, 
                SyncHealthPacket::encode, SyncHealthPacket::decode, SyncHealthPacket::handle);
    }
}
