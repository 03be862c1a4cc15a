/*
 * Creates a short-lived GeckoLib entity, registered as ALICE_STRIGHT, that holds synced scale,
 * roll, maximum life in ticks and follow type. spawn builds it, sets position and angles, writes
 * the four values and adds it to the level. The tick method removes it once f_19797_ reaches
 * MAX_LIFE. AliceStrightRenderer reads these values to pose and texture it, and the save read and
 * write methods store them under the names Scale, Roll, Life and FollowType.
 */
package net.cysato.imaginarybranch.characters.alice.stright;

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

public class AliceStrightEntity extends Entity implements GeoEntity {

    /**
     * Per-instance animation state, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Keys into synced data: two float keys (SCALE, ROLL) and two int keys (MAX_LIFE,
     * FOLLOW_TYPE), reached only through the getter and setter pairs below.
     */
    private static final EntityDataAccessor<Float> SCALE = SynchedEntityData.m_135353_(AliceStrightEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> ROLL = SynchedEntityData.m_135353_(AliceStrightEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> MAX_LIFE = SynchedEntityData.m_135353_(AliceStrightEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> FOLLOW_TYPE = SynchedEntityData.m_135353_(AliceStrightEntity.class, EntityDataSerializers.f_135028_);

    public AliceStrightEntity(EntityType<?> type, Level level) {
        super(type, level);
        // The constructor sets this, so it holds for every instance, including ones not made by
        // spawn.
        this.f_19811_ = true;
    }

    /**
     * Starting values are scale 1, roll 0, life 20 ticks and follow type 0, kept until spawn or
     * the save read overwrites them.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(SCALE, 1.0f);
        this.f_19804_.m_135372_(ROLL, 0.0f);
        this.f_19804_.m_135372_(MAX_LIFE, 20);
        this.f_19804_.m_135372_(FOLLOW_TYPE, 0);
    }

    /**
     * Setters write straight into synced data; the class has no plain field for these values.
     */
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

    /**
     * Delegates with a height offset of 0.
     */
    public static void spawn(Level level, Vec3 pos, float yaw, float pitch, float roll, float scale, int lifeTime, int followType) {
        spawn(level, pos, yaw, pitch, roll, scale, lifeTime, followType, 0.0f);
    }

    public static void spawn(Level level, Vec3 pos, float yaw, float pitch, float roll, float scale, int lifeTime,
                             int followType, float heightOffset) {
        // When level.f_46443_ is true, the method returns without creating anything.
        if (level.f_46443_) return;

        AliceStrightEntity slash = new AliceStrightEntity(ImaginaryBranchModEntities.ALICE_STRIGHT.get(), level);
        // Only the y coordinate moves: pos (0, 70, 0) with heightOffset -0.5 becomes (0, 69.5, 0).
        slash.m_146884_(pos.m_82520_(0, heightOffset, 0));
        slash.m_146922_(yaw);
        slash.m_146926_(pitch);
        // The f_19859_ and f_19860_ fields mirror the yaw and pitch just set, so both pairs match
        // from the start.
        slash.f_19859_ = yaw;
        slash.f_19860_ = pitch;
        // The values are set before m_7967_, so the entity joins the level already configured.
        slash.setRoll(roll);
        slash.setScale(scale);
        slash.setMaxLife(lifeTime);
        slash.setFollowType(followType);

        level.m_7967_(slash);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Runs only when f_46443_ is false. With lifeTime 10, the first check where f_19797_ is 10
        // or more removes the entity.
        if (!this.m_9236_().f_46443_ && this.f_19797_ >= this.f_19804_.m_135370_(MAX_LIFE)) {
            this.m_146870_();
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller with a transition of 0 that loops the animation named idle.
        controllers.add(new AnimationController<>(this, "controller", 0,
                state -> state.setAndContinue(RawAnimation.begin().thenPlay("idle"))));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Missing tags are skipped, leaving the defaults from m_8097_ in place.
        if (tag.m_128441_("Scale")) this.setScale(tag.m_128457_("Scale"));
        if (tag.m_128441_("Roll")) this.setRoll(tag.m_128457_("Roll"));
        if (tag.m_128441_("Life")) this.setMaxLife(tag.m_128451_("Life"));
        if (tag.m_128441_("FollowType")) this.setFollowType(tag.m_128451_("FollowType"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Names must stay in step with the read method above; Life is the maximum life, not the
        // age.
        tag.m_128350_("Scale", this.getScale());
        tag.m_128350_("Roll", this.getRoll());
        tag.m_128405_("Life", this.getMaxLife());
        tag.m_128405_("FollowType", this.getFollowType());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Builds the spawn packet through Forge NetworkHooks.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * This override and the next one return false unconditionally.
     */
    @Override
    public boolean m_6063_() { return false; }

    @Override
    public boolean m_6097_() { return false; }
}
