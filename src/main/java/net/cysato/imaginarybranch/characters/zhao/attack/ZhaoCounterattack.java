/*
 * Runs Zhao's counterattack on the server. It updates the entity's player-variables capability,
 * queues three hits, two slashes, three smoke bursts and an ice spike with fixed delays, then
 * syncs the capability. Everything happens inside ifPresent, so an entity without the capability
 * gets no counterattack at all. The capability changes are made and synced at once, before any
 * queued hit runs.
 */
package net.cysato.imaginarybranch.characters.zhao.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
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

public class ZhaoCounterattack {

    /**
     * Zhao 反击的服务端伤害处理
     * @param world 用于实体的生成
     * @param entity 信息持有者
     */
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null) return;

        // 1. 反击状态清理与同步深度判定
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
            // fight_back is cleared immediately, so the counterattack state is spent even though
            // the hits land later.
            capability.fight_back = 0.0;
            capability.damage_immunity = 60.0;               // 设置伤害免疫值为 60

            // 同步深度达到 3 时，反击额外增加一点 ZZZ_Bean
            if (capability.Current_Sync_Depth >= 3.0) {
                capability.ZZZ_Bean += 1.0;
            }

            // 2. 第一段攻击：伤害与斩击
            ImaginaryBranchMod.queueServerWork(7, () -> {
                // Within one task the hit runs before the slash, in the same step. Hits fall at 7,
                // 12 and 24, and only the first two carry a slash.
                DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.IMPACT, 6.0, 12.0, 4.0, false);
                ZhaoSlashSummon.spawn(entity, 90.0f, 3.0f, 9, 2);
            });

            // 3. 第二段攻击：伤害与斩击
            ImaginaryBranchMod.queueServerWork(12, () -> {
                DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.IMPACT, 6.0, 12.0, 4.0, false);
                ZhaoSlashSummon.spawn(entity, 90.0f, 3.0f, 9, 2);
            });

            // 4. 第三段攻击：收尾伤害
            ImaginaryBranchMod.queueServerWork(24, () -> {
                DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.IMPACT, 6.0, 12.0, 4.0, false);
            });

            // 5. 视觉特效：冰雾释放 (3发 Photon 特效)
            ImaginaryBranchMod.queueServerWork(9, () -> photon_call.spawn(entity, "photon:zhao_ice_smoke_2",
                    entity.m_20185_() + entity.m_20154_().f_82479_ * 2, entity.m_20186_() + 1.5, entity.m_20189_() + entity.m_20154_().f_82481_ * 2, 0.8));
            // Each smoke burst trails a hit by two steps: bursts at 9, 14 and 26 follow hits at 7,
            // 12 and 24.
            ImaginaryBranchMod.queueServerWork(14, () -> photon_call.spawn(entity, "photon:zhao_ice_smoke_2",
                    entity.m_20185_() + entity.m_20154_().f_82479_ * 2, entity.m_20186_() + 1.5, entity.m_20189_() + entity.m_20154_().f_82481_ * 2, 0.8));
            ImaginaryBranchMod.queueServerWork(26, () -> photon_call.spawn(entity, "photon:zhao_ice_smoke_2",
                    entity.m_20185_() + entity.m_20154_().f_82479_ * 2, entity.m_20186_() + 1.5, entity.m_20189_() + entity.m_20154_().f_82481_ * 2, 0.8));

            // 6. 在前方生成冰刺实体
            if (world instanceof ServerLevel serverLevel && entity instanceof LivingEntity) {
                ImaginaryBranchMod.queueServerWork(25, () -> {
                    double sx = entity.m_20185_() + entity.m_20154_().f_82479_ * 2; // 朝向注视前方两格
                    double sy = entity.m_20186_() + 0.5; // 从脚底稍微高一点的位置拔地而起
                    double sz = entity.m_20189_() + entity.m_20154_().f_82481_ * 2;

                    IceSpikeEntity iceSpike = new IceSpikeEntity(ImaginaryBranchModEntities.ICE_SPIKE.get(), serverLevel);
                    iceSpike.m_6034_(sx, sy, sz);
                    iceSpike.m_146922_(entity.m_146908_()); // 继承实体的水平朝向

                    serverLevel.m_7967_(iceSpike);
                });
            }

            // This runs right after queuing, so clients receive the cleared fight_back, the
            // damage_immunity of 60 and any extra ZZZ_Bean before the first hit lands.
            capability.syncPlayerVariables(entity);

        });
    }
}
