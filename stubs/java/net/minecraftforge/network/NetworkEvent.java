// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): network events; its Context is handed to a packet handler.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;

public class NetworkEvent extends Event {
    /** What a packet handler gets: the receiving side, the sender on the server, and a work queue that runs at once. */
    public static class Context {
        private boolean packetHandled;

        /**
         * Both arguments are dropped; Forge's Context exposes getSender.
         */
        public Context(LogicalSide receptionSide, @Nullable ServerPlayer sender) {
        }

        /** The work runs now (no separate game thread in the stand-in). */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }
    }
}
