/*
 * Runs the March 7th skill, and the sneak flag picks one of two variants. Both variants apply a
 * 200-tick SKILL_COOLDOWN effect and add energy to the caster's PlayerVariables. Their real effect
 * is deferred through ImaginaryBranchMod.queueServerWork. The sneak variant queues spawnArrowRain,
 * which queues seven waves of ice arrows of its own. The other variant sets damage immunity and,
 * on a server level, queues a shield for the lowest-health friendly player nearby. The deferred
 * tasks keep reading the same PlayerVariables object after the cast returns.
 */
package net.cysato.imaginarybranch.characters.March7th.attack;

import java.util.List;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.attributes.TransformationAttributeManager;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.entity.bullet.IceArrowEntity;
import net.cysato.imaginarybranch.init.ImaginaryBranchModEntities;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.playerthings.FriendlyChecker;
import net.cysato.imaginarybranch.playerthings.shield.CustomShieldManager;
import net.cysato.imaginarybranch.pvp.PvpCombatRules;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;

public class March7thSkill {

    /**
     * Non-living entities return at once, and so do entities that already carry SKILL_COOLDOWN. A
     * new cast therefore waits out the 200-tick cooldown set below. If the capability is absent,
     * nothing happens and no cooldown is applied.
     */
    public static void execute(LevelAccessor world, Entity entity,boolean isShift) {
        if (!(entity instanceof LivingEntity livingEntity)) return;
        if (livingEntity.m_21023_(ImaginaryBranchModMobEffects.SKILL_COOLDOWN.get())) return;

        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(variables -> {
            // 1. 施加冷却
            livingEntity.m_7292_(new MobEffectInstance(ImaginaryBranchModMobEffects.SKILL_COOLDOWN.get(), 200, 0, false, false, false));
            // 2. 加能量
            variables.Final_Energy += 10;


            // ==========================================
            // 🏹 技能 1：风雨同行 (箭雨)
            // ==========================================
            if (isShift) {
                // 额外增加 4 点能量
                variables.Final_Energy += 4;
                // The sync runs after both energy grants, so this branch adds 10 + 4 = 14 in
                // total. It also runs before the arrows are queued, so the new energy is sent
                // right away.
                variables.syncPlayerVariables(entity);
                // This 21-tick delay comes before each wave's own delay. Waves wait a further 2 to
                // 14 ticks, so arrows appear between ticks 23 and 35 after the cast.
                ImaginaryBranchMod.queueServerWork(21, () -> {
                    spawnArrowRain(world, entity);
                });
            }

            // ==========================================
            // 🎁 技能 2：装你这一次 (清霄护盾)
            // ==========================================
            else {
                // 额外增加 10 点能量
                variables.Final_Energy += 10;
                // 伤害免疫
                variables.damage_immunity = 20;
                // This branch adds 10 + 10 = 20 energy. The sync sits before the server-only
                // check, so it runs on either side.
                variables.syncPlayerVariables(entity);
                // 只有在服务端才能给别的玩家扯护盾
                if (world instanceof Level level && !level.m_5776_()) {
                    // The shield comes from the caster's reduction bonus for its render type and
                    // level. For example, a bonus of 100 gives 100 × 0.1 = 10 shield, or 15 at
                    // sync depth 3 or more.
                    double defense = TransformationAttributeManager.calculateReductionBonus(
                            variables.Player_Render_Type, variables.Current_Level
                    );
                    // 基准护盾量：减伤加成的 10%
                    float shieldAmount = (float) (defense * 0.1);

                    // 🌟 机制：如果同谐度达到 3，护盾量增幅 50%
                    if (variables.Current_Sync_Depth >= 3) {
                        // At depth 3 only the amount grows; the duration stays at 200 ticks unless
                        // the depth-4 check below also passes.
                        shieldAmount *= 1.5f;
                    }

                    // 🌟 基础持续时间：10 秒 = 200 tick
                    int duration = 200;
                    // 🌟 机制：如果同谐度达到 4，持续时间提高 100% (变成 20 秒 = 400 tick)
                    if (variables.Current_Sync_Depth >= 4) {
                        // At sync depth 4 or more the effect lasts 400 ticks instead of 200.
                        duration *= 2;
                    }

                    // 把能够传递进延迟闭包里的变量声明为 final
                    final int finalDuration = duration;
                    // Amount and duration are fixed here at cast time. The depth-5 check inside
                    // the task reads variables when the task runs, three ticks later.
                    final float finalShieldAmount = shieldAmount;

                    ImaginaryBranchMod.queueServerWork(3, () -> {
                        // A zero or negative reduction bonus gives no shield, and the task then
                        // does nothing.
                        if (finalShieldAmount > 0) {
                            // 构造搜索范围
                            AABB searchBox = new AABB(
                                    entity.m_20185_() - 15, entity.m_20186_() - 15, entity.m_20189_() - 15,
                                    entity.m_20185_() + 15, entity.m_20186_() + 15, entity.m_20189_() + 15
                            );

                            // 获取 15 格内所有的玩家
                            List<Player> nearbyPlayers = level.m_6443_(Player.class, searchBox, e -> e.m_20280_(entity) <= 225.0);

                            // The box query is narrowed by a squared-distance filter of 225 = 15 ×
                            // 15, so candidates lie within a 15-block sphere. The caster is
                            // included at distance zero.
                            Player targetToShield = null;
                            float lowestHp = Float.MAX_VALUE; // 寻找血量最少的 (初始值设为最大值)

                            // 遍历筛选：必须是自己或者队友，并且找血量最少的
                            for (Player p : nearbyPlayers) {
                                // Only the caster and players that FriendlyChecker accepts are
                                // considered. Because the test is a strict less-than, the first
                                // player found wins a health tie.
                                if (entity == p || FriendlyChecker.isFriendly(entity, p)) {
                                    if (p.m_21223_() < lowestHp) {
                                        lowestHp = p.m_21223_();
                                        targetToShield = p;
                                    }
                                }
                            }

                            // 找到目标后，执行护盾替换与施加逻辑
                            if (targetToShield != null) {
                                // 1. 检查现有护盾量
                                double currentShield = CustomShieldManager.getShield(targetToShield);
                                // In PvP combat the shield is capped by the target's max health.
                                double cappedShield = entity instanceof Player caster
                                        ? PvpCombatRules.capShield(caster, targetToShield, finalShieldAmount) : finalShieldAmount;

                                // 2. 比较护盾量：如果现有护盾比清霄强，则不覆盖
                                if (cappedShield > currentShield) {
                                    // 3. 清掉所有旧护盾
                                    CustomShieldManager.clearShield(targetToShield);

                                    // 4. 附加新护盾
                                    CustomShieldManager.addShield(targetToShield, cappedShield);

                                    // 5. 施加清霄状态效果 (时间为 finalDuration，受同谐度加成)
                                    targetToShield.m_7292_(new MobEffectInstance(ImaginaryBranchModMobEffects.MARCH7TH_SKILL.get(), finalDuration, 0, false, false, true));

                                    // 🌟 同谐度 5 效果：附加额外状态效果
                                    if (variables.Current_Sync_Depth >= 5) {
                                        // This vanilla effect uses amplifier 1 and shares
                                        // finalDuration with the MARCH7TH_SKILL status. It is only
                                        // reached when the capped shield is strictly greater than
                                        // the target's current shield, so an equal shield is never
                                        // replaced.
                                        targetToShield.m_7292_(new MobEffectInstance(MobEffects.f_19605_, finalDuration, 1, false, false, true));
                                    }

                                    // 6. 记录施法者 UUID
                                    targetToShield.getPersistentData().m_128362_("March7thCaster", entity.m_20148_());
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    // ⚔️ 生成箭雨：分 7 波，每波 3 支冰箭
    private static void spawnArrowRain(LevelAccessor world, Entity entity) {
        // Converts yaw from degrees to radians. At yaw 0 the forward vector on X/Z is (0, 1) and
        // the side vector is (1, 0), and both have unit length.
        float yawRad = entity.m_146908_() * 0.017453292F;
        double forwardX = -Math.sin(yawRad);
        double forwardZ = Math.cos(yawRad);
        double rightX = Math.cos(yawRad);
        double rightZ = Math.sin(yawRad);

        // There are seven waves, stages 2 to 8. Each fires (stage - 1) × 2 ticks after this call,
        // that is at 2, 4, … 14 ticks.
        for (int stage = 2; stage <= 8; stage++) {
            // The stage is copied into a final local because the lambda runs later and cannot
            // capture the changing loop counter.
            final int currentStage = stage;
            int delayTicks = (stage - 1) * 2; // 间隔 2 tick 射出一波

            ImaginaryBranchMod.queueServerWork(delayTicks, () -> {
                // Each wave checks the level when it runs, so a wave spawns nothing on a client
                // level.
                if (world instanceof Level level && !level.m_5776_()) {

                    // Each wave has three arrows, offset by -1, 0 and +1 blocks along the side
                    // axis.
                    for (int line = -1; line <= 1; line++) {
                        IceArrowEntity arrow = new IceArrowEntity(ImaginaryBranchModEntities.ICE_ARROW.get(), level);
                        arrow.setAdditionalDamage(2.0);

                        if (entity instanceof LivingEntity shooter) {
                            // The owner is set only when the caster is a LivingEntity; otherwise
                            // the arrow is spawned with no owner.
                            arrow.m_5602_(shooter);
                        }

                        // 💡 位置：在前方上空生成，加入随机抖动
                        double randX = (Math.random() - 0.5) * 0.6;
                        double randY = (Math.random() - 0.5) * 0.4;
                        double randZ = (Math.random() - 0.5) * 0.6;

                        // The spawn point is 4 blocks ahead of and 3 blocks above the entity's
                        // position when the wave runs. Random jitter adds up to ±0.3 horizontally
                        // and ±0.2 vertically. Yaw is read once, before any wave is queued.
                        double spawnX = entity.m_20185_() + forwardX * 4.0 + rightX * line + randX;
                        double spawnY = entity.m_20186_() + 3.0 + randY;
                        double spawnZ = entity.m_20189_() + forwardZ * 4.0 + rightZ * line + randZ;

                        arrow.m_6034_(spawnX, spawnY, spawnZ);

                        // 💡 方向：向下射出，随波次逐渐向前倾斜
                        double dirX = forwardX * (currentStage - 2);
                        // The forward lean grows with the stage. Stage 2 fires straight down along
                        // (0, -3, 0), while stage 8 aims forward × 6 against -3, so later waves
                        // land farther ahead.
                        double dirY = -3.0;
                        double dirZ = forwardZ * (currentStage - 2);

                        // 速度 1.5F，无散布
                        arrow.m_6686_(dirX, dirY, dirZ, 1.5F, 0.0F);
                        level.m_7967_(arrow);
                    }
                }
            });
        }
    }
}
