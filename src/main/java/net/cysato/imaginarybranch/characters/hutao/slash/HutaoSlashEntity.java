/*
 * Defines a short-lived visual slash entity that keeps its scale, roll, lifetime and follow mode
 * in synced entity data, so clients render the values the server set. The static spawn methods
 * build it on the server only, then copy in its position, rotation and those four values before
 * adding it to the level. Each tick, the server discards it once its tick count reaches the stored
 * lifetime. The same four values round-trip through save data under the keys Scale, Roll, Life and
 * FollowType, and GeckoLib drives a single idle animation for the model.
 */
package net.cysato.imaginarybranch.characters.hutao.slash;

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

public class HutaoSlashEntity extends Entity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Each accessor is registered against this class, so every slash has these four synced slots:
     * SCALE and ROLL carry floats, while MAX_LIFE and FOLLOW_TYPE carry ints.
     */
    private static final EntityDataAccessor<Float> SCALE = SynchedEntityData.m_135353_(HutaoSlashEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> ROLL = SynchedEntityData.m_135353_(HutaoSlashEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> MAX_LIFE = SynchedEntityData.m_135353_(HutaoSlashEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> FOLLOW_TYPE = SynchedEntityData.m_135353_(HutaoSlashEntity.class, EntityDataSerializers.f_135028_);

    public HutaoSlashEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
    }

    @Override
    protected void m_8097_() {
        // Defaults hold until spawn or save data overrides them: full size, no roll, a 20-tick
        // life and follow mode 0, which the renderer treats as yaw-only rotation.
        this.f_19804_.m_135372_(SCALE, 1.0F);
        this.f_19804_.m_135372_(ROLL, 0.0F);
        this.f_19804_.m_135372_(MAX_LIFE, 20);
        this.f_19804_.m_135372_(FOLLOW_TYPE, 0);
    }

    /**
     * Setters write through synced data, so a change made on the server reaches tracking clients;
     * getters read the current synced value on either side.
     */
    public void setScale(float scale) { this.f_19804_.m_135381_(SCALE, scale); }
    public float getScale() { return this.f_19804_.m_135370_(SCALE); }

    public void setRoll(float roll) { this.f_19804_.m_135381_(ROLL, roll); }
    public float getRoll() { return this.f_19804_.m_135370_(ROLL); }

    public void setMaxLife(int ticks) { this.f_19804_.m_135381_(MAX_LIFE, ticks); }
    public int getMaxLife() { return this.f_19804_.m_135370_(MAX_LIFE); }

    public void setFollowType(int type) { this.f_19804_.m_135381_(FOLLOW_TYPE, type); }
    public int getFollowType() { return this.f_19804_.m_135370_(FOLLOW_TYPE); }

    /**
     * Convenience overload that spawns with no vertical offset.
     */
    public static void spawn(Level level, Vec3 pos, float yaw, float pitch, float roll, float scale, int lifeTime, int followType) {
        spawn(level, pos, yaw, pitch, roll, scale, lifeTime, followType, 0.0F);
    }

    public static void spawn(Level level, Vec3 pos, float yaw, float pitch, float roll, float scale, int lifeTime, int followType, float heightOffset) {
        // A client-side call returns without creating anything; clients only see the slash through
        // the spawn packet sent by the server.
        if (level.f_46443_) return;
        HutaoSlashEntity slash = new HutaoSlashEntity(ImaginaryBranchModEntities.HUTAO_SLASH.get(), level);
        // Only Y is shifted: a pos of (10, 64, 5) with a heightOffset of 1.5 places the slash at
        // (10, 65.5, 5).
        slash.m_146884_(pos.m_82520_(0.0D, heightOffset, 0.0D));
        slash.m_146922_(yaw);
        slash.m_146926_(pitch);
        // The previous-rotation fields are set to the same angles so previous and current rotation
        // agree from the first tick.
        slash.f_19859_ = yaw;
        slash.f_19860_ = pitch;
        // Synced values are set before the entity is added to the level, so they go out with its
        // initial data.
        slash.setRoll(roll);
        slash.setScale(scale);
        slash.setMaxLife(lifeTime);
        slash.setFollowType(followType);
        level.m_7967_(slash);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Lifetime is enforced on the server only: a lifeTime of 12 ends the slash on the first
        // tick where its count is 12 or more, and a value of 0 or less ends it on its first tick.
        if (!this.m_9236_().f_46443_ && this.f_19797_ >= this.f_19804_.m_135370_(MAX_LIFE)) {
            this.m_146870_();
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller named "controller", with zero transition ticks, always requests the
        // idle animation whatever the entity's state.
        controllers.add(new AnimationController<>(this, "controller", 0, state -> {
            return state.setAndContinue(RawAnimation.begin().thenPlay("idle"));
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Each key is read only when present, so missing keys keep their defaults; Life restores
        // MAX_LIFE, not the elapsed age.
        if (tag.m_128441_("Scale")) setScale(tag.m_128457_("Scale"));
        if (tag.m_128441_("Roll")) setRoll(tag.m_128457_("Roll"));
        if (tag.m_128441_("Life")) setMaxLife(tag.m_128451_("Life"));
        if (tag.m_128441_("FollowType")) setFollowType(tag.m_128451_("FollowType"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Writes the same four keys the loader reads; the elapsed tick count is not stored here.
        tag.m_128350_("Scale", getScale());
        tag.m_128350_("Roll", getRoll());
        tag.m_128405_("Life", getMaxLife());
        tag.m_128405_("FollowType", getFollowType());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // The Forge spawning packet is returned so the client can construct this mod entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public boolean m_6063_() { return false; }
    @Override
    public boolean m_6097_() { return false; }
}
