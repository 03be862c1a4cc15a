/*
 * A GeckoLib-animated monster that stays in place and shows animations chosen by outside calls.
 * Callers drive it in two ways. startInteractionAction and stopInteractionAction write a clamped
 * action code into the synced INTERACTION_ACTION entry. startMusicAnimation and stopMusicAnimation
 * set the plain musicAnimation field. Each m_8119_ pass zeroes motion and stops m_21573_(); when
 * f_46443_ is false it also lets tickInteractionAction clear actions 1 to 3 after 60 ticks. The
 * one animation controller reads musicAnimation first and the action code second to pick a clip,
 * falling back to idle.
 */
package net.cysato.imaginarybranch.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BjEntity extends Monster implements GeoEntity {
    /**
     * Held in the entity's synced data rather than a plain field; registerControllers reads it to
     * pick a clip, and startInteractionAction keeps it between 0 and 4.
     */
    private static final EntityDataAccessor<Integer> INTERACTION_ACTION = SynchedEntityData.m_135353_(BjEntity.class, EntityDataSerializers.f_135028_);
    public static final int ACTION_NONE = 0;
    public static final int ACTION_USE_MAINHAND = 1;
    public static final int ACTION_SWING_HAND = 2;
    public static final int ACTION_USE_OFFHAND = 3;
    public static final int ACTION_DIALOGUE_JUMP = 4;
    /**
     * Timeout for actions 1 to 3 only: tickInteractionAction counts one per call and resets the
     * code to ACTION_NONE when the count reaches 60. ACTION_DIALOGUE_JUMP never times out and
     * stays until stopInteractionAction or another start call replaces it.
     */
    private static final int INTERACTION_ACTION_TICKS = 60;

    private static final RawAnimation ANIM_IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation ANIM_DIALOGUE = RawAnimation.begin().thenLoop("idle_2");
    private static final RawAnimation ANIM_SKILL = RawAnimation.begin().thenPlay("skill");
    private static final RawAnimation ANIM_END = RawAnimation.begin().thenPlay("end");
    /**
     * The music variants use thenPlayAndHold, so they stay on their last frame, while ANIM_SKILL
     * and ANIM_END play once.
     */
    private static final RawAnimation ANIM_MUSIC_SKILL = RawAnimation.begin().thenPlayAndHold("skill");
    private static final RawAnimation ANIM_MUSIC_END = RawAnimation.begin().thenPlayAndHold("end");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private int interactionActionTick = 0;
    /**
     * 0 means no music clip, 1 selects ANIM_MUSIC_SKILL and 2 selects ANIM_MUSIC_END. Unlike the
     * action code it is a plain field, not synced data, and in registerControllers it takes
     * priority over any interaction action.
     */
    private int musicAnimation = 0;

    public BjEntity(EntityType<? extends BjEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 0;
        this.f_19794_ = true;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 80.0D)
                .m_22268_(Attributes.f_22281_, 0.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22277_, 0.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    /**
     * Left empty, whereas the bug entities add their goals in this override, so this one gets
     * none.
     */
    @Override
    protected void m_8099_() {
        // 固定角色不参与 AI 或其他 NPC 互动。
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers the action entry with ACTION_NONE as its start value; the getter and both
        // setters read or write this entry.
        this.f_19804_.m_135372_(INTERACTION_ACTION, ACTION_NONE);
    }

    public int getInteractionAction() {
        return this.f_19804_.m_135370_(INTERACTION_ACTION);
    }

    public void startInteractionAction(int action) {
        this.interactionActionTick = 0;
        // Clamps the code into 0..4: for example, 7 becomes ACTION_DIALOGUE_JUMP and -2 becomes
        // ACTION_NONE. The counter is zeroed first so a restarted action gets the full 60 ticks.
        this.f_19804_.m_135381_(INTERACTION_ACTION, Math.max(ACTION_NONE, Math.min(action, ACTION_DIALOGUE_JUMP)));
    }

    public void stopInteractionAction() {
        this.interactionActionTick = 0;
        this.f_19804_.m_135381_(INTERACTION_ACTION, ACTION_NONE);
    }

    public void startMusicAnimation(int action) {
        // Every value other than 2 maps to 1, so 0 or 5 both start ANIM_MUSIC_SKILL; only
        // stopMusicAnimation returns it to 0.
        this.musicAnimation = action == 2 ? 2 : 1;
    }

    public void stopMusicAnimation() {
        this.musicAnimation = 0;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Motion, the m_6710_ value and the m_21573_ stop are reapplied after the super call on
        // every pass, so whatever the super call changed is overwritten each tick.
        this.f_19794_ = true;
        this.m_20334_(0.0D, 0.0D, 0.0D);
        this.m_6710_(null);
        this.m_21573_().m_26573_();

        // The timeout only advances when f_46443_ is false; the other branch returns before it.
        if (this.m_9236_().f_46443_) {
            return;
        }

        tickInteractionAction();
    }

    private void tickInteractionAction() {
        int action = getInteractionAction();
        // Nothing to time here: ACTION_NONE is already idle, and ACTION_DIALOGUE_JUMP has no
        // timeout.
        if (action == ACTION_NONE || action == ACTION_DIALOGUE_JUMP) {
            return;
        }

        this.m_21573_().m_26573_();
        this.interactionActionTick++;
        // Example: after startInteractionAction(1), the 60th call brings the counter to 60 and the
        // code drops to ACTION_NONE. A true m_21224_() ends the action earlier.
        if (this.interactionActionTick >= INTERACTION_ACTION_TICKS || this.m_21224_()) {
            this.interactionActionTick = 0;
            this.f_19804_.m_135381_(INTERACTION_ACTION, ACTION_NONE);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 4 is the transition length in ticks between clips. The order of tests sets priority:
        // music state 1 or 2 beats any action, and the dialogue jump beats the hand actions.
        // Actions 1 and 3 share ANIM_SKILL.
        controllers.add(new AnimationController<>(this, "move_controller", 4, state -> {
            if (musicAnimation == 1) {
                return state.setAndContinue(ANIM_MUSIC_SKILL);
            } else if (musicAnimation == 2) {
                return state.setAndContinue(ANIM_MUSIC_END);
            } else if (getInteractionAction() == ACTION_DIALOGUE_JUMP) {
                return state.setAndContinue(ANIM_DIALOGUE);
            } else if (getInteractionAction() == ACTION_USE_MAINHAND) {
                return state.setAndContinue(ANIM_SKILL);
            } else if (getInteractionAction() == ACTION_SWING_HAND) {
                return state.setAndContinue(ANIM_END);
            } else if (getInteractionAction() == ACTION_USE_OFFHAND) {
                return state.setAndContinue(ANIM_SKILL);
            }
            return state.setAndContinue(ANIM_IDLE);
        }));
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Returns false for every source and amount without calling super.
        return false;
    }

    @Override
    public boolean m_6097_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return true;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    protected boolean m_8028_() {
        return false;
    }

    @Override
    public void m_7334_(Entity entity) {
    }

    @Override
    protected void m_7324_(Entity entity) {
    }

    @Override
    public void m_7023_(Vec3 travelVector) {
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // Written after the super call, so true is the NoAI value left in the saved tag.
        compound.m_128379_("NoAI", true);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public net.minecraft.world.entity.MobType m_6336_() {
        return net.minecraft.world.entity.MobType.f_21640_;
    }
}
