// Stand-in for Forge's PacketDistributor.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import host.LocalConnection;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(p -> List.of(p.get()));
    public static final PacketDistributor<ResourceKey<Level>> DIMENSION = new PacketDistributor<>(key -> {
        ResourceKey<Level> dim = key.get();
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : LocalConnection.players()) {
            if (p.m_9236_() != null && dim.equals(p.m_9236_().m_46472_())) out.add(p);
        }
        return out;
    });
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(e -> tracking(e.get(), false));
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(e -> tracking(e.get(), true));
    /**
     * This reaches everyone in the chunk's level; Forge sends only to players that have this chunk
     * in view.
     */
    public static final PacketDistributor<LevelChunk> TRACKING_CHUNK = new PacketDistributor<>(c -> inLevel(c.get().m_62953_()));

    private final Function<Supplier<T>, List<ServerPlayer>> resolver;

    private PacketDistributor(Function<Supplier<T>, List<ServerPlayer>> resolver) {
        this.resolver = resolver;
    }

    /** Players that see the entity: everyone in its level (the host keeps every entity in view), plus itself if asked. */
    private static List<ServerPlayer> tracking(Entity entity, boolean self) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : inLevel(entity.m_9236_())) {
            if (p != entity || self) out.add(p);
        }
        if (self && entity instanceof ServerPlayer sp && !out.contains(sp)) out.add(sp);
        return out;
    }

    private static List<ServerPlayer> inLevel(Level level) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : LocalConnection.players()) {
            if (p.m_9236_() == level) out.add(p);
        }
        return out;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> resolver.apply(input), NetworkDirection.PLAY_TO_CLIENT);
    }

    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;
        private final NetworkDirection direction;

        PacketTarget(Supplier<List<ServerPlayer>> players, NetworkDirection direction) {
            this.players = players;
            this.direction = direction;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /** The players this target names, worked out when the message is sent. */
        public List<ServerPlayer> players() {
            return players.get();
        }
    }
}
