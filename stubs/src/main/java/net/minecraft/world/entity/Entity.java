// Stand-in for Minecraft's Entity (Forge-patched: capabilities, persistent data).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public class Entity extends CapabilityProvider<Entity> implements CommandSource {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    protected String stringUUID;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private boolean onGround;
    private boolean wasTouchingWater;
    private boolean inLava;
    private boolean swimming;
    private boolean noGravity;
    private boolean invisible;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private boolean invulnerable;
    private int remainingFireTicks;
    private Pose pose = Pose.STANDING;
    private Component customName;
    private boolean customNameVisible;
    private RemovalReason removalReason;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;

    public double f_19854_, f_19855_, f_19856_;
    /** Mapped-name copies of f_19854_/f_19855_/f_19856_ (Java fields cannot alias; kept equal by setOldPos). */
    public double xo, yo, zo;
    public double f_19790_, f_19791_, f_19792_;
    public float f_19859_;
    public float f_19860_;
    /** Mapped-name copy of f_19860_ (refreshed by LivingEntity each tick). */
    public float xRotO;
    public boolean f_19862_;
    public boolean f_19864_;
    public boolean f_19794_;
    public boolean f_19811_;
    public boolean f_19812_;
    public int f_19797_;
    public int f_19802_;
    public float f_19789_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;

    /**
     * Forge's constructor also posts an EntityConstructing event before gathering capabilities;
     * this one posts none.
     */
    public Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        this.uuid = UUID.randomUUID();
        this.stringUUID = uuid.toString();
        this.dimensions = type != null ? type.m_20680_() : EntityDimensions.m_20395_(0.6F, 1.8F);
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0.0, 0.0, 0.0);
        this.eyeHeight = m_6380_(Pose.STANDING, dimensions);
        this.gatherCapabilities();
    }

    // ---- identity / type / level
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public Level level() { return m_9236_(); }
    public void m_284535_(Level level) { this.level = level; }
    public int m_19879_() { return id; }
    public int getId() { return m_19879_(); }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID uuid) { this.uuid = uuid; this.stringUUID = uuid.toString(); }
    public String m_20149_() { return stringUUID; }
    public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }
    public RandomSource m_217043_() { return f_19796_; }
    public DamageSources m_269291_() { return level.m_269111_(); }

    // ---- position
    public double m_20185_() { return position.x; }
    public double getX() { return m_20185_(); }
    public double m_20186_() { return position.y; }
    public double getY() { return m_20186_(); }
    public double m_20189_() { return position.z; }
    public double getZ() { return m_20189_(); }
    public double m_20227_(double scale) { return position.y + m_20206_() * scale; }
    public double m_20165_(double scale) { return position.x + m_20205_() * scale; }
    public double m_20246_(double scale) { return position.z + m_20205_() * scale; }
    public double m_20208_(double scale) { return m_20165_((2.0 * f_19796_.m_188500_() - 1.0) * scale); }
    public double m_20187_() { return m_20227_(f_19796_.m_188500_()); }
    public double m_20262_(double scale) { return m_20246_((2.0 * f_19796_.m_188500_() - 1.0) * scale); }
    public double m_20188_() { return position.y + eyeHeight; }
    public Vec3 m_20182_() { return position; }
    public BlockPos m_20183_() {
        if (blockPosition == null) blockPosition = new BlockPos((int) Math.floor(position.x), (int) Math.floor(position.y), (int) Math.floor(position.z));
        return blockPosition;
    }
    public Vec3 m_146892_() { return new Vec3(position.x, m_20188_(), position.z); }
    public Vec3 m_20299_(float partialTick) {
        double x = f_19854_ + (position.x - f_19854_) * partialTick;
        double y = f_19855_ + (position.y - f_19855_) * partialTick + eyeHeight;
        double z = f_19856_ + (position.z - f_19856_) * partialTick;
        return new Vec3(x, y, z);
    }

    public void m_20343_(double x, double y, double z) {
        if (position.x != x || position.y != y || position.z != z) {
            position = new Vec3(x, y, z);
            blockPosition = null;
        }
    }
    public void m_6034_(double x, double y, double z) {
        m_20343_(x, y, z);
        m_20011_(dimensions.m_20393_(x, y, z));
    }
    public void m_146884_(Vec3 pos) { m_6034_(pos.x, pos.y, pos.z); }
    public void m_20248_(double x, double y, double z) {
        m_6034_(x, y, z);
        f_19790_ = x; f_19791_ = y; f_19792_ = z;
        setOldPos(x, y, z);
    }
    private void setOldPos(double x, double y, double z) {
        f_19854_ = xo = x; f_19855_ = yo = y; f_19856_ = zo = z;
    }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_20248_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        f_19859_ = yRot; f_19860_ = xRot;
    }
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }

    // ---- motion
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { this.deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }
    /** The game's push; the host pushes no entities, so only the mod's overrides (BjEntity) need it. */
    public void m_7334_(Entity other) {}
    /**
     * Moves by the given offset as far as the blocks' collision boxes let it (along y, then x, then z,
     * as the game collides), noting a horizontal collision when x or z was cut short.
     */
    public void m_6478_(MoverType mover, Vec3 offset) {
        // Unlike the game's move, nothing here sets onGround, vertical-collision flags or fall
        // distance, a vertical hit keeps the y speed, and there is no step-up onto blocks.
        Vec3 allowed = f_19794_ || level == null ? offset : collide(offset);
        boolean xCut = Math.abs(allowed.x - offset.x) > 1.0E-6, zCut = Math.abs(allowed.z - offset.z) > 1.0E-6;
        f_19862_ = xCut || zCut;
        if (f_19862_) m_20334_(xCut ? 0.0 : deltaMovement.x, deltaMovement.y, zCut ? 0.0 : deltaMovement.z);
        if (allowed.m_82556_() == 0.0) return;
        m_6034_(position.x + allowed.x, position.y + allowed.y, position.z + allowed.z);
    }

    private Vec3 collide(Vec3 offset) {
        AABB box = m_20191_();
        if (box == null || offset.m_82556_() == 0.0) return offset;
        List<AABB> walls = new ArrayList<>();
        AABB swept = box.m_82369_(offset);
        net.minecraft.world.phys.shapes.CollisionContext context = net.minecraft.world.phys.shapes.CollisionContext.m_82750_(this);
        for (int x = (int) Math.floor(swept.minX); x <= (int) Math.floor(swept.maxX); x++)
            for (int y = (int) Math.floor(swept.minY); y <= (int) Math.floor(swept.maxY); y++)
                for (int z = (int) Math.floor(swept.minZ); z <= (int) Math.floor(swept.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    net.minecraft.world.level.block.state.BlockState state = level.m_8055_(pos);
                    if (state.m_60795_()) continue;
                    for (AABB part : state.m_60742_(level, pos, context).m_83299_()) walls.add(part.m_82386_(x, y, z));
                }
        double dy = clip(walls, box, 1, offset.y);
        box = box.m_82386_(0.0, dy, 0.0);
        // X is always clipped before z; the game clips z first when the z move is the larger of
        // the two.
        double dx = clip(walls, box, 0, offset.x);
        box = box.m_82386_(dx, 0.0, 0.0);
        double dz = clip(walls, box, 2, offset.z);
        return new Vec3(dx, dy, dz);
    }

    /** How far the box may go along the axis (0 x, 1 y, 2 z) before it meets one of the walls. */
    private static double clip(List<AABB> walls, AABB box, int axis, double distance) {
        for (AABB wall : walls) {
            double[] w = {wall.minX, wall.minY, wall.minZ, wall.maxX, wall.maxY, wall.maxZ};
            double[] b = {box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ};
            boolean overlaps = true;
            for (int other = 0; other < 3; other++) {
                if (other != axis && !(w[other + 3] > b[other] + 1.0E-7 && w[other] < b[other + 3] - 1.0E-7)) overlaps = false;
            }
            if (!overlaps) continue;
            // It stops just short of the wall, so that the boxes touch and do not overlap by a rounding error.
            if (distance > 0.0 && w[axis] >= b[axis + 3] - 1.0E-7) distance = Math.max(0.0, Math.min(distance, w[axis] - b[axis + 3] - 1.0E-7));
            else if (distance < 0.0 && w[axis + 3] <= b[axis] + 1.0E-7) distance = Math.min(0.0, Math.max(distance, w[axis + 3] - b[axis] + 1.0E-7));
        }
        return distance;
    }

    /** Whether any block the box touches holds the fluid. */
    private boolean touchesFluid(AABB box, net.minecraft.world.level.material.Fluid fluid) {
        // Matches only the exact fluid given, so flowing water does not count as water; the game
        // tests a fluid tag and the fluid's height.
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++)
                    if (level.m_8055_(new BlockPos(x, y, z)).m_60819_().m_76152_() == fluid) return true;
        return false;
    }
    public void move(MoverType mover, Vec3 offset) { m_6478_(mover, offset); }
    /** Accelerates by the input vector (scaled to the speed, at most length 1) turned to the entity's facing. */
    public void m_19920_(float speed, Vec3 input) {
        double length = input.m_82556_();
        if (length < 1.0E-7) return;
        Vec3 v = (length > 1.0 ? input.m_82541_() : input).m_82490_(speed);
        double sin = Math.sin(yRot * Math.PI / 180.0), cos = Math.cos(yRot * Math.PI / 180.0);
        m_20256_(deltaMovement.m_82520_(v.x * cos - v.z * sin, v.y, v.z * cos + v.x * sin));
    }
    /** Turns by mouse movement: 0.15 degrees a unit, the pitch kept within straight up and down. */
    public void m_19884_(double yRotDelta, double xRotDelta) {
        m_146926_(Math.max(-90.0F, Math.min(90.0F, xRot + (float) xRotDelta * 0.15F)));
        m_146922_(yRot + (float) yRotDelta * 0.15F);
        f_19860_ += (float) xRotDelta * 0.15F;
        f_19859_ += (float) yRotDelta * 0.15F;
    }
    public boolean m_20096_() { return onGround; }
    public boolean onGround() { return m_20096_(); }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    // ---- rotation
    public float m_146908_() { return yRot; }
    public void m_146922_(float yRot) {
        if (!Float.isFinite(yRot)) return;
        this.yRot = yRot;
    }
    public float m_146909_() { return xRot; }
    public float getXRot() { return m_146909_(); }
    public void m_146926_(float xRot) {
        if (!Float.isFinite(xRot)) return;
        this.xRot = xRot;
    }
    public void m_5616_(float rot) {}
    public void m_5618_(float rot) {}
    public float m_5675_(float partialTick) { return partialTick == 1.0F ? yRot : f_19859_ + (yRot - f_19859_) * partialTick; }
    public float m_5686_(float partialTick) { return partialTick == 1.0F ? xRot : f_19860_ + (xRot - f_19860_) * partialTick; }
    public Direction m_6350_() { return Direction.m_122364_(yRot); }
    protected final Vec3 m_20171_(float xRot, float yRot) {
        float f = xRot * ((float) Math.PI / 180F);
        float g = -yRot * ((float) Math.PI / 180F);
        float h = (float) Math.cos(g), i = (float) Math.sin(g);
        float j = (float) Math.cos(f), k = (float) Math.sin(f);
        return new Vec3(i * j, -k, h * j);
    }
    public Vec3 m_20154_() { return m_20252_(1.0F); }
    public Vec3 getLookAngle() { return m_20154_(); }
    public Vec3 m_20252_(float partialTick) { return m_20171_(m_5686_(partialTick), m_5675_(partialTick)); }
    public Vec2 m_20155_() { return new Vec2(xRot, yRot); }

    // ---- size
    public AABB m_20191_() { return bb; }
    public void m_20011_(AABB bb) { this.bb = bb; }
    public float m_20205_() { return dimensions.f_20377_; }
    public float m_20206_() { return dimensions.f_20378_; }
    public EntityDimensions m_6972_(Pose pose) { return type != null ? type.m_20680_() : dimensions; }
    protected float m_6380_(Pose pose, EntityDimensions dims) { return dims.f_20378_ * 0.85F; }
    public void m_6210_() {
        dimensions = m_6972_(pose);
        eyeHeight = m_6380_(pose, dimensions);
        m_20011_(dimensions.m_20393_(position.x, position.y, position.z));
    }
    public float m_20192_() { return eyeHeight; }
    public void m_20124_(Pose pose) { this.pose = pose; }

    // ---- distance
    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }
    public double m_20280_(Entity other) { return m_20238_(other.m_20182_()); }
    public double m_20275_(double x, double y, double z) { return position.m_82531_(x, y, z); }
    public double m_20238_(Vec3 v) { return position.m_82557_(v); }

    // ---- flags
    public boolean m_20069_() { return wasTouchingWater; }
    public boolean isInWater() { return m_20069_(); }
    public boolean m_20072_() { return wasTouchingWater; }
    public boolean m_5842_() {
        // Counts only still water at the eye's block; the game uses the water tag, so flowing
        // water counts too, and compares the eye with the fluid's surface.
        return wasTouchingWater && level != null && level.m_8055_(BlockPos.m_274561_(position.x, m_20188_(), position.z)).m_60819_().m_76152_() == net.minecraft.world.level.material.Fluids.f_76193_;
    }
    public boolean isUnderWater() { return m_5842_(); }
    public boolean m_20077_() { return inLava; }
    public boolean m_6069_() { return swimming; }
    public boolean m_20145_() { return invisible; }
    public void m_6842_(boolean invisible) { this.invisible = invisible; }
    public boolean m_20142_() { return sprinting; }
    public boolean isSprinting() { return m_20142_(); }
    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean down) { this.shiftKeyDown = down; }
    /**
     * Also true when only the shift flag is set; the game's crouch check looks at the pose alone.
     */
    public boolean m_6047_() { return pose == Pose.CROUCHING || m_6144_(); }
    public boolean isCrouching() { return m_6047_(); }
    public boolean m_6673_(DamageSource source) {
        // Only falling out of the world gets past invulnerability here; the game lets through
        // every type in the bypasses_invulnerability tag, generic_kill among them.
        return m_213877_() || invulnerable && !source.m_276093_(net.minecraft.world.damagesource.DamageTypes.FELL_OUT_OF_WORLD) && !source.m_269065_();
    }
    public boolean m_5833_() { return false; }
    public boolean m_6087_() { return false; }
    public boolean m_6094_() { return false; }
    public boolean m_5829_() { return false; }
    public boolean m_6063_() { return true; }
    public boolean m_6097_() { return true; }
    public boolean m_5825_() { return type != null && type.m_20672_(); }

    // ---- fire
    public int m_20094_() { return remainingFireTicks; }
    public void m_7311_(int ticks) { this.remainingFireTicks = ticks; }
    public void m_20095_() { m_7311_(0); }
    public boolean m_6060_() { return !m_5825_() && remainingFireTicks > 0; }

    // ---- names / teams
    public Component m_7755_() { return customName != null ? customName : Component.m_237115_(type != null ? type.m_20675_() : "entity.unknown"); }
    /**
     * Returns the bare name; the game's display name also takes the team's formatting and adds a
     * hover event and the UUID as insertion text.
     */
    public Component m_5446_() { return m_7755_(); }
    public boolean m_8077_() { return customName != null; }
    public boolean m_20151_() { return customNameVisible; }
    public String m_6302_() { return stringUUID; }
    public Team m_5647_() { return level == null ? null : level.m_6188_().m_83500_(m_6302_()); }
    public boolean m_7307_(Entity other) { return m_20031_(other.m_5647_()); }
    public boolean m_20031_(Team team) { return m_5647_() != null && m_5647_().m_83536_(team); }

    // ---- tags / persistent data
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- riding
    public List<Entity> m_20197_() { return Collections.unmodifiableList(passengers); }
    public boolean m_20159_() { return vehicle != null; }
    /** True when both ride the same root vehicle; an entity counts as its own root, so this holds for itself. */
    public boolean m_20365_(Entity other) {
        Entity root = this, otherRoot = other;
        while (root.vehicle != null) root = root.vehicle;
        while (otherRoot.vehicle != null) otherRoot = otherRoot.vehicle;
        return root == otherRoot;
    }
    public void m_8127_() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }
    public void m_20153_() { for (Entity p : new ArrayList<>(passengers)) p.m_8127_(); }

    // ---- lifecycle
    public void m_8119_() { m_6075_(); }
    public void tick() { m_8119_(); }
    public void m_6075_() {
        // The game's updateInWaterStateAndDoFluidPushing: in water when the box touches a water block.
        if (level != null && bb != null) wasTouchingWater = touchesFluid(bb.m_82406_(0.001), net.minecraft.world.level.material.Fluids.f_76193_);
        f_19790_ = position.x; f_19791_ = position.y; f_19792_ = position.z;
        setOldPos(position.x, position.y, position.z);
        f_19859_ = yRot; f_19860_ = xRotO = xRot;
        // Fire only counts down here; the game also deals one on-fire hurt every 20 ticks outside
        // lava, and touching water puts the fire out.
        if (remainingFireTicks > 0) {
            if (m_5825_()) remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            else --remainingFireTicks;
        }
        // tickCount rises here; in the game the level raises it just before calling tick.
        ++f_19797_;
    }
    protected void m_8097_() {}
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        f_19864_ = true;
        return false;
    }
    public void m_6074_() { m_142687_(RemovalReason.KILLED); }
    public boolean m_6084_() { return !m_213877_(); }
    public boolean m_213877_() { return removalReason != null; }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    /** Forge invalidates a removed entity's capabilities; a clone handler revives them to copy from. */
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        // Riding is ended for every reason; the game ends the entity's own ride only for KILLED
        // and DISCARDED, keeping it across unloads and dimension changes.
        m_20153_();
        m_8127_();
        invalidateCaps();
    }
    public void m_146912_() { removalReason = null; }
    /** Forge's revive: unremoves the entity and revives its capabilities. */
    public void revive() { m_146912_(); reviveCaps(); }
    public boolean isMultipartEntity() { return false; }
    public net.minecraftforge.entity.PartEntity<?>[] getParts() { return null; }
    public void onAddedToWorld() {}
    public void m_6457_(ServerPlayer player) {}
    public void m_6452_(ServerPlayer player) {}

    // ---- sound (no audio in the stand-in)
    /** Plays the sound at the entity for everyone near (from the server, the sound packet reaches the clients). */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (level != null) level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, m_5720_(), volume, pitch);
    }
    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }

    // ---- networking / commands
    /** Vanilla declares this abstract; the stand-in has no network, so the base returns null. */
    public Packet<ClientGamePacketListener> m_5654_() { return null; }
    protected int m_8088_() { return 0; }
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, position, m_20155_(), level instanceof ServerLevel sl ? sl : null,
                m_8088_(), m_7755_().getString(), m_5446_(), m_20194_(), this);
    }
    @Override
    public void m_213846_(Component message) {}
    @Override
    public boolean m_6999_() { return false; }
    @Override
    public boolean m_7028_() { return false; }

    // ---- save / load
    protected void m_7378_(CompoundTag tag) {}
    protected void m_7380_(CompoundTag tag) {}
    public CompoundTag m_20240_(CompoundTag tag) {
        // Keys are the stub's own (PosX, MotionX, a TagsMap compound, a plain-text CustomName);
        // the game writes Pos, Motion and Rotation lists, a Tags list and JSON names, so neither
        // format reads the other's saves.
        tag.m_128347_("PosX", position.x);
        tag.m_128347_("PosY", position.y);
        tag.m_128347_("PosZ", position.z);
        tag.m_128347_("MotionX", deltaMovement.x);
        tag.m_128347_("MotionY", deltaMovement.y);
        tag.m_128347_("MotionZ", deltaMovement.z);
        tag.m_128350_("YRot", yRot);
        tag.m_128350_("XRot", xRot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128376_("Fire", (short) remainingFireTicks);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128362_("UUID", uuid);
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        if (noGravity) tag.m_128379_("NoGravity", true);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        tag.m_128365_("ForgeCaps", serializeCaps());
        if (!tags.isEmpty()) {
            CompoundTag t = new CompoundTag();
            int i = 0;
            for (String s : tags) t.m_128359_(Integer.toString(i++), s);
            tag.m_128365_("TagsMap", t);
        }
        m_7380_(tag);
        return tag;
    }
    public void m_20258_(CompoundTag tag) {
        m_20248_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"));
        m_20334_(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        m_146922_(tag.m_128457_("YRot"));
        m_146926_(tag.m_128457_("XRot"));
        f_19859_ = yRot; f_19860_ = xRot;
        f_19789_ = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.m_128448_("Fire");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) m_20084_(tag.m_128342_("UUID"));
        noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        if (tag.m_128441_("ForgeCaps")) deserializeCaps(tag.m_128469_("ForgeCaps"));
        if (tag.m_128441_("TagsMap")) {
            tags.clear();
            CompoundTag t = tag.m_128469_("TagsMap");
            for (String k : t.m_128431_()) tags.add(t.m_128461_(k));
        }
        m_7378_(tag);
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }
}
