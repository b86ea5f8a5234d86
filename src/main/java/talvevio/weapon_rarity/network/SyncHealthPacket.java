/*
 * Carries a health value and a maximum as two floats to the client and applies them to the local
 * player. encode and decode define the wire format, and handle performs the update;
 * WeaponRarityNetwork registers all three on its channel.
 */
package talvevio.weapon_rarity.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.network.NetworkEvent;

public class SyncHealthPacket {
    private final float health;
    private final float maxHealth;

    public SyncHealthPacket(float health, float maxHealth) {
        this.health = health;
        this.maxHealth = maxHealth;
    }

    /**
     * Writes health first and maxHealth second. decode reads them in the same order, so changing
     * the order on only one side would swap the two values.
     */
    public static void encode(SyncHealthPacket msg, FriendlyByteBuf buf) {
        buf.writeFloat(msg.health);
        buf.writeFloat(msg.maxHealth);
    }

    public static SyncHealthPacket decode(FriendlyByteBuf buf) {
        return new SyncHealthPacket(buf.readFloat(), buf.readFloat());
    }

    public static void handle(SyncHealthPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The update is queued on the client's main thread instead of running on the network
        // thread. The packet is marked handled straight after it is queued.
        ctx.get().enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            LocalPlayer player = mc.f_91074_;
            // When there is no local player, the packet is dropped without effect.
            if (player == null) return;
            AttributeInstance attr = player.m_21051_(Attributes.f_22276_);
            // If the player has no instance of this attribute, maxHealth is dropped, but health is
            // still applied below.
            if (attr != null) {
                attr.m_22100_(msg.maxHealth);
            }
            player.m_21153_(msg.health);
        });
        ctx.get().setPacketHandled(true);
    }
}
