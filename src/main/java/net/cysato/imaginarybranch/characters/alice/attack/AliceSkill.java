/*
 * Runs Alice's skill on the server along two paths. When the caller's hasEnergy flag and at least
 * 20 ZZZ_Energy_Skill agree, it spends the energy, gains Final_Energy and beans, sets Attack_Stage
 * 3, and queues a rush or a slash sequence depending on entity.m_20142_(). Otherwise it gains
 * skill and Final energy and queues a burst of hits pinned to where the entity stood. spawnSlash
 * and spawnSlashP build the slash projectiles that the standing branch queues.
 */
package net.cysato.imaginarybranch.characters.alice.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.alice.rush.AliceRushSummon;
import net.cysato.imaginarybranch.entity.bullet.AliceSlashesEntity;
import net.cysato.imaginarybranch.entity.bullet.AliceSlashesPEntity;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.init.ImaginaryBranchModEntities;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.cysato.imaginarybranch.playerthings.damagepack.NegativeStatusExecutor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class AliceSkill {

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, boolean hasEnergy) {
        // A null entity returns before any variable changes or queued work.
        if (entity == null) return;

        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(variables -> {

            // Both conditions must hold: a true hasEnergy with only 15 ZZZ_Energy_Skill on the
            // server still takes the no-energy path and gains 5 instead of spending 20.
            boolean useEnergy = hasEnergy && variables.ZZZ_Energy_Skill >= 20.0;

            if (useEnergy) {
                // --- [ENERGY SKILL PATH] ---
                variables.ZZZ_Energy_Skill -= 20;
                variables.Final_Energy += 10;
                variables.Attack_Stage = 3; // Enable combo chain
                // This sync runs before either branch below adds to ZZZ_Bean.
                variables.syncPlayerVariables(entity);

                if (entity.m_20142_()) {
                    // === 奔跑大招 (2豆) ===
                    variables.ZZZ_Bean += 2;
                    // Rush summon at 13, then one CUT hit and one Laceration at 14, the Laceration
                    // centred 1.5 above the entity position read when that task runs.
                    ImaginaryBranchMod.queueServerWork(13, () -> AliceRushSummon.spawn(entity, 0.0f, 1.5f, 15, 2, -0.6f, 6.0f, 0.0f, 0.0f, 0.0f));

                    ImaginaryBranchMod.queueServerWork(14, () -> DamageExecutor.execute(
                            entity, 0.0, 1.5, ImaginaryBranchDamageTypes.CUT,
                            3.0, 6.0, 9.0, true));
                    ImaginaryBranchMod.queueServerWork(14, () -> NegativeStatusExecutor.execute(world, entity,
                            entity.m_20185_(), entity.m_20186_() + 1.5, entity.m_20189_(), 6.0, NegativeStatusExecutor.Type.LACERATION, 5, 100));

                } else {
                    // === 站立冲刺大招 (1豆) ===
                    variables.ZZZ_Bean += 1;

                    // 斩击 Summon：起始 3，间隔 2
                    ImaginaryBranchMod.queueServerWork(3, () -> { if (entity instanceof LivingEntity livingEnt && world instanceof Level level) spawnSlash(livingEnt, level, -0.2); });
                    // Five slashes at 3, 5, 7, 9 and 11 alternate spread -0.2, 0.2, -0.1, 0.1 and
                    // 0.0, narrowing toward the centre, and a spawnSlashP follows at 13; each task
                    // silently skips if the entity is not a LivingEntity or the world is not a
                    // Level.
                    ImaginaryBranchMod.queueServerWork(5, () -> { if (entity instanceof LivingEntity livingEnt && world instanceof Level level) spawnSlash(livingEnt, level, 0.2); });
                    ImaginaryBranchMod.queueServerWork(7, () -> { if (entity instanceof LivingEntity livingEnt && world instanceof Level level) spawnSlash(livingEnt, level, -0.1); });
                    ImaginaryBranchMod.queueServerWork(9, () -> { if (entity instanceof LivingEntity livingEnt && world instanceof Level level) spawnSlash(livingEnt, level, 0.1); });
                    ImaginaryBranchMod.queueServerWork(11, () -> { if (entity instanceof LivingEntity livingEnt && world instanceof Level level) spawnSlash(livingEnt, level, 0.0); });
                    ImaginaryBranchMod.queueServerWork(13, () -> { if (entity instanceof LivingEntity livingEnt && world instanceof Level level) spawnSlashP(livingEnt, level, 0.0); });

                    // 斩击轨迹伤害
                    ImaginaryBranchMod.queueServerWork(4, () -> DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.CUT, 3.0, 6.0, 2.0, true));
                    // Laceration is applied once, at delay 4, together with the first trail hit.
                    ImaginaryBranchMod.queueServerWork(4, () -> NegativeStatusExecutor.execute(world, entity, entity.m_20185_(), entity.m_20186_() + 1.5, entity.m_20189_(), 6.0, NegativeStatusExecutor.Type.LACERATION, 5, 100));

                    ImaginaryBranchMod.queueServerWork(8, () -> DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.CUT, 3.0, 6.0, 2.0, true));
                    ImaginaryBranchMod.queueServerWork(14, () -> DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.CUT, 3.0, 6.0, 2.0, true));
                    // A rush summon at 22 opens the second volley of hits at 23, 24 and 25, making
                    // six CUT hits on this branch.
                    ImaginaryBranchMod.queueServerWork(22, () -> AliceRushSummon.spawn(entity, 0.0f, 1.5f, 15, 2, -0.6f, 6.0f, 0.0f, 0.0f, 0.0f));
                    ImaginaryBranchMod.queueServerWork(23, () -> DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.CUT, 3.0, 6.0, 2.0, true));
                    ImaginaryBranchMod.queueServerWork(24, () -> DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.CUT, 3.0, 6.0, 2.0, true));
                    ImaginaryBranchMod.queueServerWork(25, () -> DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.CUT, 3.0, 6.0, 2.0, true));
                }

            } else {
                // --- [NO ENERGY PATH] ---
                variables.ZZZ_Energy_Skill += 5;
                // Without energy, skill energy builds by 5 per use, so four uses starting from 0
                // reach the 20 needed for the energy path.
                variables.Final_Energy += 5;
                variables.syncPlayerVariables(entity);

                // Position captured now, so every hit below lands where the entity stood at cast
                // time even if it moves before delay 4.
                double cx = entity.m_20185_();
                double cy = entity.m_20186_() + 1.5;
                double cz = entity.m_20189_();

                // 第4帧触发，内部再排队连发
                ImaginaryBranchMod.queueServerWork(4, () -> {
                    // 1. 基础碰撞伤害
                    DamageExecutor.executeAt(entity, cx, cy, cz,
                            ImaginaryBranchDamageTypes.CUT, 4.0, 8.0, 3.0, false);

                    // 2. 附带 Laceration 状态
                    NegativeStatusExecutor.execute(world, entity, cx, cy, cz,
                            8.0, NegativeStatusExecutor.Type.LACERATION, 2, 100);

                    // 3. 持续输出 5 次 (间隔 2 tick)
                    for (int i = 1; i <= 5; i++) {
                        // Queued from inside the delay-4 task, giving delays 2, 4, 6, 8 and 10;
                        // these five hits pass true as the last argument where the first hit
                        // passed false.
                        int delay = i * 2;
                        ImaginaryBranchMod.queueServerWork(delay, () -> DamageExecutor.executeAt(entity, cx, cy, cz,
                                ImaginaryBranchDamageTypes.CUT, 4.0, 8.0, 1.0, true));
                    }
                });
            }
        });
    }

    /**
     * 标准斩击投射物生成器
     */
    public static void spawnSlash(LivingEntity owner, Level level, double spread) {
        AliceSlashesEntity slash = new AliceSlashesEntity((EntityType<? extends AliceSlashesEntity>) ImaginaryBranchModEntities.AliceSlashesEntity.get(), owner, level);
        slash.m_36781_(5);
        slash.m_36735_(1);
        slash.setLacerationLayers(1);
        // Starts one m_20154_() step ahead in x and z and 0.5 above owner.m_20186_().
        slash.m_6034_(owner.m_20185_() + owner.m_20154_().f_82479_, owner.m_20186_() + 0.5, owner.m_20189_() + owner.m_20154_().f_82481_);
        // The spread adds spread times (z, -x) of m_20154_(), a sideways turn in the horizontal
        // plane: for a vector (1, 0, 0) and spread 0.2 the direction becomes (1, 0, -0.2), and the
        // vertical component is kept.
        slash.m_6686_(owner.m_20154_().f_82479_ + owner.m_20154_().f_82481_ * spread, owner.m_20154_().f_82480_, owner.m_20154_().f_82481_ - owner.m_20154_().f_82479_ * spread, 2.0f, 0.0f);
        level.m_7967_(slash);
    }

    /**
     * Same setup and spread maths as spawnSlash, but creates an AliceSlashesPEntity; the standing
     * branch fires one at delay 13 with spread 0.0.
     */
    public static void spawnSlashP(LivingEntity owner, Level level, double spread) {
        AliceSlashesPEntity slashP = new AliceSlashesPEntity((EntityType<? extends AliceSlashesPEntity>) ImaginaryBranchModEntities.AliceSlashesPEntity.get(), owner, level);
        slashP.m_36781_(5);
        slashP.m_36735_(1);
        slashP.setLacerationLayers(1);
        slashP.m_6034_(owner.m_20185_() + owner.m_20154_().f_82479_, owner.m_20186_() + 0.5, owner.m_20189_() + owner.m_20154_().f_82481_);
        slashP.m_6686_(owner.m_20154_().f_82479_ + owner.m_20154_().f_82481_ * spread, owner.m_20154_().f_82480_, owner.m_20154_().f_82481_ - owner.m_20154_().f_82479_ * spread, 2.0f, 0.0f);
        level.m_7967_(slashP);
    }
}
