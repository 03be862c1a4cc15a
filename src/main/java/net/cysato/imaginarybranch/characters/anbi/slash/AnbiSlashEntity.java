/*
 * Defines a short-lived GeckoLib slash entity whose scale, roll, lifetime and follow type live in
 * synced entity data, so the renderer reads the values set at spawn. The static spawn methods
 * build one at a position with a fixed yaw and pitch, fill the four synced values and add it to
 * the level, doing nothing where f_46443_ is set. Each tick the entity compares its counter
 * f_19797_ with the stored lifetime and removes itself once reached. The save and load methods
 * copy the same four values to and from named tags.
 */
package net.cysato.imaginarybranch.characters.anbi.slash;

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

public class AnbiSlashEntity extends Entity implements GeoEntity {

    /**
     * Holds GeckoLib's per-instance animation state; getAnimatableInstanceCache returns this same
     * final object on every call.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Synced keys registered against this class; m_8097_ gives them their starting values, and
     * AnbiSlashRenderer reads them through the getters below.
     */
    private static final EntityDataAccessor<Float> SCALE = SynchedEntityData.m_135353_(AnbiSlashEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> ROLL = SynchedEntityData.m_135353_(AnbiSlashEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Lifetime in ticks, compared with f_19797_ in m_8119_.
     */
    private static final EntityDataAccessor<Integer> MAX_LIFE = SynchedEntityData.m_135353_(AnbiSlashEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Chooses the extra rotation in AnbiSlashRenderer: 1 adds pitch, 2 adds the synced roll, and
     * any other value leaves yaw only.
     */
    private static final EntityDataAccessor<Integer> FOLLOW_TYPE = SynchedEntityData.m_135353_(AnbiSlashEntity.class, EntityDataSerializers.f_135028_);

    public AnbiSlashEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
    }

    @Override
    protected void m_8097_() {
        // Starting values are scale 1, roll 0, lifetime 20 ticks and follow type 0, kept until a
        // setter or a loaded tag replaces them.
        this.f_19804_.m_135372_(SCALE, 1.0f);
        this.f_19804_.m_135372_(ROLL, 0.0f);
        this.f_19804_.m_135372_(MAX_LIFE, 20);
        this.f_19804_.m_135372_(FOLLOW_TYPE, 0);
    }

    public void setScale(float scale) { this.f_19804_.m_135381_(SCALE, scale); }

    public float getScale() { return this.f_19804_.m_135370_(SCALE); }

    public void setRoll(float roll) { this.f_19804_.m_135381_(ROLL, roll); }

    public float getRoll() { return this.f_19804_.m_135370_(ROLL); }

    public void setMaxLife(int ticks) { this.f_19804_.m_135381_(MAX_LIFE, ticks); }

    public int getMaxLife() { return this.f_19804_.m_135370_(MAX_LIFE); }

    public void setFollowType(int type) { this.f_19804_.m_135381_(FOLLOW_TYPE, type); }

    public int getFollowType() { return this.f_19804_.m_135370_(FOLLOW_TYPE); }

    /**
     * Same as the full overload with a height offset of 0.
     */
    public static void spawn(Level level, Vec3 pos, float yaw, float pitch, float roll, float scale, int lifeTime, int followType) {
        spawn(level, pos, yaw, pitch, roll, scale, lifeTime, followType, 0.0f);
    }

    public static void spawn(Level level, Vec3 pos, float yaw, float pitch, float roll, float scale, int lifeTime, int followType, float heightOffset) {
        // Proceeds only where f_46443_ is false, the same flag m_8119_ checks before removing the
        // entity, so creation and expiry are handled on one side.
        if (level.f_46443_) return;

        AnbiSlashEntity slash = new AnbiSlashEntity(ImaginaryBranchModEntities.ANBI_SLASH.get(), level);

        // The height offset moves only Y: pos (10, 64, 5) with offset 1.5 places the slash at (10,
        // 65.5, 5).
        slash.m_146884_(pos.m_82520_(0.0, heightOffset, 0.0));

        slash.m_146922_(yaw);
        slash.m_146926_(pitch);
        // f_19859_ and f_19860_ get the same yaw and pitch as the setters above, so both rotation
        // pairs agree before the first tick.
        slash.f_19859_ = yaw;
        slash.f_19860_ = pitch;

        slash.setRoll(roll);
        slash.setScale(scale);
        slash.setMaxLife(lifeTime);
        slash.setFollowType(followType);

        level.m_7967_(slash);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // With lifetime 12 the entity is removed on the first tick where f_19797_ reads 12 or
        // more; a lifetime of 0 or less removes it at its first check.
        if (!this.m_9236_().f_46443_ && this.f_19797_ >= this.f_19804_.m_135370_(MAX_LIFE)) {
            this.m_146870_();
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller with a transition length of 0 sets the idle animation on every frame.
        controllers.add(new AnimationController<>(this, "controller", 0, state ->
                state.setAndContinue(RawAnimation.begin().thenPlay("idle"))));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        // Each value is read only when its tag exists, so a partial tag keeps the current values
        // for the missing keys; the lifetime is stored under Life.
        if (compound.m_128441_("Scale")) this.setScale(compound.m_128457_("Scale"));
        if (compound.m_128441_("Roll")) this.setRoll(compound.m_128457_("Roll"));
        if (compound.m_128441_("Life")) this.setMaxLife(compound.m_128451_("Life"));
        if (compound.m_128441_("FollowType")) this.setFollowType(compound.m_128451_("FollowType"));
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        // Writes exactly the four tag names that m_7378_ reads back.
        compound.m_128350_("Scale", this.getScale());
        compound.m_128350_("Roll", this.getRoll());
        compound.m_128405_("Life", this.getMaxLife());
        compound.m_128405_("FollowType", this.getFollowType());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's entity spawning packet so the client can construct this custom entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public boolean m_6063_() { return false; }

    @Override
    public boolean m_6097_() { return false; }
}
