/*
 * Short-lived visual effect entity whose scale, roll, lifetime and follow type are synced entity
 * data, so values set on the server in spawn reach AliceRushRenderer, which reads them every frame
 * to size and rotate the model. The static spawn overloads create it only where level.f_46443_ is
 * false, fill all four values plus position and angles, then add it to the level. Each tick the
 * entity checks its age against MAX_LIFE, and the same four values round-trip through the save
 * tag.
 */
package net.cysato.imaginarybranch.characters.alice.rush;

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

public class AliceRushEntity extends Entity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Size multiplier; the renderer draws the model at three times this value.
     */
    private static final EntityDataAccessor<Float> SCALE =
            SynchedEntityData.m_135353_(AliceRushEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Roll angle in degrees, used by the renderer only when FOLLOW_TYPE is 2.
     */
    private static final EntityDataAccessor<Float> ROLL =
            SynchedEntityData.m_135353_(AliceRushEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Lifetime in ticks, compared with the age counter f_19797_ in m_8119_.
     */
    private static final EntityDataAccessor<Integer> MAX_LIFE =
            SynchedEntityData.m_135353_(AliceRushEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Picks how the renderer orients the model; here only the value 2 changes anything, by adding
     * the roll rotation.
     */
    private static final EntityDataAccessor<Integer> FOLLOW_TYPE =
            SynchedEntityData.m_135353_(AliceRushEntity.class, EntityDataSerializers.f_135028_);

    public AliceRushEntity(EntityType<?> type, Level level) {
        super(type, level);
        // Same flag AliceSlashEntity sets, where it is noted as keeping the entity from being
        // culled.
        this.f_19811_ = true;
    }

    @Override
    protected void m_8097_() {
        // Defaults hold until spawn or a loaded tag replaces them; an entity created with neither
        // lives 15 ticks at scale 1 with no roll.
        this.f_19804_.m_135372_(SCALE, 1.0f);
        this.f_19804_.m_135372_(ROLL, 0.0f);
        this.f_19804_.m_135372_(MAX_LIFE, 15);
        this.f_19804_.m_135372_(FOLLOW_TYPE, 0);
    }

    // ==================== 数据访问 ====================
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

    // ==================== 统一静态 spawn 方法 ====================
    /**
     * 生成 Alice Rush 特效实体
     * @param level 世界
     * @param pos 生成位置（通常为施法者眼睛位置）
     * @param yaw 偏航角（玩家视线水平方向）
     * @param pitch 俯仰角
     * @param roll 翻滚角
     * @param scale 缩放
     * @param lifeTime 存活时间（刻）
     * @param followType 跟随类型（2时应用翻滚角）
     */
    public static void spawn(Level level, Vec3 pos, float yaw, float pitch, float roll, float scale, int lifeTime, int followType) {
        // Delegates with a height offset of zero.
        spawn(level, pos, yaw, pitch, roll, scale, lifeTime, followType, 0.0f);
    }

    /**
     * 生成 Alice Rush 特效实体（支持高度偏移）
     * @param level 世界
     * @param pos 生成位置（通常为施法者眼睛位置）
     * @param yaw 偏航角
     * @param pitch 俯仰角
     * @param roll 翻滚角
     * @param scale 缩放
     * @param lifeTime 存活时间（刻）
     * @param followType 跟随类型
     * @param heightOffset 高度偏移（向上为正）
     */
    public static void spawn(Level level, Vec3 pos, float yaw, float pitch, float roll, float scale, int lifeTime, int followType, float heightOffset) {
        // Nothing is created where f_46443_ is true; the call simply returns.
        if (level.f_46443_) return;
        AliceRushEntity rush = new AliceRushEntity(ImaginaryBranchModEntities.ALICE_RUSH.get(), level);

        // Only Y is shifted, e.g. pos (10, 64, 5) with heightOffset 0.5 places the effect at (10,
        // 64.5, 5).
        rush.m_146884_(pos.m_82520_(0, heightOffset, 0));

        rush.m_146922_(yaw);
        rush.m_146926_(pitch);
        // f_19859_ and f_19860_ get the same yaw and pitch as the current rotation, so both angle
        // pairs agree from the first frame.
        rush.f_19859_ = yaw;
        rush.f_19860_ = pitch;
        rush.setRoll(roll);
        rush.setScale(scale);
        rush.setMaxLife(lifeTime);
        rush.setFollowType(followType);
        // Added only after every synced value is set, so the data is already in place when the
        // entity enters the level.
        level.m_7967_(rush);
    }

    // ==================== 实体更新 ====================
    @Override
    public void m_8119_() {
        super.m_8119_();

        if (!this.m_9236_().f_46443_) {
            // With the default MAX_LIFE of 15 the check first passes when f_19797_ reaches 15, and
            // m_146870_ is called then.
            if (this.f_19797_ >= this.f_19804_.m_135370_(MAX_LIFE)) {
                this.m_146870_();
            }
        }
    }

    // ==================== 动画控制器 ====================
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller with zero transition ticks that keeps playing the "idle" animation.
        controllers.add(new AnimationController<>(this, "controller", 0, state ->
                state.setAndContinue(RawAnimation.begin().thenPlay("idle"))));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    // ==================== 存档兼容 ====================
    @Override
    protected void m_7378_(CompoundTag tag) {
        // Each key is read only if present, so an older or partial tag keeps that field's default.
        if (tag.m_128441_("Scale")) setScale(tag.m_128457_("Scale"));
        if (tag.m_128441_("Roll")) setRoll(tag.m_128457_("Roll"));
        if (tag.m_128441_("Life")) setMaxLife(tag.m_128451_("Life"));
        if (tag.m_128441_("FollowType")) setFollowType(tag.m_128451_("FollowType"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Keys match the ones read above, so a saved effect reloads with the same scale, roll,
        // lifetime and follow type.
        tag.m_128350_("Scale", getScale());
        tag.m_128350_("Roll", getRoll());
        tag.m_128405_("Life", getMaxLife());
        tag.m_128405_("FollowType", getFollowType());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public boolean m_6063_() {
        // Both of these overrides return false for every instance.
        return false;
    }

    @Override
    public boolean m_6097_() {
        return false;
    }
}
