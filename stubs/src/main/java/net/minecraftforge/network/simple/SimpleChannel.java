// Stand-in for Forge's SimpleChannel.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import host.LocalConnection;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private record Codec<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> consumer, Optional<NetworkDirection> direction) {
    }

    private final ResourceLocation name;
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        registerMessage(index, messageType, encoder, decoder, messageConsumer, Optional.empty());
    }

    public synchronized <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                                 Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer,
                                                 Optional<NetworkDirection> networkDirection) {
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Duplicate message index " + index + " on channel " + name);
        Codec<M> codec = new Codec<>(index, messageType, encoder, decoder, messageConsumer, networkDirection);
        byIndex.put(index, codec);
        byType.put(messageType, codec);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, Optional.of(direction));
    }

    /** From the client to the server: the server runs the handler with the client's player as sender. */
    public <M> void sendToServer(M message) {
        ServerPlayer sender = LocalConnection.localPlayer();
        if (sender == null) {
            LocalConnection.report("[net] dropped " + message.getClass().getSimpleName() + " (client not connected)");
            return;
        }
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    /** From the server to the client of each player the target names. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ServerPlayer local = LocalConnection.localPlayer();
        for (ServerPlayer player : target.players()) {
            if (player != null && player == local) deliver(message, target.getDirection(), null);
            // Another player's client is not in this process: the message is shown as sent to it.
            else if (player != null) LocalConnection.report("[net] S->C to " + player.m_36316_().getName() + " " + message.getClass().getSimpleName());
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Codec<M> codec;
        synchronized (this) {
            codec = (Codec<M>) byType.get(message.getClass());
        }
        if (codec == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " for channel " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // The index is written as a short; Forge writes it as one unsigned byte, so the byte count
        // reported below is one more than Forge's payload.
        buf.writeShort(codec.index());
        codec.encoder().accept(message, buf);
        String tag = direction == NetworkDirection.PLAY_TO_SERVER ? "C->S" : "S->C";
        LocalConnection.report("[net] " + tag + " " + message.getClass().getSimpleName() + " (" + buf.readableBytes() + " bytes)");
        // The receiving side reads the message on its own thread, at the start of its next tick.
        Runnable receive = () -> receive(message, buf, direction, sender, tag);
        // Here the handler itself runs on the receiving side's main thread; in Forge it runs on
        // the network thread, which is why handlers enqueue their work.
        if (direction == NetworkDirection.PLAY_TO_SERVER) ServerLifecycleHooks.getCurrentServer().m_18707_(receive);
        else Minecraft.m_91087_().tell(receive);
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(M message, FriendlyByteBuf buf, NetworkDirection direction, ServerPlayer sender, String tag) {
        try {
            Codec<Object> received;
            synchronized (this) {
                received = (Codec<Object>) byIndex.get((int) buf.readShort());
            }
            if (received.direction().isPresent() && received.direction().get() != direction) {
                LocalConnection.report("[net] rejected " + message.getClass().getSimpleName() + ": registered for " + received.direction().get());
                return;
            }
            Object decoded = received.decoder().apply(buf);
            NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
            received.consumer().accept(decoded, () -> context);
        } catch (RuntimeException | LinkageError e) {
            // Each side runs apart in the game: a failing handler does not break the side that sent the message.
            System.err.println("[net] error handling " + message.getClass().getName() + " (" + tag + "): " + e);
            e.printStackTrace();
        } finally {
            buf.release();
        }
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final Optional<NetworkDirection> direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int id, Optional<NetworkDirection> direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler runs as enqueued work, and the packet is then marked handled. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = (msg, ctx) -> {
                ctx.get().enqueueWork(() -> handler.accept(msg, ctx));
                ctx.get().setPacketHandled(true);
            };
            return this;
        }

        public void add() {
            BiConsumer<M, FriendlyByteBuf> enc = encoder != null ? encoder : (m, b) -> { };
            // Without a decoder the handler gets null here; in Forge a message with no decoder is
            // never passed to its handler.
            Function<FriendlyByteBuf, M> dec = decoder != null ? decoder : b -> null;
            BiConsumer<M, Supplier<NetworkEvent.Context>> con = consumer != null ? consumer : (m, c) -> { };
            channel.registerMessage(id, type, enc, dec, con, direction);
        }
    }
}
