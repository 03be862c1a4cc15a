/*
 * Defines a short-lived GeckoLib visual entity whose scale, roll, lifetime, follow type and
 * animation name live in synced entity data. Server code calls spawn to place it with a rotation
 * and add it to the level. The values set before adding are what clients read for rendering and
 * for the animation controller. Each tick on the non-f_46443_ side compares f_19797_ with MAX_LIFE
 * and removes the entity once it is reached. The same five values are written to and read back
 * from NBT under fixed keys.
 */
package net.cysato.imaginarybranch.characters.alice.cravefive;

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

public class AliceCraveFiveEntity extends Entity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Each accessor is registered against this class, with a serializer matching its Float,
     * Integer or String type, so the five values travel with the entity's synced data.
     */
    private static final EntityDataAccessor<Float> SCALE =
            SynchedEntityData.m_135353_(AliceCraveFiveEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> ROLL =
            SynchedEntityData.m_135353_(AliceCraveFiveEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> MAX_LIFE =
            SynchedEntityData.m_135353_(AliceCraveFiveEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> FOLLOW_TYPE =
            SynchedEntityData.m_135353_(AliceCraveFiveEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<String> ANIM_NAME =
            SynchedEntityData.m_135353_(AliceCraveFiveEntity.class, EntityDataSerializers.f_135030_);

    public AliceCraveFiveEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
    }

    /**
     * Starting values that spawn later overrides: scale 1.0, roll 0, max life 100, follow type 0
     * and animation "final".
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(SCALE, 1.0f);
        this.f_19804_.m_135372_(ROLL, 0.0f);
        this.f_19804_.m_135372_(MAX_LIFE, 100);
        this.f_19804_.m_135372_(FOLLOW_TYPE, 0);
        this.f_19804_.m_135372_(ANIM_NAME, "final");
    }

    // 状态读写接口
    public void setScale(float scale) { this.f_19804_.m_135381_(SCALE, scale); }
    public float getScale() { return this.f_19804_.m_135370_(SCALE); }
    public void setRoll(float roll) { this.f_19804_.m_135381_(ROLL, roll); }
    public float getRoll() { return this.f_19804_.m_135370_(ROLL); }
    public void setMaxLife(int ticks) { this.f_19804_.m_135381_(MAX_LIFE, ticks); }
    public int getMaxLife() { return this.f_19804_.m_135370_(MAX_LIFE); }
    public void setFollowType(int type) { this.f_19804_.m_135381_(FOLLOW_TYPE, type); }
    public int getFollowType() { return this.f_19804_.m_135370_(FOLLOW_TYPE); }
    public void setAnimName(String name) { this.f_19804_.m_135381_(ANIM_NAME, name); }
    public String getAnimName() { return this.f_19804_.m_135370_(ANIM_NAME); }

    /**
     * Shorthand for the full spawn with no vertical offset.
     */
    public static void spawn(Level level, Vec3 pos, float rot, float pitch, float roll, float scale, int life, int followType, String animName) {
        spawn(level, pos, rot, pitch, roll, scale, life, followType, animName, 0.0f);
    }

    public static void spawn(Level level, Vec3 pos, float rot, float pitch, float roll, float scale, int life, int followType, String animName, float yOffset) {
        // Returns without spawning when the level's f_46443_ flag is set, so only the other side
        // creates and adds the entity.
        if (level.f_46443_) return;
        AliceCraveFiveEntity entity = new AliceCraveFiveEntity(ImaginaryBranchModEntities.ALICE_CRAVE_FIVE.get(), level);
        // yOffset is added to the y of pos only; x and z are used as given.
        entity.m_146884_(pos.m_82520_(0.0, yOffset, 0.0));
        entity.m_146922_(rot);
        entity.m_146926_(pitch);
        // rot and pitch are also copied into f_19859_ and f_19860_, so those fields start at the
        // same angles instead of their defaults.
        entity.f_19859_ = rot;
        entity.f_19860_  = pitch;
        // All synced values are set before m_7967_ adds the entity, so it enters the level already
        // carrying them.
        entity.setRoll(roll);
        entity.setScale(scale);
        entity.setMaxLife(life);
        entity.setFollowType(followType);
        entity.setAnimName(animName);
        level.m_7967_(entity);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Removal is checked only where f_46443_ is false. With life 20, the entity is removed on
        // the tick where f_19797_ has reached 20; a life of 0 or less removes it on its first
        // tick.
        if (!this.m_9236_().f_46443_ && this.f_19797_ >= this.f_19804_.m_135370_(MAX_LIFE)) {
            this.m_146870_();
        }
    }

    /**
     * The controller, with a transition length of 0, re-reads getAnimName() each time it
     * evaluates. The name synced from the spawning side therefore decides which animation plays.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // 播放同步的动画名称
        controllers.add(new AnimationController<>(this, "controller", 0, state -> {
            return state.setAndContinue(RawAnimation.begin().thenPlay(this.getAnimName()));
        }));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
    @Override protected void m_7378_(CompoundTag tag) {
        // Each key is read only if present, so a tag missing one keeps the default set in m_8097_.
        // The "Life" key carries MAX_LIFE.
        if (tag.m_128441_("Scale")) this.setScale(tag.m_128457_("Scale"));
        if (tag.m_128441_("Roll")) this.setRoll(tag.m_128457_("Roll"));
        if (tag.m_128441_("Life")) this.setMaxLife(tag.m_128451_("Life"));
        if (tag.m_128441_("FollowType")) this.setFollowType(tag.m_128451_("FollowType"));
        if (tag.m_128441_("AnimName")) this.setAnimName(tag.m_128461_("AnimName"));
    }
    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Scale", this.getScale());
        tag.m_128350_("Roll", this.getRoll());
        tag.m_128405_("Life", this.getMaxLife());
        tag.m_128405_("FollowType", this.getFollowType());
        tag.m_128359_("AnimName", this.getAnimName());
    }
    /**
     * Uses Forge's NetworkHooks spawning packet for this custom entity.
     */
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
    @Override public boolean m_6063_() { return false; }
    @Override public boolean m_6097_() { return false; }
}
