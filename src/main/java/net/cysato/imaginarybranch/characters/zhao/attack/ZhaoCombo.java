/*
 * Schedules the server-side hits, slash summons, ice-smoke effects and, in stage 5, an ice spike
 * for each of Zhao's five normal-attack stages. The caller passes the stage number, which selects
 * one switch case. Each effect in that case is queued through ImaginaryBranchMod.queueServerWork
 * with its own delay value, and those delay values are what line up a stage's hits with its
 * visuals. The lambdas capture the entity and read its position and facing only when they run, so
 * the effects follow the entity if it moves after the call. Nothing here keeps state between
 * stages; the caller supplies the stage every time.
 */
package net.cysato.imaginarybranch.characters.zhao.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.characters.photon_call;
import net.cysato.imaginarybranch.characters.zhao.slash.ZhaoSlashSummon;
import net.cysato.imaginarybranch.entity.IceSpikeEntity;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.init.ImaginaryBranchModEntities;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

public class ZhaoCombo {

    /**
     * Zhao 普通攻击的服务端伤害处理
     * @param world 用于实体的生成
     * @param x 调用处的x坐标
     * @param y 调用处的y坐标
     * @param z 调用处的z坐标
     * @param entity 信息持有者
     * @param comboStage 当前连击数
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, int comboStage) {
        // Returning here keeps a null entity out of every queued lambda, since each one
        // dereferences it when it runs.
        if (entity == null) return;

        // Only stages 1 to 5 have cases; any other value falls through the switch and schedules
        // nothing.
        switch (comboStage) {
            case 1:
                // 第一刀伤害
                ImaginaryBranchMod.queueServerWork(4,() ->
                        DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.IMPACT,
                                3.0, 6.0, 2.0, false));
                // The slash is queued with delay 1, ahead of the hit's delay of 4. The spawn is
                // skipped when the check on the entity's level returns true.
                ImaginaryBranchMod.queueServerWork(1,() -> {
                    if(!entity.m_9236_().m_5776_()){ZhaoSlashSummon.spawn(entity, 90f, 3.0f, 9, 2);}
                });
                break;

            case 2:
                // 第二刀伤害
                ImaginaryBranchMod.queueServerWork(7,() ->
                        DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.IMPACT,
                                3.0, 6.0, 3.0, false));
                // The smoke uses the same forward offset as the stage 5 ice spike but sits 1.5
                // above the entity's height instead of 0.5. The position is computed when the task
                // runs, and the last argument is 0.8 here and 0.6 in stage 4.
                ImaginaryBranchMod.queueServerWork(7,() -> photon_call.spawn(entity, "photon:zhao_ice_smoke_2",
                        entity.m_20185_() + entity.m_20154_().f_82479_ * 2,
                        entity.m_20186_() + 1.5,
                        entity.m_20189_() + entity.m_20154_().f_82481_ * 2,
                        0.8));
                break;

            case 3:
                // 第三刀伤害
                ImaginaryBranchMod.queueServerWork(3,() ->
                        DamageExecutor.execute(entity, 3.0, 1.5, ImaginaryBranchDamageTypes.IMPACT,
                                4.0, 8.0, 3.0, true));
                ImaginaryBranchMod.queueServerWork(1,() -> {
                    // The first float argument is 5.0 here and 175.0 for the slash at delay 6,
                    // unlike the 90 used in stages 1 and 5.
                    if(!entity.m_9236_().m_5776_()){ZhaoSlashSummon.spawn(entity, 5.0f, 3.0f, 9, 2);}
                });
                ImaginaryBranchMod.queueServerWork(8,() ->
                        DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.IMPACT,
                                5.0, 10.0, 3.0, true));
                ImaginaryBranchMod.queueServerWork(6,() -> {
                    if(!entity.m_9236_().m_5776_()){ZhaoSlashSummon.spawn(entity, 175.0f, 3.0f, 9, 2);}
                });
                break;

            case 4:
                // 第四刀的伤害与特效处理
                ImaginaryBranchMod.queueServerWork(10, () ->
                        DamageExecutor.execute(entity, 5.0, 1.5, ImaginaryBranchDamageTypes.IMPACT,
                                4.0, 8.0, 4.0, true));

                ImaginaryBranchMod.queueServerWork(17, () ->
                        DamageExecutor.execute(entity, 5.0, 1.5, ImaginaryBranchDamageTypes.IMPACT,
                                4.0, 8.0, 4.0, true));

                // Five smoke bursts run every 3 steps from 8 to 20, so the hit at 17 shares its
                // delay with the fourth burst.
                ImaginaryBranchMod.queueServerWork(8, () -> photon_call.spawn(entity, "photon:zhao_ice_smoke_2",
                        entity.m_20185_() + entity.m_20154_().f_82479_ * 2,
                        entity.m_20186_() + 1.5,
                        entity.m_20189_() + entity.m_20154_().f_82481_ * 2,
                        0.6));
                ImaginaryBranchMod.queueServerWork(11, () -> photon_call.spawn(entity, "photon:zhao_ice_smoke_2",
                        entity.m_20185_() + entity.m_20154_().f_82479_ * 2,
                        entity.m_20186_() + 1.5,
                        entity.m_20189_() + entity.m_20154_().f_82481_ * 2,
                        0.6));
                ImaginaryBranchMod.queueServerWork(14, () -> photon_call.spawn(entity, "photon:zhao_ice_smoke_2",
                        entity.m_20185_() + entity.m_20154_().f_82479_ * 2,
                        entity.m_20186_() + 1.5,
                        entity.m_20189_() + entity.m_20154_().f_82481_ * 2,
                        0.6));
                ImaginaryBranchMod.queueServerWork(17, () -> photon_call.spawn(entity, "photon:zhao_ice_smoke_2",
                        entity.m_20185_() + entity.m_20154_().f_82479_ * 2,
                        entity.m_20186_() + 1.5,
                        entity.m_20189_() + entity.m_20154_().f_82481_ * 2,
                        0.6));
                ImaginaryBranchMod.queueServerWork(20, () -> photon_call.spawn(entity, "photon:zhao_ice_smoke_2",
                        entity.m_20185_() + entity.m_20154_().f_82479_ * 2,
                        entity.m_20186_() + 1.5,
                        entity.m_20189_() + entity.m_20154_().f_82481_ * 2,
                        0.6));
                break;

            case 5:
                // --- 第五刀：多段伤害 ---
                ImaginaryBranchMod.queueServerWork(7, () ->
                        DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.IMPACT,
                                5.0, 10.0, 3.5, true));

                ImaginaryBranchMod.queueServerWork(3, () -> {
                    if(!entity.m_9236_().m_5776_()){ZhaoSlashSummon.spawn(entity, 90f, 3.0f, 9, 2);}
                });

                ImaginaryBranchMod.queueServerWork(10, () ->
                        DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.IMPACT,
                                5.0, 10.0, 3.5, true));
                ImaginaryBranchMod.queueServerWork(7, () -> {
                    if(!entity.m_9236_().m_5776_()){ZhaoSlashSummon.spawn(entity, 90f, 3.0f, 9, 2);}
                });

                ImaginaryBranchMod.queueServerWork(14, () ->
                        DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.IMPACT,
                                5.0, 10.0, 3.5, true));
                ImaginaryBranchMod.queueServerWork(11, () -> {
                    if(!entity.m_9236_().m_5776_()){ZhaoSlashSummon.spawn(entity, 90f, 3.0f, 9, 2);}
                });

                ImaginaryBranchMod.queueServerWork(25, () ->
                        DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.IMPACT,
                                5.0, 10.0, 3.5, true));
                ImaginaryBranchMod.queueServerWork(22, () -> {
                    if(!entity.m_9236_().m_5776_()){ZhaoSlashSummon.spawn(entity, 90f, 3.0f, 9, 2);}
                });

                // The final smoke shares delay 25 with the last hit.
                ImaginaryBranchMod.queueServerWork(25, () -> photon_call.spawn(entity, "photon:zhao_ice_smoke_2",
                        entity.m_20185_() + entity.m_20154_().f_82479_ * 2,
                        entity.m_20186_() + 1.5,
                        entity.m_20189_() + entity.m_20154_().f_82481_ * 2,
                        0.8));

                // Both type checks run once, at call time. If world is not a ServerLevel or entity
                // is not a LivingEntity, no spike is queued, but the hits above are still queued.
                if (world instanceof ServerLevel serverLevel && entity instanceof LivingEntity livingOwner) {
                    // Delay 24 places the spike one step before the final hit and smoke at 25.
                    ImaginaryBranchMod.queueServerWork(24, () -> {
                        double sx = entity.m_20185_() + entity.m_20154_().f_82479_ * 2; // 朝向注视前方两格
                        double sy = entity.m_20186_() + 0.5; // 从脚底稍微高一点的位置拔地而起
                        double sz = entity.m_20189_() + entity.m_20154_().f_82481_ * 2;

                        // The spike is given its position and facing before m_7967_ adds it, so it
                        // enters the level already placed.
                        IceSpikeEntity iceSpike = new IceSpikeEntity(ImaginaryBranchModEntities.ICE_SPIKE.get(), serverLevel);
                        iceSpike.m_6034_(sx, sy, sz);
                        iceSpike.m_146922_(entity.m_146908_()); // 继承实体的水平朝向
                        serverLevel.m_7967_(iceSpike);
                    });
                }


                break;
        }
    }
}
