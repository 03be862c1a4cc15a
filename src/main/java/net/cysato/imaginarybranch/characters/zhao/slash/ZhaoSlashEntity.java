/*
 * A short-lived slash effect entity animated through GeckoLib. The static spawn builds it on the
 * server with position, orientation and four parameters, and the renderer reads scale, roll and
 * follow type to draw it. The tick override removes it once its tick counter reaches the lifetime.
 * The four parameters live in synced entity data, so clients see what the server set. They are
 * also written to and read back from save tags named Scale, Roll, Life and FollowType.
 */
package net.cysato.imaginarybranch.characters.zhao.slash;

import net.cysato.imaginarybranch.init.ImaginaryBranchModEntities;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ZhaoSlashEntity extends Entity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Registered once for this class; values set on the server reach clients, which is how
     * ZhaoSlashRenderer learns scale, roll and follow type.
     */
    private static final EntityDataAccessor<Float> SCALE = SynchedEntityData.m_135353_(ZhaoSlashEntity.class,
            EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> ROLL = SynchedEntityData.m_135353_(ZhaoSlashEntity.class,
            EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> MAX_LIFE = SynchedEntityData.m_135353_(ZhaoSlashEntity.class,
            EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> FOLLOW_TYPE = SynchedEntityData.m_135353_(ZhaoSlashEntity.class,
            EntityDataSerializers.f_135028_);

    public ZhaoSlashEntity(EntityType<?> type, Level level) {
        super((EntityType) type, level);
        // Runs for every instance, including ones the game builds itself when loading or syncing,
        // not only those made by spawn.
        this.f_19811_ = true;
    }

    /**
     * Default values: scale 1, roll 0, a 20-tick life and follow type 0 (yaw-only orientation in
     * the renderer). They stay in effect unless spawn or a save tag overrides them.
     */
    protected void m_8097_() {
        this.f_19804_.m_135372_(SCALE, 1.0f);
        this.f_19804_.m_135372_(ROLL, 0.0f);
        this.f_19804_.m_135372_(MAX_LIFE, 20);
        this.f_19804_.m_135372_(FOLLOW_TYPE, 0);
    }

    public void setScale(float scale) {
        this.f_19804_.m_135381_(SCALE, scale);
    }

    public float getScale() {
        return this.f_19804_.m_135370_(SCALE);
    }

    public void setRoll(float roll) {
        this.f_19804_.m_135381_(ROLL, roll);
    }

    public float getRoll() {
        return this.f_19804_.m_135370_(ROLL);
    }

    public void setMaxLife(int ticks) {
        this.f_19804_.m_135381_(MAX_LIFE, ticks);
    }

    public int getMaxLife() {
        return this.f_19804_.m_135370_(MAX_LIFE);
    }

    public void setFollowType(int type) {
        this.f_19804_.m_135381_(FOLLOW_TYPE, type);
    }

    public int getFollowType() {
        return this.f_19804_.m_135370_(FOLLOW_TYPE);
    }

    public static void spawn(Level level, Vec3 pos, float yaw, float pitch, float roll, float scale, int lifeTime,
            int followType) {
        spawn(level, pos, yaw, pitch, roll, scale, lifeTime, followType, 0.0f);
    }

    /**
     * Does nothing on a client-side level, so slashes are only created on the server and reach
     * clients through the spawn packet below.
     */
    public static void spawn(Level level, Vec3 pos, float yaw, float pitch, float roll, float scale, int lifeTime,
            int followType, float heightOffset) {
        if (level.f_46443_)
            return;
        ZhaoSlashEntity slash = new ZhaoSlashEntity((EntityType) ImaginaryBranchModEntities.ZHAO_SLASH.get(), level);
        // Places the slash heightOffset above pos on Y; e.g. an offset of 0.5 at y = 64 puts it at
        // y = 64.5.
        slash.m_146884_(pos.m_82520_(0.0, (double) heightOffset, 0.0));
        slash.m_146922_(yaw);
        slash.m_146926_(pitch);
        // Writes yaw and pitch into f_19859_ and f_19860_ as well, the fields the Brownie roll
        // code reads as last tick's yaw, so both the current and the previous rotation start at
        // the spawn angles.
        slash.f_19859_ = yaw;
        slash.f_19860_ = pitch;
        slash.setRoll(roll);
        slash.setScale(scale);
        slash.setMaxLife(lifeTime);
        slash.setFollowType(followType);
        level.m_7967_((Entity) slash);
    }

    public void m_8119_() {
        super.m_8119_();

        // Removal is decided on the server only: once the tick counter is at least MAX_LIFE the
        // entity is discarded, so a lifetime of 0 or less ends it on its first server tick.
        if (!this.m_9236_().f_46443_) {
            if (this.f_19797_ >= this.f_19804_.m_135370_(MAX_LIFE).intValue())
                this.m_146870_();
        }
    }

    /**
     * One controller named "controller" with no transition ticks; each evaluation sets the idle
     * animation and lets it continue.
     */
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers
                .add(new AnimationController[] {
                        new AnimationController(this, "controller", 0, state -> state
                                .setAndContinue(RawAnimation.begin().thenPlay("idle"))) });
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Each key is optional; a missing key leaves the current value, normally the default from
     * m_8097_. "Life" maps to MAX_LIFE.
     */
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Scale"))
            setScale(tag.m_128457_("Scale"));
        if (tag.m_128441_("Roll"))
            setRoll(tag.m_128457_("Roll"));
        if (tag.m_128441_("Life"))
            setMaxLife(tag.m_128451_("Life"));
        if (tag.m_128441_("FollowType"))
            setFollowType(tag.m_128451_("FollowType"));
    }

    /**
     * Always writes all four keys, so a saved slash reloads with the same parameters.
     */
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Scale", getScale());
        tag.m_128350_("Roll", getRoll());
        tag.m_128405_("Life", getMaxLife());
        tag.m_128405_("FollowType", getFollowType());
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet carries the entity to clients so they can create their own copy.
        return NetworkHooks.getEntitySpawningPacket((Entity) this);
    }

    public boolean m_6063_() {
        return false;
    }

    public boolean m_6097_() {
        return false;
    }
}
