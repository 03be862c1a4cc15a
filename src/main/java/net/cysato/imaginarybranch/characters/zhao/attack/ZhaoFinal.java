/*
 * Runs the server side of a final move, but only when the caller passes hasEnergy and the
 * player-variables capability holds at least 100 Final_Energy. It spends that energy, sets timed
 * state and queues six delayed strikes. The strike centre (cx, cy, cz) is computed once when the
 * move starts, so every later task hits that same point. The photon effect positions are read
 * again inside each task. Each task combines an area hit through DamageExecutor.executeAt, a
 * photon effect and a GlobalPercentageDamage pass, and most of them also spawn a slash.
 */
package net.cysato.imaginarybranch.characters.zhao.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.photon_call;
import net.cysato.imaginarybranch.characters.zhao.slash.ZhaoSlashSummon;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.cysato.imaginarybranch.playerthings.damagepack.GlobalPercentageDamage;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

public class ZhaoFinal {
    public static void execute(LevelAccessor world, Entity entity, boolean hasEnergy) {

        if (entity == null) return;

        // The whole move sits inside ifPresent, so an entity without the player-variables
        // capability pays no cost and gets no effect or queued work.
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
       
        // Both the caller's flag and the stored value must pass. With Final_Energy at 99.9 nothing
        // happens and nothing is spent; at 150 it drops to 50.
        if (hasEnergy && capability.Final_Energy >= 100.0) {
            capability.Final_Energy -= 100;
            capability.damage_immunity = 130.0;
            capability.ZZZ_Bean += 6;
            // The sync runs right after the four changes, so the spent energy, the immunity value
            // and the ZZZ_Bean gain are sent before any queued strike runs.
            capability.syncPlayerVariables(entity);

            // The effect is only added when m_5776_ on the entity's level is false. Its duration
            // of 130 is the same number as the damage_immunity value set above.
            if (entity instanceof LivingEntity livingEntity && !livingEntity.m_9236_().m_5776_()) {
                livingEntity.m_7292_(new MobEffectInstance(
                    ImaginaryBranchModMobEffects.MOVEMENT_FREEZE.get(), 130, 1, false, false));
            }

            // The strike point is five times the m_20154_ components ahead of the entity and 4.0
            // above m_20186_, fixed here. For example, an entity at x 10 with an f_82479_ of 0.6
            // gives cx = 13.
            double cx = entity.m_20185_() + entity.m_20154_().f_82479_ * 5;
            double cy = entity.m_20186_() + 4.0; 
            double cz = entity.m_20189_() + entity.m_20154_().f_82481_ * 5;
            
            // Tasks at ticks 61, 70, 79, 88, 100 and 113 all reuse cx, cy and cz. The one at 100
            // spawns no slash, and the slash angle goes 90, 180, 0, 90 and then -90.
            ImaginaryBranchMod.queueServerWork(61, () -> {
                ZhaoSlashSummon.spawn(entity, 90.0F, 3.0F, 9, 2);
                DamageExecutor.executeAt(entity, cx, cy, cz, ImaginaryBranchDamageTypes.IMPACT, 5.5, 11.0, 5.0, true);
                photon_call.spawn(entity, "photon:zhao_ice_final", entity.m_20185_() + entity.m_20154_().f_82479_ * 2, entity.m_20186_() + 1.5, entity.m_20189_() + entity.m_20154_().f_82481_ * 2, 0.8);
                // 6.0 * 2.0 and 4.0 * 2.0 evaluate to 12.0 and 8.0, and each of the six
                // GlobalPercentageDamage calls passes these same values.
                GlobalPercentageDamage.execute(world, entity, cx, cy, cz, 6.0 * 2.0, 4.0 * 2.0, 5.0, 2.0);
            });

            ImaginaryBranchMod.queueServerWork(70, () -> {
                // This slash call and the one at tick 79 pass a sixth argument, 1.5F, which the
                // other slash calls leave out.
                ZhaoSlashSummon.spawn(entity, 180.0F, 3.0F, 9, 2 ,1.5F);
                DamageExecutor.executeAt(entity, cx, cy, cz, ImaginaryBranchDamageTypes.IMPACT, 5.5, 11.0, 5.0, true);
                photon_call.spawn(entity, "photon:zhao_ice_final", entity.m_20185_() + entity.m_20154_().f_82479_ * 2, entity.m_20186_() + 1.5, entity.m_20189_() + entity.m_20154_().f_82481_ * 2, 0.8);
                GlobalPercentageDamage.execute(world, entity, cx, cy, cz, 6.0 * 2.0, 4.0 * 2.0, 5.0, 2.0);
            });

            ImaginaryBranchMod.queueServerWork(79, () -> {
                ZhaoSlashSummon.spawn(entity, 0.0F, 3.0F, 9, 2, 1.5F);
                DamageExecutor.executeAt(entity, cx, cy, cz, ImaginaryBranchDamageTypes.IMPACT, 5.5, 11.0, 5.0, true);
                // From this task on, the photon effect's last argument rises from 0.8 to 0.9, and
                // it becomes 1.0 in the tick 113 task.
                photon_call.spawn(entity, "photon:zhao_ice_final", entity.m_20185_() + entity.m_20154_().f_82479_ * 2, entity.m_20186_() + 1.5, entity.m_20189_() + entity.m_20154_().f_82481_ * 2, 0.9);
                GlobalPercentageDamage.execute(world, entity, cx, cy, cz, 6.0 * 2.0, 4.0 * 2.0, 5.0, 2.0);
            });

            ImaginaryBranchMod.queueServerWork(88, () -> {
                ZhaoSlashSummon.spawn(entity, 90.0F, 3.0F, 9, 2);
                DamageExecutor.executeAt(entity, cx, cy, cz, ImaginaryBranchDamageTypes.IMPACT, 5.5, 11.0, 5.0, true);
                photon_call.spawn(entity, "photon:zhao_ice_final", entity.m_20185_() + entity.m_20154_().f_82479_ * 2, entity.m_20186_() + 1.5, entity.m_20189_() + entity.m_20154_().f_82481_ * 2, 0.9);
                GlobalPercentageDamage.execute(world, entity, cx, cy, cz, 6.0 * 2.0, 4.0 * 2.0, 5.0, 2.0);
            });

            ImaginaryBranchMod.queueServerWork(100, () -> {
                DamageExecutor.executeAt(entity, cx, cy, cz, ImaginaryBranchDamageTypes.IMPACT, 5.5, 11.0, 5.0, true);
                photon_call.spawn(entity, "photon:zhao_ice_final", entity.m_20185_() + entity.m_20154_().f_82479_ * 2, entity.m_20186_() + 1.5, entity.m_20189_() + entity.m_20154_().f_82481_ * 2, 0.9);
                GlobalPercentageDamage.execute(world, entity, cx, cy, cz, 6.0 * 2.0, 4.0 * 2.0, 5.0, 2.0);
            });

            ImaginaryBranchMod.queueServerWork(113, () -> {
                ZhaoSlashSummon.spawn(entity, -90.0F, 3.0F, 9, 2);
                DamageExecutor.executeAt(entity, cx, cy, cz, ImaginaryBranchDamageTypes.IMPACT, 5.5, 11.0, 5.0, true);
                photon_call.spawn(entity, "photon:zhao_ice_final", entity.m_20185_() + entity.m_20154_().f_82479_ * 2, entity.m_20186_() + 1.5, entity.m_20189_() + entity.m_20154_().f_82481_ * 2, 1.0);
                GlobalPercentageDamage.execute(world, entity, cx, cy, cz, 6.0 * 2.0, 4.0 * 2.0, 5.0, 2.0);
            });

        }
            });
    }
}
