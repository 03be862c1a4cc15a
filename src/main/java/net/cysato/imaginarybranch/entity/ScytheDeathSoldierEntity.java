/*
 * Hostile melee mob whose attacks run as a server-side state machine stored in a synced action
 * string. ScytheCombatGoal decides when to strike and calls startNormalAttack or startSkillAttack,
 * which set the action, reset actionTick and arm the cooldowns. Each tick then advances
 * actionTick, lands at most one hit, turns a charge into its release and returns to none once the
 * action's length is reached. Two GeckoLib controllers read the same action, so clients play the
 * matching attack while walk and idle hold back.
 */
package net.cysato.imaginarybranch.entity;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ScytheDeathSoldierEntity extends Monster implements GeoEntity {

	/**
	 * Current action name. Because it is synced entity data, the client's animation controllers
	 * follow changes made on the server.
	 */
	private static final EntityDataAccessor<String> ACTION =
			SynchedEntityData.m_135353_(ScytheDeathSoldierEntity.class, EntityDataSerializers.f_135030_);

	private static final RawAnimation ANIM_IDLE = RawAnimation.begin().thenLoop("idle");
	private static final RawAnimation ANIM_WALK = RawAnimation.begin().thenLoop("walk");
	private static final RawAnimation ANIM_ATK_1 = RawAnimation.begin().thenPlay("atk_1");
	private static final RawAnimation ANIM_ATK_2 = RawAnimation.begin().thenPlay("atk_2");
	private static final RawAnimation ANIM_ATK_3 = RawAnimation.begin().thenPlay("atk_3");
	private static final RawAnimation ANIM_SKILL_CHARGE = RawAnimation.begin().thenPlay("bow_pull");
	private static final RawAnimation ANIM_SKILL_RELEASE = RawAnimation.begin().thenPlay("bow_release");

	private static final String ACTION_NONE = "none";
	private static final String ACTION_ATK_1 = "atk_1";
	private static final String ACTION_ATK_2 = "atk_2";
	private static final String ACTION_ATK_3 = "atk_3";
	private static final String ACTION_SKILL_CHARGE = "bow_pull";
	private static final String ACTION_SKILL_RELEASE = "bow_release";

	/**
	 * Normal swings hit once actionTick reaches 3, while the release uses 2 instead.
	 */
	private static final int ACTION_HIT_TICK = 3;
	private static final int ACTION_COOLDOWN_TICKS = 20;
	private static final int NORMAL_ATTACK_TOTAL_TICKS = 8;
	private static final int SKILL_CHARGE_TICKS = 14;
	private static final int SKILL_RELEASE_TICKS = 10;
	private static final int SKILL_COOLDOWN_TICKS = 80;

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	/**
	 * Ticks into the current action. It starts at -1 so the first increment makes it 0.
	 */
	private int actionTick = -1;
	/**
	 * Last step of the three-step combo, 0 before the first swing.
	 */
	private int comboIndex = 0;
	private int attackCooldown = 0;
	/**
	 * Package-private so ScytheCombatGoal can read it when choosing the skill.
	 */
	int skillCooldown = 0;
	/**
	 * Limits each action to a single hit.
	 */
	private boolean dealtDamageThisAction = false;

	public ScytheDeathSoldierEntity(EntityType<? extends Monster> type, Level level) {
		super(type, level);
		this.f_21364_ = 5;
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Monster.m_33035_()
				.m_22268_(Attributes.f_22276_, 28.0)
				.m_22268_(Attributes.f_22281_, 4.0)
				.m_22268_(Attributes.f_22279_, 0.27)
				.m_22268_(Attributes.f_22277_, 28.0);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(ACTION, ACTION_NONE);
	}

	public String getAction() {
		return this.f_19804_.m_135370_(ACTION);
	}

	private void setAction(String action) {
		this.f_19804_.m_135381_(ACTION, action);
	}

	/**
	 * Any action other than none counts as busy, which halts movement, the goal's pathing and the
	 * walk animation.
	 */
	public boolean isBusy() {
		return !ACTION_NONE.equals(getAction());
	}

	@Override
	protected void m_8099_() {
		this.f_21345_.m_25352_(1, new FloatGoal(this));
		this.f_21345_.m_25352_(2, new ScytheCombatGoal(this, 1.0, true));
		this.f_21345_.m_25352_(3, new RandomStrollGoal(this, 0.9));
		this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
		this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));
		this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
		this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
		this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (this.m_9236_().f_46443_) return;

		if (this.attackCooldown > 0) this.attackCooldown--;
		if (this.skillCooldown > 0) this.skillCooldown--;

		if (!isBusy()) return;

		// While busy the mob stops navigating and turns toward its target, so it swings in place.
		this.m_21573_().m_26573_();
		LivingEntity target = this.m_5448_();
		if (target != null) {
			this.m_21563_().m_24960_(target, 30.0F, 30.0F);
			this.m_21391_(target, 30.0F, 30.0F);
		}

		this.actionTick++;

		// Example for a normal swing: actionTick runs 0, 1, 2, 3, the hit lands at 3 and
		// finishAction runs at 8, so the swing lasts nine ticks.
		if (!this.dealtDamageThisAction && shouldHitNow() && this.m_6084_()) {
			performAttackHit();
			this.dealtDamageThisAction = true;
		}

		// The charge skips finishAction and switches straight to release with a fresh actionTick
		// and hit flag. Returning here stops the total-ticks check from ending the new action in
		// the same tick.
		if (ACTION_SKILL_CHARGE.equals(getAction()) && this.actionTick >= SKILL_CHARGE_TICKS) {
			this.actionTick = -1;
			this.dealtDamageThisAction = false;
			setAction(ACTION_SKILL_RELEASE);
			return;
		}

		int totalTicks = getCurrentActionTotalTicks();
		if (this.actionTick >= totalTicks) {
			finishAction();
		}
	}

	private boolean shouldHitNow() {
		if (ACTION_SKILL_RELEASE.equals(getAction())) return this.actionTick >= 2;
		return this.actionTick >= ACTION_HIT_TICK;
	}

	private int getCurrentActionTotalTicks() {
		return switch (getAction()) {
			case ACTION_ATK_1, ACTION_ATK_2, ACTION_ATK_3 -> NORMAL_ATTACK_TOTAL_TICKS;
			case ACTION_SKILL_CHARGE -> SKILL_CHARGE_TICKS;
			case ACTION_SKILL_RELEASE -> SKILL_RELEASE_TICKS;
			// Unknown action names give 0, so any such action ends on its first counted tick.
			default -> 0;
		};
	}

	private void finishAction() {
		setAction(ACTION_NONE);
		this.actionTick = -1;
		this.dealtDamageThisAction = false;
	}

	void startNormalAttack() {
		if (isBusy() || this.attackCooldown > 0) return;
		// Cycles 0 to 1, 1 to 2, 2 to 3 and 3 to 1, so swings go atk_1, atk_2, atk_3 and repeat.
		this.comboIndex = (this.comboIndex % 3) + 1;
		String nextAction = switch (this.comboIndex) {
			case 1 -> ACTION_ATK_1;
			case 2 -> ACTION_ATK_2;
			default -> ACTION_ATK_3;
		};
		setAction(nextAction);
		this.actionTick = -1;
		this.dealtDamageThisAction = false;
		// The 20-tick cooldown outlasts the nine-tick swing, which leaves a pause before the next
		// one.
		this.attackCooldown = ACTION_COOLDOWN_TICKS;
	}

	void startSkillAttack() {
		// If either cooldown is still running the call does nothing, and no normal swing is
		// started in its place.
		if (isBusy() || this.attackCooldown > 0 || this.skillCooldown > 0) return;
		setAction(ACTION_SKILL_CHARGE);
		this.actionTick = -1;
		this.dealtDamageThisAction = false;
		this.attackCooldown = ACTION_COOLDOWN_TICKS;
		this.skillCooldown = SKILL_COOLDOWN_TICKS;
	}

	private void performAttackHit() {
		LivingEntity target = this.m_5448_();
		if (target == null || !target.m_6084_() || !this.m_142582_(target)) return;
		// The release checks m_20280_ against 12.0 instead of 5.76 and deals 1.5 times the attack
		// attribute, so a base of 4 becomes 6.
		double range = ACTION_SKILL_RELEASE.equals(getAction()) ? 12.0 : 5.76;
		if (this.m_20280_(target) > range) return;

		float damage = (float) this.m_21133_(Attributes.f_22281_);
		if (ACTION_SKILL_RELEASE.equals(getAction())) damage *= 1.5F;

		// The sound plays only when the damage call reports success, with a pitch between 0.95 and
		// 1.05.
		if (target.m_6469_(this.m_269291_().m_269333_(this), damage)) {
			this.m_5496_(SoundEvents.f_12317_, 1.0F, 0.95F + this.m_217043_().m_188501_() * 0.1F);
		}
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// Returning STOP for none lets this controller go silent between actions.
		controllers.add(new AnimationController<>(this, "action_controller", 0, state -> {
			return switch (getAction()) {
				case ACTION_ATK_1 -> state.setAndContinue(ANIM_ATK_1);
				case ACTION_ATK_2 -> state.setAndContinue(ANIM_ATK_2);
				case ACTION_ATK_3 -> state.setAndContinue(ANIM_ATK_3);
				case ACTION_SKILL_CHARGE -> state.setAndContinue(ANIM_SKILL_CHARGE);
				case ACTION_SKILL_RELEASE -> state.setAndContinue(ANIM_SKILL_RELEASE);
				default -> PlayState.STOP;
			};
		}));

		// Uses a 4-tick transition and gives way while the mob is dead or busy, so attack
		// animations are not mixed with walking.
		controllers.add(new AnimationController<>(this, "move_controller", 4, state -> {
			if (this.m_21224_()) return PlayState.STOP;
			if (isBusy()) return PlayState.STOP;
			if (state.isMoving()) return state.setAndContinue(ANIM_WALK);
			return state.setAndContinue(ANIM_IDLE);
		}));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public MobType m_6336_() {
		return MobType.f_21640_;
	}

	static class ScytheCombatGoal extends MeleeAttackGoal {
		private final ScytheDeathSoldierEntity mob;

		ScytheCombatGoal(ScytheDeathSoldierEntity mob, double speed, boolean longMemory) {
			super(mob, speed, longMemory);
			this.mob = mob;
		}

		@Override
		public boolean m_8036_() {
			return super.m_8036_() && this.mob.m_5448_() != null;
		}

		@Override
		public void m_8037_() {
			// While an action runs, the goal skips the parent's pathing and attack check and only
			// holds position facing the target.
			if (this.mob.isBusy()) {
				this.mob.m_21573_().m_26573_();
				LivingEntity target = this.mob.m_5448_();
				if (target != null) this.mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
				return;
			}
			super.m_8037_();
		}

		@Override
		protected void m_6739_(LivingEntity enemy, double distToEnemySqr) {
			double reach = this.m_6639_(enemy);
			// Attacks only within reach, when m_25564_ passes and no action is running. m_25563_
			// is called before the attack is chosen.
			if (distToEnemySqr > reach || !this.m_25564_() || this.mob.isBusy()) return;
			this.m_25563_();
			// Within 9.0 of distToEnemySqr and off skill cooldown there is a 20% chance of the
			// skill, otherwise a normal swing.
			if (distToEnemySqr <= 9.0 && this.mob.skillCooldown <= 0 && this.mob.m_217043_().m_188501_() < 0.2F) {
				this.mob.startSkillAttack();
			} else {
				this.mob.startNormalAttack();
			}
		}

		@Override
		protected double m_6639_(LivingEntity enemy) {
			// Reach is twice this mob's width, squared, plus the enemy's width. With both widths
			// at 0.6 that is 1.44 + 0.6 = 2.04.
			return (double)(this.mob.m_20205_() * 2.0F * this.mob.m_20205_() * 2.0F) + enemy.m_20205_();
		}
	}
}
