/*
 * A boss monster that runs one action at a time on the server. The current action name is kept in
 * the synced ACTION value, which the GeckoLib controller turns into an animation. m_6469_ adds up
 * damage per attacker, and every 10 idle ticks the tick method targets the top damage dealer or
 * else the nearest player. While idle, decideNextAttack fills queuedAttack, and startAttack
 * launches it once the cooldown and range allow. The busy branch then steps through that action's
 * timeline until finishAttackAndStartCooldown clears it.
 */
package net.cysato.imaginarybranch.entity.BOSS;

import com.github.darkpred.morehitboxes.api.EntityHitboxData;
import com.github.darkpred.morehitboxes.api.EntityHitboxDataFactory;
import com.github.darkpred.morehitboxes.api.GeckoLibMultiPartEntity;
import com.github.darkpred.morehitboxes.api.MultiPart;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.cysato.imaginarybranch.GeckolibController;
import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.capability.MianMianVariables;
import net.cysato.imaginarybranch.entity.BOSS.mianmian.MianmanParticleTest;
import net.cysato.imaginarybranch.event.FreezeEvent;
import net.cysato.imaginarybranch.init.ImaginaryBranchModEntities;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.init.ModSounds;
import net.cysato.imaginarybranch.network.s2c.S2CBlackoutScanPacket;
import net.cysato.imaginarybranch.network.s2c.S2CMianMianDataSyncPacket;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class Something_unto_death extends Monster implements GeckoLibMultiPartEntity<Something_unto_death>, GeoEntity {

    /**
     * Built in the constructor from this instance and handed to MoreHitboxes through
     * getEntityHitboxData.
     */
    private final EntityHitboxData<Something_unto_death> hitboxData;

    /**
     * Action names that make the controller use a zero-tick transition when either the new or the
     * previous action is one of them. "idle" and "none" are not listed, so changes among those
     * blend over EXIT_TRANSITION_TICKS.
     */
    public static final List<String> SPECIAL_ANIMS = Arrays.asList(
            "born","attack_melee", "attack_melee2", "attack_remote", "attack_remote2",
            "movemove", "open", "turn_0", "turn_1", "turn_2", "turn_3", "open_1","soul","open_2"
    );

    public static final int EXIT_TRANSITION_TICKS = 5;

    /**
     * Synced action name. "none" means idle; any other value makes isBusy true and is played as a
     * one-shot animation in registerControllers.
     */
    private static final EntityDataAccessor<String> ACTION = SynchedEntityData.m_135353_(Something_unto_death.class, EntityDataSerializers.f_135030_);
    private static final RawAnimation ANIM_IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation ANIM_WALK = RawAnimation.begin().thenLoop("walk");
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private boolean hasSpawned = false;

    /**
     * Total damage taken from each attacker. Entries are pruned only inside getHighestAggroTarget,
     * when the entity fails m_6084_ or is over 128 blocks away.
     */
    private final Map<LivingEntity, Float> aggroMap = new HashMap<>();
    /**
     * Ticks to wait before the next action; set to 20 on finish. It counts down only in the idle
     * branch, while a target exists and no phase transition is running.
     */
    private int globalAttackCooldown = 0;
    /**
     * Pending action code: -1 none, 0 melee, 1 remote, 2 teleport, 3 final prepare, 5 phase-two
     * opening. Code 4 is passed straight to startAttack and is never queued.
     */
    private int queuedAttack = -1; 
    /**
     * Flipped before each melee start, so the first melee is MELEE_2, the next MELEE_1, and so on;
     * useRemote2 alternates the remote pair the same way.
     */
    private boolean useMelee2 = false;
    private boolean useRemote2 = false;

    // --- 技能 ---
    public enum AttackType {
        BORN("born", 70),
        MELEE_1("attack_melee", 60),
        MELEE_2("attack_melee2", 60),
        REMOTE_1("attack_remote", 80),
        REMOTE_2("attack_remote2", 80),
        TELEPORT("movemove", 80),
        FINAL_PREPARE("open", 9999),     // 检测周围生物动作并翻页
        FINAL_EXECUTE("open_1", 9999),   // 最终处决
        PHASE_2_OPEN("open_2", 200);     //二阶段开场动画

        public final String animName;
        /**
         * Read only by the shared end check in the tick method. FINAL_PREPARE, FINAL_EXECUTE and
         * PHASE_2_OPEN return before that check and end through their own steps.
         */
        public final int lengthInTicks;
        AttackType(String animName, int lengthInTicks) {
            this.animName = animName;
            this.lengthInTicks = lengthInTicks;
        }
    }
    /**
     * Null while idle; the busy branch runs only when this is non-null and ACTION is not "none".
     */
    private AttackType currentAttack = null;
    /**
     * Reset to 0 at each start and incremented before the step logic, so the first step sees 1; it
     * is -1 while idle.
     */
    private int actionTick = -1;
    /**
     * Once-per-action hit latches, both cleared in startAttack. Remote uses both for its two
     * volleys; melee uses only the first.
     */
    private boolean hasDealtDamage1 = false;
    private boolean hasDealtDamage2 = false;
    /**
     * Counted down every server tick. decideNextAttack only queues a teleport when it is 0 or
     * less, and performTeleport sets it to 300 or 100.
     */
    private int teleportCooldown = 0;
    private boolean hasTeleported = false;

    // 最终处决粒子阶段管理
    private float final_stage = 0.0F;
    /**
     * subActionTick counts ticks within the current FINAL_PREPARE page stage (final_stage, 0 to 3)
     * and is reset on each advance.
     */
    private int subActionTick = 0;
    /**
     * Blocks the low-health queueing of FINAL_PREPARE while above 0; it is set to 20 after a
     * phase-one final execution.
     */
    private int finalSkillCooldown = 0;

    // Boss 血条
    private final ServerBossEvent bossInfo = new ServerBossEvent(Component.m_237113_("忆域迷因「何物朝向死亡」"), BossEvent.BossBarColor.YELLOW, BossEvent.BossBarOverlay.NOTCHED_10);

    // 上一帧的动作，用于动画过渡判断
    private String lastTickAction = "none";

    @Override public void m_6457_(ServerPlayer player) { super.m_6457_(player); this.bossInfo.m_6543_(player); }
    @Override public void m_6452_(ServerPlayer player) { super.m_6452_(player); this.bossInfo.m_6539_(player); }
    /**
     * Bar progress is current health over maximum health, e.g. 150 of 600 gives 0.25, refreshed on
     * each m_8024_ call.
     */
    @Override protected void m_8024_() { super.m_8024_(); this.bossInfo.m_142711_(this.m_21223_() / this.m_21233_()); }

    // 防丢失保底记录
    @Override
    public void m_7380_(CompoundTag compound) {
        // Only hasSpawned and final_stage are written. Saving hasSpawned stops the BORN entrance,
        // its sound and the scan packet from running again after a reload.
        super.m_7380_(compound);
        compound.m_128379_("HasSpawned", this.hasSpawned);
        compound.m_128350_("FinalStage", this.final_stage);
    }

    // 防丢失保底读取
    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        this.hasSpawned = compound.m_128471_("HasSpawned");
        this.final_stage = compound.m_128457_("FinalStage");
    }

    public Something_unto_death(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        // hitboxData needs this instance, so it is created after super returns.
        this.hitboxData = EntityHitboxDataFactory.create(this);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 600.0D)
                .m_22268_(Attributes.f_22284_, 20.0D)
                .m_22268_(Attributes.f_22285_, 5.0D)    //盔甲韧性
                .m_22268_(Attributes.f_22281_, 15.0D)  //攻击力
                .m_22268_(Attributes.f_22279_, 0.4F)    //速度
                .m_22268_(Attributes.f_22277_, 128.0D)  //跟随距离
                .m_22268_(Attributes.f_22278_, 0.8D);   //抗击退
    }

    // 数据同步定义
    @Override
    protected void m_8097_() {
        super.m_8097_();
        // ACTION starts as "none", so a new entity is idle until its first tick starts BORN.
        this.f_19804_.m_135372_(ACTION, "none");
    }

    /**
     * Adds the hit amount to the attacker's aggroMap total, then passes the hit on. Hits from
     * itself, from any Something_unto_death, or from players for which m_7500_ or m_5833_ is true
     * are not counted. The total is recorded before super runs, so it grows even if super returns
     * false.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (source.m_7639_() instanceof LivingEntity attacker) {
            if (attacker == this || attacker instanceof Something_unto_death) return super.m_6469_(source, amount);

            if (attacker instanceof Player player && (player.m_7500_() || player.m_5833_())) {
                return super.m_6469_(source, amount);
            }

            // Example: hits of 8 and then 12 from one attacker leave 20 in its entry.
            this.aggroMap.put(attacker, this.aggroMap.getOrDefault(attacker, 0.0F) + amount);
        }
        return super.m_6469_(source, amount);
    }

    /**
     * Drops stale entries, then returns the attacker with the largest total. A total must exceed 0
     * to win, and ties go to whichever entry comes first in HashMap order. Returns null when
     * nothing is left.
     */
    public LivingEntity getHighestAggroTarget() {
        // m_20280_ is compared against squared values throughout, so 128 * 128 means a 128-block
        // cut-off.
        this.aggroMap.entrySet().removeIf(entry -> !entry.getKey().m_6084_() || this.m_20280_(entry.getKey()) > 128 * 128);
        LivingEntity bestTarget = null;
        float maxDamage = 0.0F;
        for (Map.Entry<LivingEntity, Float> entry : this.aggroMap.entrySet()) {
            if (entry.getValue() > maxDamage) {
                maxDamage = entry.getValue();
                bestTarget = entry.getKey();
            }
        }
        return bestTarget;
    }

    // AI 决策引擎
    public void decideNextAttack(LivingEntity target) {
        // Sets queuedAttack by priority: phase two forces 5, then the low-health final skill, then
        // teleport. Otherwise m_20270_ splits at 7 blocks. Within 7, a roll below 70 from
        // m_188503_(100) picks melee; beyond 7, a roll below 30 does. Each early branch returns,
        // so only the first match applies.
        if (target == null) return;

        // 检测是否已经转阶段
        boolean isPhase2 = this.getCapability(MianMianVariables.MIANMIAN_DATA_CAPABILITY).map(c -> c.IsPhase2).orElse(false);
        if (isPhase2) {
            // 阶段转换后，强制技能是 PHASE_2_OPEN (索引 5)
            this.queuedAttack = 5;
            return;
        }

        double distSq = this.m_20280_(target);
        // Example: 280 of 600 health gives about 0.47, which meets the 0.5 test below.
        float healthPct = this.m_21223_() / this.m_21233_();

        // 50%以下必释放C技能 (且不在CD中才放)
        if (healthPct <= 0.5F && finalSkillCooldown <= 0) {
            this.queuedAttack = 3; // C技能
            return;
        }

        // 瞬移：血量>70%且距离超过12格，或血量<=70%且玩家在6格内
        if (teleportCooldown <= 0) {
            // Above 70% health, performTeleport lands next to the target, so this case closes
            // distance. Example: 15 blocks is 225, which is over 144.
            if (healthPct > 0.7F && distSq > 144) { // 12格 (12^2 = 144)
                this.queuedAttack = 2; // 逃跑/传送
                return;
            }
            // At or below 70% health, performTeleport jumps 15 to 25 blocks away from the target
            // instead.
            if (healthPct <= 0.7F && distSq < 36) { // 玩家在6格内则瞬移拉开距离
                this.queuedAttack = 2;
                return;
            }
        }

        // 2. 常规攻击决策 (生成队列)
        if (this.m_20270_(target) <= 7.0D) {
            // 近战优先 70%, 远程 30%
            this.queuedAttack = (this.m_217043_().m_188503_(100) < 70) ? 0 : 1;
        } else {
            // 远程优先 70%, 近战 30%
            this.queuedAttack = (this.m_217043_().m_188503_(100) < 30) ? 0 : 1;
        }
    }

    /**
     * Maps a code to an AttackType, resets the action clock and hit latches, and publishes the
     * animation name through ACTION, which makes isBusy true. Any code other than 0, 2, 3, 4 or 5
     * falls to the remote branch.
     */
    public void startAttack(int type) {
        if (type == 5) currentAttack = AttackType.PHASE_2_OPEN;
        else if (type == 4) currentAttack = AttackType.FINAL_EXECUTE;
        else if (type == 3) currentAttack = AttackType.FINAL_PREPARE;
        else if (type == 2) {
            currentAttack = AttackType.TELEPORT;
            hasTeleported = false;
        }
        else if (type == 0) {
            useMelee2 = !useMelee2;
            currentAttack = useMelee2 ? AttackType.MELEE_2 : AttackType.MELEE_1;
        }
        else {
            useRemote2 = !useRemote2;
            currentAttack = useRemote2 ? AttackType.REMOTE_2 : AttackType.REMOTE_1;
        }

        actionTick = 0;
        hasDealtDamage1 = false;
        hasDealtDamage2 = false;
        setCurrentAction(currentAttack.animName);
    }

    /**
     * Returns to idle: ACTION becomes "none", the queue is cleared and a 20-tick wait begins. A
     * caller that wants a follow-up must set queuedAttack after this call, as the final execution
     * does.
     */
    public void finishAttackAndStartCooldown() {
        setCurrentAction("none");
        currentAttack = null;
        actionTick = -1;
        queuedAttack = -1;
        this.globalAttackCooldown = 20; //1秒CD
    }

    public String getCurrentAction() { return this.f_19804_.m_135370_(ACTION); }
    public void setCurrentAction(String action) { this.f_19804_.m_135381_(ACTION, action); }
    /**
     * Read from the synced value rather than currentAttack, so it stays true while ACTION shows a
     * sub-animation such as "turn_1" or "soul".
     */
    public boolean isBusy() { return !"none".equals(getCurrentAction()); }

    /**
     * Each server tick: cooldowns count down, the one-time entrance runs, and targets refresh
     * every 10 ticks while idle. Then either the current action's timeline advances or, when idle,
     * the next action is chosen, started or moved toward.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {


            if (teleportCooldown > 0) teleportCooldown--;
            if (finalSkillCooldown > 0) finalSkillCooldown--;

            // BORN has no step branch below and ends through the shared length check at step 70.
            if (!hasSpawned) {
                hasSpawned = true;
                this.currentAttack = AttackType.BORN;
                this.actionTick = 0;
                this.setCurrentAction(currentAttack.animName);
                this.m_5496_(ModSounds.MIANMIAN_START.get(), 30.0F, 1.0F);

                //生成触发全域扫描特效
                this.triggerBlackoutScan(6.0f, 400.0f);
            }
            //仇恨：优先伤害最高者，否则选最近的玩家
            if (this.f_19797_ % 10 == 0 && !isBusy()) {
                // Retargeting waits while busy, so an action keeps the target it began with. With
                // no aggro entry, the nearest player from m_45949_ under a 128 range condition is
                // taken, and that may be null.
                LivingEntity aggroTarget = this.getHighestAggroTarget();
                if (aggroTarget != null) {
                    this.m_6710_(aggroTarget);
                } else {
                    Player nearestPlayer = this.m_9236_().m_45949_(TargetingConditions.m_148352_().m_26883_(128.0D), this, this.m_20185_(), this.m_20188_(), this.m_20189_());
                    this.m_6710_(nearestPlayer);
                }
            }

            // 技能执行期间的逻辑
            if (isBusy() && currentAttack != null) {
                // Navigation is stopped on every busy tick, so a path set while idle or by the
                // goals does not carry into the action.
                this.m_21573_().m_26573_();
                actionTick++;

                int ct = actionTick;

                if (currentAttack == AttackType.MELEE_1 || currentAttack == AttackType.MELEE_2) {
                    // Melee plays its sound on step 1 and lands a single hit from step 12; the
                    // action ends at 60.
                    if (ct == 1) this.m_5496_(ModSounds.MIANMIAN_ATTACK.get(), 30.0F, 1.0F);
                    if (ct >= 12 && !hasDealtDamage1) {
                        performMeleeHit();
                        hasDealtDamage1 = true;
                    }
                } else if (currentAttack == AttackType.REMOTE_1 || currentAttack == AttackType.REMOTE_2) {
                    // Remote fires two eight-bullet volleys on steps 33 and 34, 16 bullets in all,
                    // and ends at 80.
                    if (ct >= 33 && !hasDealtDamage1) {
                        performRemoteHit();
                        hasDealtDamage1 = true;
                    }
                    if (ct >= 34 && !hasDealtDamage2) {
                        performRemoteHit();
                        hasDealtDamage2 = true;
                    }
                } else if (currentAttack == AttackType.TELEPORT) {
                    // hasTeleported limits the jump to one call within steps 50 to 54. It is set
                    // even when performTeleport returns early for lack of a target.
                    if (ct >= 50 && ct <= 54 && !hasTeleported) {
                        performTeleport();
                        hasTeleported = true;
                    }
                } else if (currentAttack == AttackType.FINAL_PREPARE) {

                    // Called every step, with the stage and sub-step values from before this
                    // tick's update.
                    MianmanParticleTest.tickFinalPrepareParticles(this, ct, final_stage, subActionTick);

                    if (ct == 5) {
                        this.m_5496_(ModSounds.MIANMIAN_OPEN.get(), 30.0F, 1.0F);
                    }

                    // Steps 1 to 90 are a lead-in that holds both counters at 0. This also clears
                    // a final_stage of 3 left by a phase-two opening.
                    if (ct <= 90) {
                        final_stage = 0;
                        subActionTick = 0;
                    } else {
                        // Each of the three stages lasts 60 to 120 sub-steps: detection is checked
                        // only from sub-step 60, and at 120 the stage advances regardless. With
                        // detection at once, stage 3 is reached at step 270; with no detection, at
                        // step 450.
                        if (final_stage < 3) {
                            // Runs once, on step 91, the only time stage 0 has sub-step 0 here.
                            if (final_stage == 0 && subActionTick == 0) this.setCurrentAction("turn_0");

                            subActionTick++;

                            if (subActionTick == 30) {
                                // Sub-step 30 of stages 1 and 2 plays a sound; stage 0 has none at
                                // this point.
                                if (final_stage == 1) this.m_5496_(ModSounds.MIANMIAN_TURN_2.get(), 30.0F, 1.0F);
                                else if (final_stage == 2) this.m_5496_(ModSounds.MIANMIAN_TURN_3.get(), 30.0F, 1.0F);
                            }

                            boolean actionDetected = false;
                            if (subActionTick >= 60) {
                                actionDetected = detectEntityAction();
                            }

                            if (actionDetected || subActionTick >= 120) {
                                final_stage++;
                                subActionTick = 0;
                                if (final_stage == 1) this.setCurrentAction("turn_1");
                                else if (final_stage == 2) this.setCurrentAction("turn_2");
                                else if (final_stage == 3) this.setCurrentAction("turn_3");
                            }
                        } else {
                            // After the third page, 60 more sub-steps lead into the execution: at
                            // step 330 at the earliest and 510 at the latest.
                            subActionTick++;
                            if (subActionTick >= 60) {
                                startAttack(4);
                            }
                        }
                    }
                    return;
                } else if (currentAttack == AttackType.FINAL_EXECUTE) {
                    LivingEntity t = this.m_5448_();

                    if (t != null) {
                        // On every step the boss turns fully toward the target. The look control
                        // gets 360 limits, and f_20885_ is copied into the yaw and into f_20883_
                        // so they agree.
                        this.m_21563_().m_24960_(t, 360.0F, 360.0F);
                        this.m_146922_(this.f_20885_);
                        this.f_20883_ = this.f_20885_;
                    }

                    if (ct == 1) {    //最终处决开场
                        //判断是否为二阶段，决定凝滞时间
                        boolean isPhase2 = this.getCapability(MianMianVariables.MIANMIAN_DATA_CAPABILITY).map(c -> c.IsPhase2).orElse(false);
                        // Example: in phase two the freeze lasts 100 ticks, otherwise 200. Either
                        // way it is centred on the boss with radius 64.
                        int freezeDuration = isPhase2 ? 100 : 200;
                        FreezeEvent.startFreeze(this.m_9236_(), this.m_20182_(), 64.0, freezeDuration, this);
                        //给附近玩家上 LOSING_EVENTIDE_LIGHT 效果
                        java.util.List<Player> players = this.m_9236_().m_45976_(Player.class, this.m_20191_().m_82400_(64.0D));
                        // Each player in the box grown by 64 gets LOSING_EVENTIDE_LIGHT for 30
                        // ticks at amplifier 0, not ambient and without particles.
                        for (Player p : players) {
                            p.m_7292_(new MobEffectInstance(ImaginaryBranchModMobEffects.LOSING_EVENTIDE_LIGHT.get(), 30, 0, false, false));
                        }
                    }

                    if (ct == 11) {
                        this.m_5496_(ModSounds.MIANMIAN_SOUL.get(), 30.0F, 1.0F);
                    }

                    if (ct == 51) {   //最终处决转移
                        // At step 51, m_6842_ is set true and the boss moves 2 to 3 blocks from
                        // the target along the target's yaw. The signs are the reverse of
                        // performTeleport's first try. The m_20984_ result is not checked.
                        this.m_6842_(true);
                        if (t != null) {
                            // 0.017453292 is pi/180 and turns the yaw from degrees into radians.
                            float targetYaw = t.m_146908_() * 0.017453292F;
                            double dist = 2.0D + this.m_217043_().m_188500_();
                            double targetX = t.m_20185_() - Mth.m_14031_(targetYaw) * dist;
                            double targetY = t.m_20186_();
                            double targetZ = t.m_20189_() + Mth.m_14089_(targetYaw) * dist;
                            this.m_20984_(targetX, targetY, targetZ, true);
                            this.m_5496_(SoundEvents.f_11852_, 30.0F, 0.5F);
                        }
                    }
                    else if (ct == 61) {   //第一次斩击
                        // Step 61 sets m_6842_ back to false and shows "soul"; currentAttack stays
                        // FINAL_EXECUTE.
                        this.m_6842_(false);
                        this.setCurrentAction("soul");
                    }
                    else if (ct == 77) {   //第一次判定
                        // The mark lands only within 12 blocks. The first two marks also deal 25%
                        // of the target's maximum health plus 10, e.g. 40 for a 120-health target.
                        // From the third mark on, only the count grows.
                        if (t != null && this.m_20280_(t) < 144.0D) {
                            // The capability is sent to clients tracking the target, and to the
                            // target, after every mark, whether or not damage was dealt.
                            t.getCapability(MianMianVariables.MIANMIAN_DATA_CAPABILITY).ifPresent(c -> {
                                c.DeathMark++; //死亡标记增加
                                //标记DEBUFF
                                if (c.DeathMark < 3) {
                                    this.m_5496_(SoundEvents.f_12557_, 30.0F, 0.5F);
                                    float damageAmount = t.m_21233_() * 0.25F + 10.0F;
                                    t.m_6469_(t.m_269291_().m_269341_(), damageAmount);
                                }
                                //标记同步回客户端
                                ImaginaryBranchMod.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> t), new S2CMianMianDataSyncPacket(t.m_19879_(), c.writeNBT()));
                            });

                            //二阶段满怒气
                            boolean isPhase2 = this.getCapability(MianMianVariables.MIANMIAN_DATA_CAPABILITY).map(c -> c.IsPhase2).orElse(false);
                            if (isPhase2 && t instanceof Player hitPlayer) {
                                //给玩家变量赋100怒气并同步
                                hitPlayer.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
                                    cap.Final_Energy = 100;
                                    cap.syncPlayerVariables(hitPlayer);
                                });
                            }
                        }
                    }
                    else if (ct >= 121) {  //生成迷因怪物Eye
                        // After the eye is spawned at the boss's position and rotation, finishing
                        // clears currentAttack, so this block runs once.
                        if (!this.m_9236_().f_46443_) {
                            Entity eyeEntity = ImaginaryBranchModEntities.SOMETHING_UNTO_DEATH_EYE.get().m_20615_(this.m_9236_());
                            if (eyeEntity != null) {
                                eyeEntity.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_146908_(), this.m_146909_());
                                this.m_9236_().m_7967_(eyeEntity);
                                this.m_5496_(SoundEvents.f_12392_, 30.0F, 0.5F);
                            }
                        }
                        finishAttackAndStartCooldown();
                        boolean isPhase2 = this.getCapability(MianMianVariables.MIANMIAN_DATA_CAPABILITY).map(c -> c.IsPhase2).orElse(false);
                        //二阶段技能结束后不会逃跑 继续迫击玩家
                        if (!isPhase2) {
                            // Phase one follows up with a teleport. Code 2 is queued after
                            // finishAttackAndStartCooldown reset the queue, and it starts once the
                            // 20-tick global wait ends.
                            finalSkillCooldown = 20;
                            teleportCooldown = 0;
                            queuedAttack = 2; //普通阶段继续逃跑
                        }
                    }
                    return;
                } else if (currentAttack == AttackType.PHASE_2_OPEN) {//P2Open
                    // Phase-two opening: a sound at step 1 and a 3-second, radius-100 scan at 45.
                    // At 100, ACTION becomes "idle", which is not "none", so the boss stays busy
                    // while the controller plays "idle" once.
                    if (ct == 1) {    //开场音效
                        this.m_5496_(ModSounds.MIANMIAN_OPEN_2.get(), 30.0F, 1.0F);
                    }
                    if (ct == 45) {     //全域扫描特效
                        this.triggerBlackoutScan(3.0f, 100.0f);
                    }
                    if (ct == 100) {
                        this.setCurrentAction("idle"); //P2Open动作转换
                    }
                    if (ct >= 200) {
                        // At 200 the page stage is preset to 3 and the execution starts directly,
                        // without FINAL_PREPARE.
                        this.final_stage = 3.0f;
                        this.subActionTick = 0;
                        startAttack(4);   //连携最终处决
                    }
                    return;
                }

                // Shared end for BORN, both melees, both remotes and TELEPORT, at their
                // lengthInTicks.
                if (ct >= currentAttack.lengthInTicks) {
                    finishAttackAndStartCooldown();
                }
            }

            // ==========================================
            // 待机走位与决策层
            // ==========================================
            else {
                LivingEntity target = this.m_5448_();
                if (target != null && !isBusy()) {

                    // ==========================================
                    // 转阶段锁定防误触：
                    // ==========================================
                    boolean isTransitioning = this.getCapability(MianMianVariables.MIANMIAN_DATA_CAPABILITY).map(c -> c.PhaseTransitionTick > 0).orElse(false);
                    // While the capability's PhaseTransitionTick is above 0, the whole idle step
                    // is skipped, including the cooldown countdown and movement.
                    if (isTransitioning) {
                        return;
                    }

                    // A new decision is made only when nothing is queued, so a queued melee or
                    // remote keeps waiting, and moving toward range, until it can start.
                    if (this.globalAttackCooldown > 0) {
                        this.globalAttackCooldown--;
                    } else if (this.queuedAttack == -1) {
                        decideNextAttack(target);
                    }

                    double distSq = this.m_20280_(target);

                    // 执行出招
                    if (this.globalAttackCooldown <= 0) {
                        // Codes 5, 3 and 2 start with no range check. Melee needs 7 blocks (49
                        // squared) and remote needs 24 (576).
                        if (this.queuedAttack == 5) { startAttack(5); return; }
                        if (this.queuedAttack == 3) { startAttack(3); return; }
                        if (this.queuedAttack == 2) { startAttack(2); return; }
                        if (this.queuedAttack == 0 && distSq <= 49.0D) { startAttack(0); return; }
                        if (this.queuedAttack == 1 && distSq <= 576.0D) { startAttack(1); return; }
                    }

                    //准备位移追击&影步
                    if (this.f_19797_ % 5 == 0) {
                        // Every 5 ticks the look control turns toward the target with 30 limits,
                        // and movement follows the queued code.
                        this.m_21563_().m_24960_(target, 30.0F, 30.0F);

                        if (this.queuedAttack == 5) {
                            this.m_21573_().m_5624_(target, 1.0D);
                        }
                        else if (this.queuedAttack == 0) {
                            // A queued melee closes in at speed 1.4.
                            this.m_21573_().m_5624_(target, 1.4D);
                        } else if (this.queuedAttack == 1) {
                            // A queued remote keeps between 6 and 20 blocks. Closer than 6, it
                            // paths to a DefaultRandomPos point away from the target (arguments 5
                            // and 4), or toward the target when none is found. Beyond 20 it closes
                            // in; in between it stops.
                            if (distSq < 36.0D) {
                                net.minecraft.world.phys.Vec3 away = net.minecraft.world.entity.ai.util.DefaultRandomPos.m_148407_(this, 5, 4, target.m_20182_());
                                if (away != null) this.m_21573_().m_26519_(away.f_82479_, away.f_82480_, away.f_82481_, 1.2D);
                                else this.m_21573_().m_5624_(target, 1.0D);
                            } else if (distSq > 400.0D) {
                                this.m_21573_().m_5624_(target, 1.2D);
                            } else {
                                this.m_21573_().m_26573_();
                            }
                        } else {
                            // Codes -1, 2 and 3 land here. Above 70% health the boss holds 3 to 6
                            // blocks; otherwise it holds 10 to 15, backing off with wider
                            // DefaultRandomPos arguments (7 and 5) at speed 1.3.
                            float healthPct = this.m_21223_() / this.m_21233_();
                            if (healthPct > 0.7F) {
                                if (distSq < 9.0D) {
                                    net.minecraft.world.phys.Vec3 away = net.minecraft.world.entity.ai.util.DefaultRandomPos.m_148407_(this, 5, 4, target.m_20182_());
                                    if (away != null) this.m_21573_().m_26519_(away.f_82479_, away.f_82480_, away.f_82481_, 1.2D);
                                    else this.m_21573_().m_5624_(target, 1.0D);
                                } else if (distSq > 36.0D) {
                                    this.m_21573_().m_5624_(target, 1.2D);
                                } else {
                                    this.m_21573_().m_26573_();
                                }
                            }
                            else {
                                // Example: at 60% health and 8 blocks away, 64 is below 100, so it
                                // backs off.
                                if (distSq < 100.0D) {    //血量不高于70%时，10格内拉开距离
                                    net.minecraft.world.phys.Vec3 away = net.minecraft.world.entity.ai.util.DefaultRandomPos.m_148407_(this, 7, 5, target.m_20182_());
                                    if (away != null) this.m_21573_().m_26519_(away.f_82479_, away.f_82480_, away.f_82481_, 1.3D);
                                    else this.m_21573_().m_5624_(target, 1.0D);
                                } else if (distSq > 225.0D) {
                                    this.m_21573_().m_5624_(target, 1.2D);
                                } else {
                                    this.m_21573_().m_26573_();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hits only the current target, and only when its box meets a box 8 wide, 6 tall and 8 deep.
     * That box is centred 3 blocks along the look vector and raised by m_20206_. Damage is 20% of
     * the target's maximum health plus 10: 14 for a 20-health target.
     */
    private void performMeleeHit() {
        LivingEntity target = this.m_5448_();
        if (target == null) return;

        Vec3 look = this.m_20154_();
        Vec3 center = this.m_20182_().m_82520_(look.f_82479_ * 3.0D, this.m_20206_() * 1.0D, look.f_82481_ * 3.0D);
        AABB attackBox = new AABB(center, center).m_82377_(4.0D, 3.0D, 4.0D);

        if (target.m_20191_().m_82381_(attackBox)) {
            float damageAmount = target.m_21233_() * 0.2F + 10.0F;
            target.m_6469_(this.m_269291_().m_269341_(), damageAmount);
        }
    }

    /**
     * Spawns eight DeathBulletEntity shots 2 blocks along the boss's yaw and 3 up. Each is aimed
     * at the point from m_20227_(0.33) on the target, with 2.8 and 20 as the last m_6686_
     * arguments. m_36781_ gets 0.4 of f_22281_: 6.0 when that is the 15 from createAttributes.
     */
    private void performRemoteHit() {
        LivingEntity target = this.m_5448_();
        if (target == null) return;
        Level level = this.m_9236_();
        float yaw = this.m_146908_() * 0.017453292F;
        double spawnX = this.m_20185_() - Mth.m_14031_(yaw) * 2.0D;
        double spawnY = this.m_20186_() + 3.0D;
        double spawnZ = this.m_20189_() + Mth.m_14089_(yaw) * 2.0D;
        for (int i = 0; i < 8; i++) {
            net.cysato.imaginarybranch.entity.bullet.DeathBulletEntity bullet = new net.cysato.imaginarybranch.entity.bullet.DeathBulletEntity(ImaginaryBranchModEntities.DEATH_BULLET.get(), level);
            bullet.m_5602_(this);
            bullet.m_6034_(spawnX, spawnY, spawnZ);
            bullet.m_6686_(target.m_20185_() - spawnX, target.m_20227_(0.33D) - spawnY, target.m_20189_() - spawnZ, 2.8F, 20.0F);
            bullet.m_36781_(this.m_21133_(Attributes.f_22281_) * 0.4D);
            bullet.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
            level.m_7967_(bullet);
        }
        this.m_5496_(ModSounds.MIANMIAN_REMOTE_ATTACK.get(), 30.0F, 1.0F);
    }

    /**
     * Tries up to 8 destinations and stops at the first m_20984_ call that returns true. The y
     * value is always the current height of the target or the boss, and any rejected spot is
     * handled by m_20984_.
     */
    private void performTeleport() {
        LivingEntity target = this.m_5448_();
        if (target == null) return;

        float healthPct = this.m_21223_() / this.m_21233_();
        boolean success = false;

        for (int i = 0; i < 8; i++) {
            double targetX, targetY, targetZ;

            if (healthPct > 0.7F) { //大于70%

                float targetYaw = target.m_146908_() * 0.017453292F;

                //强制使第一次尝试必定是精准背后 (i == 0)
                if (i == 0) {
                    // First try above 70% health: a fixed 1.5 blocks from the target, against its
                    // yaw. Later tries use random angles and distances around the same side.
                    targetX = target.m_20185_() + Mth.m_14031_(targetYaw) * 1.5D;
                    targetY = target.m_20186_();
                    targetZ = target.m_20189_() - Mth.m_14089_(targetYaw) * 1.5D;
                } else {
                    //备用瞬移范围 (i > 0)
                    double angleOffset = (this.m_217043_().m_188500_() - 0.5D) * Math.PI; // -90° ~ 90°
                    double distance = 1.5D + this.m_217043_().m_188500_(); // 1.5 ~ 2.5格
                    targetX = target.m_20185_() + Mth.m_14031_(targetYaw + (float) angleOffset) * distance;
                    targetY = target.m_20186_();
                    targetZ = target.m_20189_() - Mth.m_14089_(targetYaw + (float) angleOffset) * distance;
                }
            } else {  // 血量 <= 70%：  (逻辑：随机瞬移到远离玩家方向15~25格处)
                // awayDir points from the target to the boss. The lines below rotate it in the x-z
                // plane by angleOffset, up to 45 degrees either way.
                Vec3 awayDir = this.m_20182_().m_82546_(target.m_20182_()).m_82541_();
                double angleOffset = (this.m_217043_().m_188500_() - 0.5D) * Math.PI / 2;
                double cos = Math.cos(angleOffset);
                double sin = Math.sin(angleOffset);
                double dirX = awayDir.f_82479_ * cos - awayDir.f_82481_ * sin;
                double dirZ = awayDir.f_82479_ * sin + awayDir.f_82481_ * cos;
                double distance = 15.0D + this.m_217043_().m_188500_() * 10.0D;

                // This offset starts from the boss, not the target.
                targetX = this.m_20185_() + dirX * distance;
                targetY = this.m_20186_();
                targetZ = this.m_20189_() + dirZ * distance;
            }

            if (this.m_20984_(targetX, targetY, targetZ, true)) {
                success = true;
                break;
            }
        }

        // On a successful jump above 70% health, the boss copies the target's yaw into its yaw,
        // body and head, so both face the same way.
        if (success) {
            this.m_5496_(SoundEvents.f_11852_, 30.0F, 1.0F);
            if (healthPct > 0.7F) {
                this.m_146922_(target.m_146908_());
                this.f_20883_ = target.m_146908_();
                this.f_20885_ = target.m_146908_();
            }
        }

        //冷却分离判定
        if (healthPct > 0.7F) {
            // Set whether or not any try succeeded: 300 ticks when healthy, 100 when low.
            this.teleportCooldown = 300; // 15秒
        } else {
            this.teleportCooldown = 100; // 5秒
        }
    }

    //检测周围生物动作（通过位置变化或挥手/使用物品判断）
    private boolean detectEntityAction() {
        // Returns true at the first living entity within the box grown by 64 that moved or acted.
        // It skips the boss and players for which m_7500_ or m_5833_ is true. Mobs count as well
        // as players.
        java.util.List<LivingEntity> entities = this.m_9236_().m_45976_(
                LivingEntity.class, this.m_20191_().m_82400_(64.0D)
        );

        for (LivingEntity entity : entities) {
            if (entity == this) continue; // 忽略迷因怪物自身
            if (entity instanceof Player player && (player.m_7500_() || player.m_5833_())) continue; // 忽略创造/旁观玩家

            // 利用上一帧坐标：
            // 1. 计算当前帧坐标与上一帧坐标的偏移距离平方
            double dX = entity.m_20185_() - entity.f_19854_;
            double dY = entity.m_20186_() - entity.f_19855_;
            double dZ = entity.m_20189_() - entity.f_19856_;
            // Example: 0.1 along x and 0.1 along z gives exactly 0.02, which does not count,
            // because the test is strictly greater.
            double moveDistanceSq = dX * dX + dY * dY + dZ * dZ;

            // 2. 如果位移平方大于 0.02格
            if (moveDistanceSq > 0.02D) {
                return true;
            }

            // 3. 如果他手里拿着剑疯狂乱甩，或者正在咬牙吃苹果（使用物品），或者正在弯弓搭箭拉弓，也算他搞动作了
            if (entity.f_20911_ || entity.m_6117_()) {
                return true;
            }
        }

        return false;
    }

    // 行动底层注册
    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Targeting and attack movement come from m_8119_ rather than goals; while busy,
        // navigation started by these goals is stopped every tick.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new RandomStrollGoal(this, 0.6D));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
    }

    // ==========================================
    // GeckoLib 动画渲染层
    // ==========================================
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {

        // On each update the handler sets the transition length, then plays ACTION once, or loops
        // walk or idle when ACTION is "none" or empty.
        controllers.add(new GeckolibController<>(this, "movement_controller", 5, event -> {

            GeckolibController<Something_unto_death> controller = (GeckolibController<Something_unto_death>) event.getController();

            String targetAnim = this.getCurrentAction();

            //记录当前动作与上一次动作
            boolean isTargetSpecial = SPECIAL_ANIMS.contains(targetAnim);
            // lastTickAction is written only here, so it holds the action seen on this
            // controller's previous call. Example: "none" to "attack_melee" gets 0 because the new
            // name is special, while "idle" to "none" gets 5.
            boolean wasLastSpecial = SPECIAL_ANIMS.contains(lastTickAction);

            //普通动作间：交给插件的SetTransition接管
            if (!isTargetSpecial && !wasLastSpecial) {
                controller.setTransition(EXIT_TRANSITION_TICKS);
            }
            //特殊动作进出：无过渡
            else {
                controller.setTransition(0);
            }
            //更新上一帧状态
            lastTickAction = targetAnim;

            if (!"none".equals(targetAnim) && !targetAnim.isEmpty()) {
                // thenPlay plays the named action once instead of looping it.
                return event.setAndContinue(RawAnimation.begin().thenPlay(targetAnim));
            } else {
                if (event.isMoving()) return event.setAndContinue(ANIM_WALK);
                return event.setAndContinue(ANIM_IDLE);
            }
        }));
    }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }

    // ==========================================
    // 接入 MoreHitboxes 部件映射
    // ==========================================
    @Override public EntityHitboxData<Something_unto_death> getEntityHitboxData() { return this.hitboxData; }

    // 迷因的部件伤害交互，将击打部件代理为主伤害
    @Override public boolean partHurt(MultiPart<Something_unto_death> multiPart, DamageSource source, float amount) {
        // Routes part hits into m_6469_, so they add to aggroMap just like body hits.
        return this.m_6469_(source, amount);
    }

    //出场与二阶段开场时的全域扫描特效
    private void triggerBlackoutScan(float durationSeconds, float radius) {
        // Sent to clients tracking the boss: with 6 seconds and radius 400 on spawn, and 3 seconds
        // and radius 100 in the phase-two opening.
        ImaginaryBranchMod.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> this), new S2CBlackoutScanPacket(this.m_20182_(), durationSeconds, radius));
    }

    //靠名字获取对应Hitbox
    @Nullable
    public net.minecraft.world.entity.Entity getHitboxByName(String targetName) {
        // Linear search over getParts for a MultiPart whose getPartName equals targetName. Returns
        // the first match, or null when parts is null or nothing matches. targetName must be
        // non-null because equals is called on it.
        net.minecraftforge.entity.PartEntity<?>[] parts = this.getParts();
        if (parts != null) {
            for (net.minecraftforge.entity.PartEntity<?> part : parts) {
                if (part instanceof com.github.darkpred.morehitboxes.api.MultiPart<?> multiPart) {
                    if (targetName.equals(multiPart.getPartName())) return part;
                }
            }
        }
        return null;
    }

    @Override
    public boolean m_5825_() { return true; }
}
