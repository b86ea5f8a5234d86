// Stand-in for Minecraft 1.20.1 / Forge 47 (stubs/): a channel of indexed messages; the host hands it a packet, which it encodes, decodes and handles.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    /** One registered message type. */
    public record Message<MSG>(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
                               Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final String protocolVersion;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final List<Message<?>> messages = new ArrayList<>();

    public SimpleChannel(ResourceLocation name, String protocolVersion, Predicate<String> clientAcceptedVersions,
                         Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.protocolVersion = protocolVersion;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                      Function<FriendlyByteBuf, MSG> decoder,
                                      BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        for (Message<?> m : messages) {
            if (m.index() == index) throw new IllegalStateException("Message index " + index + " used twice on " + name);
        }
        messages.add(new Message<>(index, messageType, encoder, decoder, messageConsumer));
    }

    public ResourceLocation getName() {
        return name;
    }

    /** Plain: the protocol version and whether both sides accept a peer with this version. */
    public String getProtocolVersion() {
        return protocolVersion;
    }

    public boolean accepts(String version) {
        return clientAcceptedVersions.test(version) && serverAcceptedVersions.test(version);
    }

    /** Plain: the registered messages in registration order. */
    public List<Message<?>> getMessages() {
        return List.copyOf(messages);
    }

    /**
     * Plain: delivers a packet as if it crossed the network to the given side: encodes it into a
     * FriendlyByteBuf, decodes a new message from it, and runs the handler with a Context.
     * Returns the context (read getPacketHandled()).
     */
    @SuppressWarnings("unchecked")
    public <MSG> NetworkEvent.Context deliver(MSG packet, LogicalSide toSide, @Nullable ServerPlayer sender) {
        Message<MSG> message = null;
        for (Message<?> m : messages) {
            if (m.type() == packet.getClass()) message = (Message<MSG>) m;
        }
        if (message == null) throw new IllegalArgumentException("No message registered for " + packet.getClass().getName() + " on " + name);
        // Forge writes the message index into the buffer ahead of the payload. Here the buffer
        // holds only the encoder's bytes, and the message is found by the packet's class.
        FriendlyByteBuf buf = new FriendlyByteBuf();
        message.encoder().accept(packet, buf);
        MSG decoded = message.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(toSide, toSide.isServer() ? sender : null);
        message.handler().accept(decoded, () -> context);
        return context;
    }

    /** Plain: a packet from the server to the client. */
    public <MSG> NetworkEvent.Context deliverToClient(MSG packet) {
        return deliver(packet, LogicalSide.CLIENT, null);
    }
}
