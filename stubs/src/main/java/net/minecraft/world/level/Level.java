// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/** A world holding its entities, block states and block entities in plain maps. */
public class Level extends CapabilityProvider<Level> implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end"));

    public final boolean f_46443_;
    public final RandomSource f_46441_;
    private final ResourceKey<Level> dimension;
    private final GameRules gameRules;
    private final RegistryAccess registryAccess;
    protected final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
    protected final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    protected final Map<BlockPos, BlockState> blockStates = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private DamageSources damageSources;
    private final Scoreboard scoreboard = new Scoreboard();
    protected long gameTime;
    protected long dayTime;
    protected BlockPos sharedSpawn = new BlockPos(0, 64, 0);
    protected float sharedSpawnAngle;

    public Level(ResourceKey<Level> dimension, boolean clientSide) {
        this(dimension, clientSide, new GameRules(), new RegistryAccess.Frozen());
    }

    public Level(ResourceKey<Level> dimension, boolean clientSide, GameRules gameRules, RegistryAccess registryAccess) {
        super(Level.class);
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.f_46441_ = RandomSource.m_216327_();
        this.gameRules = gameRules;
        this.registryAccess = registryAccess;
    }

    /** Ticks one entity: both sides tick each live entity through here, as the game does. */
    public <T extends Entity> void m_46653_(Consumer<T> consumer, T entity) { consumer.accept(entity); }
    /**
     * Minecraft wraps the tick and turns any throwable into a crash report; here exceptions
     * propagate unchanged.
     */
    public <T extends Entity> void guardEntityTick(Consumer<T> consumer, T entity) { m_46653_(consumer, entity); }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public boolean m_5776_() { return f_46443_; }
    public boolean isClientSide() { return m_5776_(); }
    public GameRules m_46469_() { return gameRules; }
    public RegistryAccess m_9598_() { return registryAccess; }

    public DamageSources m_269111_() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess);
        return damageSources;
    }

    public Scoreboard m_6188_() { return scoreboard; }
    public RandomSource m_213780_() { return f_46441_; }
    public MinecraftServer m_7654_() { return null; }

    public long m_46467_() { return gameTime; }
    public long m_46468_() { return dayTime; }
    public void setGameTime(long time) { this.gameTime = time; }

    public float m_46942_(float partialTick) {
        // Every dimension follows dayTime here; Minecraft's nether and end use the fixed time of
        // their dimension type.
        double d0 = (dayTime / 24000.0 - 0.25) - Math.floor(dayTime / 24000.0 - 0.25);
        double d1 = 0.5 - Math.cos(d0 * Math.PI) / 2.0;
        return (float) ((d0 * 2.0 + d1) / 3.0);
    }

    /** Sky darkening from 0 (noon) to 11 (midnight), following the day time. */
    public int m_46803_() {
        // Rain and thunder add no darkening here, unlike Minecraft.
        double f = 1.0 - (Math.cos(m_46942_(1.0F) * Math.PI * 2.0) * 2.0 + 0.5);
        return (int) (Math.max(0.0, Math.min(1.0, f)) * 11.0);
    }

    public int m_45524_(BlockPos pos, int amount) {
        // There is no light engine: block light is never counted and any non-air block above shuts
        // out the sky, whereas Minecraft reads both from its light engine.
        for (int y = pos.m_123342_() + 1; y < m_151558_(); y++) {
            if (blockStates.containsKey(new BlockPos(pos.m_123341_(), y, pos.m_123343_()))
                    && !m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_60795_()) {
                return 0;
            }
        }
        return Math.max(0, 15 - m_46803_() - amount);
    }

    /**
     * Fixed for every dimension; Minecraft takes height and bottom from the dimension type, which
     * spans 0 to 256 in the nether.
     */
    public int m_141928_() { return 384; }
    public int m_141937_() { return -64; }

    // ---- entities ----

    /** Adds the entity unless an EntityJoinLevelEvent listener cancels it. */
    public boolean m_7967_(Entity entity) {
        if (entity == null) return false;
        entity.m_284535_(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false))) return false;
        entitiesById.put(entity.m_19879_(), entity);
        entitiesByUuid.put(entity.m_20148_(), entity);
        entity.onAddedToWorld();
        return true;
    }

    /** Drops the entity from this level's lists. */
    public void removeEntity(Entity entity) {
        entitiesById.remove(entity.m_19879_());
        entitiesByUuid.remove(entity.m_20148_());
    }

    protected List<Entity> liveEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entitiesById.values())) {
            if (e.m_213877_()) removeEntity(e);
            else out.add(e);
        }
        return out;
    }

    public Entity m_6815_(int id) {
        Entity e = entitiesById.get(id);
        return e == null || e.m_213877_() ? null : e;
    }

    public Entity getEntityByUuid(UUID uuid) {
        Entity e = entitiesByUuid.get(uuid);
        return e == null || e.m_213877_() ? null : e;
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : liveEntities()) {
            if (e != except && e.m_20191_().m_82381_(box) && (filter == null || filter.test(e))) out.add(e);
        }
        return out;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : liveEntities()) {
            if (type.isInstance(e) && e.m_20191_().m_82381_(box)) {
                T t = type.cast(e);
                if (filter == null || filter.test(t)) out.add(t);
            }
        }
        return out;
    }

    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : liveEntities()) if (e instanceof Player p) out.add(p);
        return out;
    }

    // ---- blocks ----

    public BlockState m_8055_(BlockPos pos) {
        // Unset positions, even outside the build height, give plain air here; Minecraft gives
        // void air outside that height.
        BlockState state = blockStates.get(pos);
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * Only neighbour shape updates happen here; Minecraft also runs the onPlace and onRemove hooks
     * and, per the flags, neighbour block updates and client sync.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) return false;
        BlockPos key = pos.m_7949_();
        BlockState old = m_8055_(key);
        if (state.m_60795_()) blockStates.remove(key);
        else blockStates.put(key, state);
        if (old.m_60734_() != state.m_60734_()) {
            BlockEntity oldBe = blockEntities.remove(key);
            if (oldBe != null) oldBe.m_7651_();
            if (state.m_60734_() instanceof EntityBlock eb) {
                BlockEntity be = eb.m_142194_(key, state);
                if (be != null) m_151523_(be);
            }
        } else {
            BlockEntity be = blockEntities.get(key);
            if (be != null) be.m_155250_(state);
        }
        if ((flags & 16) == 0 && old != state && shapeUpdateDepth < 512) updateNeighbourShapes(key, state, flags);
        return true;
    }

    private int shapeUpdateDepth;

    /** Each neighbour may change its state for the new one (updateShape): a stem without its farmland turns to air. */
    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags) {
        shapeUpdateDepth++;
        try {
            for (net.minecraft.core.Direction direction : net.minecraft.core.Direction.values()) {
                BlockPos neighbour = pos.m_121945_(direction);
                BlockState current = m_8055_(neighbour);
                if (current.m_60795_()) continue;
                BlockState updated = current.m_60734_().m_7417_(current, direction.m_122424_(), state, this, neighbour, pos);
                // Minecraft destroys a neighbour whose new state is air, dropping its loot unless
                // flag 32 is set; here it is simply set.
                if (updated != current) m_7731_(neighbour, updated, flags & ~32);
            }
        } finally {
            shapeUpdateDepth--;
        }
    }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    /**
     * Always air with flags 3 here; Minecraft leaves the position's fluid block and adds flag 64
     * when isMoving is true.
     */
    public boolean m_7471_(BlockPos pos, boolean isMoving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }

    public boolean m_46961_(BlockPos pos, boolean dropBlock) {
        // dropBlock is ignored, with no loot and no break effects, unlike Minecraft, which also
        // leaves the fluid's block.
        if (m_8055_(pos).m_60795_()) return false;
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public void m_151523_(BlockEntity be) {
        be.m_142339_(this);
        blockEntities.put(be.m_58899_(), be);
    }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    public boolean m_46805_(BlockPos pos) { return m_46749_(pos); }

    public LevelChunk m_46745_(BlockPos pos) {
        int cx = pos.m_123341_() >> 4, cz = pos.m_123343_() >> 4;
        return chunks.computeIfAbsent(((long) cx << 32) | (cz & 0xFFFFFFFFL), k -> new LevelChunk(this, new ChunkPos(cx, cz)));
    }

    public BlockPos m_220360_() { return sharedSpawn; }
    public float m_220361_() { return sharedSpawnAngle; }

    /**
     * Scheduled block and fluid ticks are dropped here; Minecraft runs them after the delay.
     */
    public void m_186460_(BlockPos pos, Block block, int delay) {}
    public void m_186469_(BlockPos pos, Fluid fluid, int delay) {}

    // ---- sounds, particles, explosions: nothing audible or visible here ----

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_6269_(Player player, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), sound, source, volume, pitch);
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}

    public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {}

    /**
     * Explodes: on the server, entities within twice the radius (but the source) take vanilla's
     * explosion damage, as if fully exposed (no block shielding); no blocks break.
     */
    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius, interaction != ExplosionInteraction.NONE);
        if (!f_46443_) {
            float reach = radius * 2.0F;
            AABB box = new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
            for (Entity entity : m_6249_(source, box, e -> true)) {
                double dx = entity.m_20185_() - x, dy = entity.m_20188_() - y, dz = entity.m_20189_() - z;
                double distance = Math.sqrt(entity.m_20275_(x, y, z)) / reach;
                if (distance > 1.0 || dx * dx + dy * dy + dz * dz == 0.0) continue;
                double impact = 1.0 - distance;
                // No knockback is applied here; Minecraft also pushes each hit entity away, scaled
                // by the impact.
                entity.m_6469_(m_269111_().m_269298_(DamageTypes.EXPLOSION, source, source), (int) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            }
        }
        return explosion;
    }

    @Override
    public void close() {
        entitiesById.clear();
        entitiesByUuid.clear();
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }
}
