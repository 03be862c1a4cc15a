// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.Fluid;
import host.LocalConnection;

/** Server-side level: owns its server, seed and scheduled ticks, and advances time when ticked. */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final List<ScheduledTick> blockTicks = new ArrayList<>();

    /** The chunk generator of this dimension (null: its chunks stay air) and its biome's features, in step order. */
    private final net.minecraft.world.level.chunk.ChunkGenerator generator;
    private final List<net.minecraft.world.level.levelgen.feature.ConfiguredFeature<?, ?>> features;
    private final DimensionType dimensionType;
    private final java.util.Set<Long> generated = new java.util.HashSet<>();

    /** A level of the game's own dimensions, whose types name effects under the dimensions' ids. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        this(server, dimension, seed, null, List.of(), new DimensionType(dimension.m_135782_()));
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed, net.minecraft.world.level.chunk.ChunkGenerator generator,
                       List<net.minecraft.world.level.levelgen.feature.ConfiguredFeature<?, ?>> features, DimensionType dimensionType) {
        super(dimension, false, server.m_129900_(), new net.minecraft.core.RegistryAccess.Frozen());
        this.server = server;
        this.dimensionType = dimensionType;
        this.seed = seed;
        this.generator = generator;
        this.features = features;
        loadSavedData();
    }

    /** Where this level keeps its saved data: world/data for the overworld, world/dimensions/<ns>/<path>/data for the others. */
    private java.nio.file.Path dataFolder() {
        java.nio.file.Path world = net.minecraftforge.fml.loading.FMLPaths.GAMEDIR.get().resolve("world");
        if (m_46472_() == Level.f_46428_) return world.resolve("data");
        return world.resolve("dimensions").resolve(m_46472_().m_135782_().m_135827_()).resolve(m_46472_().m_135782_().m_135815_()).resolve("data");
    }

    /** Forge keeps a level's capabilities as its saved data "capabilities". */
    private void loadSavedData() {
        java.nio.file.Path file = dataFolder().resolve("capabilities.dat");
        if (!java.nio.file.Files.isRegularFile(file)) return;
        try (java.io.DataInputStream in = new java.io.DataInputStream(java.nio.file.Files.newInputStream(file))) {
            deserializeCaps(net.minecraft.nbt.NbtIo.m_128928_(in).m_128469_("data"));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Saves the level's saved data (its capabilities). */
    public void m_8643_(Object progress, boolean flush, boolean skipSave) {
        if (skipSave) return;
        try {
            java.nio.file.Files.createDirectories(dataFolder());
            net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
            tag.m_128365_("data", serializeCaps());
            try (java.io.DataOutputStream out = new java.io.DataOutputStream(java.nio.file.Files.newOutputStream(dataFolder().resolve("capabilities.dat")))) {
                net.minecraft.nbt.NbtIo.m_128941_(tag, out);
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** A chunk asked for the first time is made: its generator fills it, then its biome's features decorate it. */
    @Override
    public net.minecraft.world.level.chunk.LevelChunk m_46745_(BlockPos pos) {
        net.minecraft.world.level.chunk.LevelChunk chunk = super.m_46745_(pos);
        if (generator != null && generated.add(chunk.m_7697_().m_45588_())) {
            generator.m_213974_(Runnable::run, null, null, null, chunk).join();
            BlockPos origin = new BlockPos(chunk.m_7697_().m_45604_(), m_141937_(), chunk.m_7697_().m_45605_());
            net.minecraft.util.RandomSource random = net.minecraft.util.RandomSource.m_216335_(seed ^ chunk.m_7697_().m_45588_());
            WorldGenRegion region = new WorldGenRegion(this);
            for (net.minecraft.world.level.levelgen.feature.ConfiguredFeature<?, ?> feature : features) feature.m_224953_(region, generator, random, origin);
        }
        return chunk;
    }

    /** The chunks around each player are loaded (and made, if new), as the game's chunk map keeps them. */
    private void loadChunksAroundPlayers() {
        if (generator == null) return;
        for (ServerPlayer player : m_6907_()) {
            int before = generated.size();
            for (int dx = -2; dx <= 2; dx++)
                for (int dz = -2; dz <= 2; dz++) m_46745_(player.m_20183_().m_7918_(dx * 16, 0, dz * 16));
            if (generated.size() > before) {
                BlockPos below = player.m_20183_().m_7495_();
                while (below.m_123342_() > m_141937_() && m_8055_(below).m_60795_()) below = below.m_7495_();
                System.out.printf("[world] %s: made %d chunks around %s; the first block below it is %s at y %d%n", m_46472_().m_135782_(),
                        generated.size() - before, player.m_36316_().getName(), net.minecraft.core.registries.BuiltInRegistries.BLOCK.m_7981_(m_8055_(below).m_60734_()), below.m_123342_());
            }
        }
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        this(server, dimension, 0L);
    }

    @Override
    public MinecraftServer m_7654_() { return server; }

    public DimensionType m_6042_() { return dimensionType; }

    /**
     * Adds the entity and prints it, as the player would see it appear. The server's add-entity packet
     * gives the client of this dimension its own copy of any entity but a player, under the same id.
     */
    @Override
    public boolean m_7967_(Entity entity) {
        boolean added = super.m_7967_(entity);
        if (!added) return false;
        System.out.printf("[entity] added %s #%d at %.1f %.1f %.1f%n", BuiltInRegistries.ENTITY_TYPE.m_7981_(entity.m_6095_()),
                entity.m_19879_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
        ClientLevel client = client();
        if (client != null) sendEntity(client, entity);
        return true;
    }

    private static void sendEntity(ClientLevel client, Entity entity) {
        if (entity instanceof Player) return;
        Entity copy = entity.m_6095_().m_20615_(client);
        if (copy != null) {
            copy.m_20084_(entity.m_20148_());
            copy.m_7678_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_146908_(), entity.m_146909_());
            client.m_104627_(entity.m_19879_(), copy);
        }
    }

    /** The chunk and add-entity packets of a client that came into this dimension: its level gets this level's blocks and entities. */
    public void sendToClient() {
        ClientLevel client = client();
        if (client == null) return;
        blockStates.forEach((pos, state) -> client.m_7731_(pos, state, 3));
        for (Entity entity : liveEntities()) sendEntity(client, entity);
    }

    /** Removes the entity; the client of this dimension drops its copy. */
    @Override
    public void removeEntity(Entity entity) {
        super.removeEntity(entity);
        System.out.printf("[entity] removed %s #%d%n", BuiltInRegistries.ENTITY_TYPE.m_7981_(entity.m_6095_()), entity.m_19879_());
        ClientLevel client = client();
        if (client != null && !(entity instanceof Player)) client.m_104739_(entity.m_19879_(), Entity.RemovalReason.DISCARDED);
    }

    /** The client's level when it shows this dimension, else null. */
    private ClientLevel client() {
        ClientLevel client = Minecraft.m_91087_().f_91073_;
        return client != null && client.m_46472_() == m_46472_() ? client : null;
    }

    /** Sets the block; the server sends the change to the client, whose level of this dimension takes it too. */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        boolean changed = super.m_7731_(pos, state, flags);
        ClientLevel client = client();
        if (changed && client != null) client.m_7731_(pos, state, flags);
        return changed;
    }

    /** The server sends a sound to every player but the one who made it; this process's client plays it. */
    @Override
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        ClientLevel client = client();
        if (client != null && player != LocalConnection.localPlayer())
            client.m_7785_(x, y, z, sound, source, volume, pitch, false);
    }

    public ServerLevel m_6018_() { return this; }

    public long m_7328_() { return seed; }

    public void m_8615_(long time) { this.dayTime = time; }

    public Entity m_8791_(UUID uuid) { return getEntityByUuid(uuid); }

    public Iterable<Entity> m_8583_() { return liveEntities(); }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : liveEntities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    /**
     * Sends the particles to each player of this level within 32 blocks (the level-particles packet); this
     * process's client spawns them, spread by the offsets as the game's client does. Returns the players sent to.
     */
    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int sent = 0;
        for (ServerPlayer player : m_6907_()) {
            if (player.m_20275_(x, y, z) > 32.0 * 32.0) continue;
            sent++;
            if (player != LocalConnection.localPlayer()) continue;
            Minecraft.m_91087_().tell(() -> {
                ClientLevel client = client();
                if (client == null) return;
                if (count == 0) {
                    client.m_7106_(options, x, y, z, dx * speed, dy * speed, dz * speed);
                    return;
                }
                java.util.Random random = java.util.concurrent.ThreadLocalRandom.current();
                for (int i = 0; i < count; i++) {
                    client.m_7106_(options, x + random.nextGaussian() * dx, y + random.nextGaussian() * dy, z + random.nextGaussian() * dz,
                            random.nextGaussian() * speed, random.nextGaussian() * speed, random.nextGaussian() * speed);
                }
            });
        }
        return sent;
    }

    /** A block entity's update packet (its m_58483_) goes to the players of this level, whose client hands it to its own copy. */
    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity blockEntity = m_7702_(pos);
        net.minecraft.network.protocol.Packet<?> packet = blockEntity == null ? null : blockEntity.m_58483_();
        if (packet == null) return;
        for (ServerPlayer player : m_6907_()) {
            if (player.f_8906_ != null) player.f_8906_.m_9829_(packet);
        }
    }

    @Override
    public void m_186460_(BlockPos pos, Block block, int delay) {
        blockTicks.add(new ScheduledTick(pos.m_7949_(), block, gameTime + Math.max(1, delay)));
    }

    @Override
    public void m_186469_(BlockPos pos, Fluid fluid, int delay) {}

    /** One game tick: time, scheduled and random block ticks, then every live entity. */
    public void m_8793_(BooleanSupplier hasTimeLeft) {
        gameTime++;
        loadChunksAroundPlayers();
        if (m_46469_().m_46207_(GameRules.f_46140_)) dayTime++;
        Iterator<ScheduledTick> it = blockTicks.iterator();
        List<ScheduledTick> due = new ArrayList<>();
        while (it.hasNext()) {
            ScheduledTick t = it.next();
            if (t.time() <= gameTime) {
                due.add(t);
                it.remove();
            }
        }
        for (ScheduledTick t : due) {
            BlockState state = m_8055_(t.pos());
            if (state.m_60713_(t.block())) state.m_222963_(this, t.pos(), f_46441_);
        }
        int randomTicks = m_46469_().m_46215_(GameRules.f_46143_);
        if (randomTicks > 0) {
            for (BlockPos pos : new ArrayList<>(blockStates.keySet())) {
                BlockState state = m_8055_(pos);
                if (state.m_60823_() && f_46441_.m_188503_(4096) < randomTicks) state.m_222972_(this, pos, f_46441_);
            }
        }
        for (Entity e : liveEntities()) m_46653_(Entity::m_8119_, e);
    }

    public void tick(BooleanSupplier hasTimeLeft) { m_8793_(hasTimeLeft); }

    private record ScheduledTick(BlockPos pos, Block block, long time) {}
}
