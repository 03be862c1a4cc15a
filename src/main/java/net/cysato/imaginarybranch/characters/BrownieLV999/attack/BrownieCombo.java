/*
 * Runs the server-side effects of one Brownie combo hit. It first adjusts the entity's energy
 * counters and Freeze_View for the given phase and syncs them. It then queues delayed
 * DamageExecutor, GlobalPercentageDamage and photon_call work, chosen by phase and comboStage. The
 * counter changes and the sync happen before any work is queued, so the client receives the new
 * values immediately. An unknown phase changes nothing but still triggers a sync, and a stage
 * outside 1 to 3 queues no work.
 */
package net.cysato.imaginarybranch.characters.BrownieLV999.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.photon_call;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.cysato.imaginarybranch.playerthings.damagepack.GlobalPercentageDamage;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class BrownieCombo {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, int comboStage, String phase) {
        if (entity == null) return;

        // Nothing runs if the entity lacks the player variables capability. The queued lambdas
        // capture the entity itself rather than its position at the time of the press.
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {

            if ("BrownieA".equals(phase)) {
                cap.ZZZ_Energy_Skill += 4.0;
            } else if ("BrownieS".equals(phase)) {
                cap.Final_Energy += 5.0;
                cap.ZZZ_Energy_Skill += 2.0;
                // Only the third S hit sets Freeze_View to 40; the first two just add energy.
                if (comboStage == 3) {
                    cap.Freeze_View = 40.0;
                }
            } else if ("BrownieFinal".equals(phase)) {
                // The final form's per-hit cost halves once Current_Sync_Depth reaches 1:
                // Final_Energy 100 drops to 94 instead of 88.
                if (cap.Current_Sync_Depth >= 1.0) {
                    cap.Final_Energy -= 6.0;
                } else {
                    cap.Final_Energy -= 12.0;
                }
                if (comboStage == 2) {
                    cap.Freeze_View = 40.0;
                }
            }

            // Synced once, after the counters change and before any hit is queued, whichever phase
            // matched.
            cap.syncPlayerVariables(entity);

            if ("BrownieA".equals(phase)) {
                if (comboStage == 1) {
                    // Every form A hit fires 6 ticks after the press; only the numeric arguments
                    // differ between stages.
                    ImaginaryBranchMod.queueServerWork(6, () -> DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 2.5, 5.0, 20.0, true));

                } else if (comboStage == 2) {
                    ImaginaryBranchMod.queueServerWork(6, () -> DamageExecutor.execute(entity, 3.0, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 3.5, 7.0, 20.0, true));

                } else if (comboStage == 3) {
                    ImaginaryBranchMod.queueServerWork(6, () -> DamageExecutor.execute(entity, 2.5, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 3.0, 6.0, 20.0, true));

                }
            }
            else if ("BrownieS".equals(phase)) {
                if (comboStage == 1) {
                    ImaginaryBranchMod.queueServerWork(7, () -> DamageExecutor.execute(entity, 5.0, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 2.5, 5.0, 20.0, true));

                } else if (comboStage == 2) {
                    ImaginaryBranchMod.queueServerWork(14, () -> DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 3.0, 6.0, 20.0, true));

                } else if (comboStage == 3) {
                    // The S finisher spawns its effect at tick 20 and lands its hit at tick 22, so
                    // the visual leads the damage by two ticks even though it is queued second.
                    ImaginaryBranchMod.queueServerWork(22, () -> DamageExecutor.execute(entity, 9.0, 0.5, ImaginaryBranchDamageTypes.IB_NORMAL, 6.0, 12.0, 25.0, true));
                    ImaginaryBranchMod.queueServerWork(20, () -> photon_call.spawn(entity, "photon:brownie_sp_attack",
                            entity.m_20185_() + entity.m_20154_().f_82479_ * 6.0, entity.m_20186_() + 0.5, entity.m_20189_() + entity.m_20154_().f_82481_ * 6.0, 0.7));
                }
            }
            else if ("BrownieFinal".equals(phase)) {
                if (comboStage == 1) {
                    // Six hits: the first at tick 3, then gaps of 4, 5, 5, 5 and 6 ticks.
                    int[] delays = {3, 7, 12, 17, 22, 28};
                    for (int delay : delays) {
                        ImaginaryBranchMod.queueServerWork(delay, () -> {
                            // The hit centre is recomputed when each task runs, so it follows the
                            // entity if it moves or turns. For example, x 10 with f_82479_ 0.5
                            // gives cx 10 + 0.5 * 4.5 = 12.25.
                            double cx = entity.m_20185_() + entity.m_20154_().f_82479_ * 4.5;
                            double cy = entity.m_20186_() + 3.0;
                            double cz = entity.m_20189_() + entity.m_20154_().f_82481_ * 4.5;
                            DamageExecutor.executeAt(entity, cx, cy, cz, ImaginaryBranchDamageTypes.IB_NORMAL, 8.0, 16.0, 3.0, true);
                            GlobalPercentageDamage.execute(world, entity, cx, cy, cz, 16.0, 8.0, 0.0, 1.0);
                        });
                    }
                } else if (comboStage == 2) {
                    ImaginaryBranchMod.queueServerWork(14, () -> {
                        // Damage and the effect 10 blocks out run in the same task, so they appear
                        // together at tick 14.
                        DamageExecutor.execute(entity, 10.0, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 9.0, 18.0, 40.0, true);
                        photon_call.spawn(entity, "photon:brownie_final_attack_2",
                                entity.m_20185_() + entity.m_20154_().f_82479_ * 10.0,
                                entity.m_20186_() + 0.5,
                                entity.m_20189_() + entity.m_20154_().f_82481_ * 10.0,
                                1.0);
                    });
                } else if (comboStage == 3) {
                    // The third Final hit deals only percentage damage, centred 5 blocks out and 3
                    // above.
                    ImaginaryBranchMod.queueServerWork(9, () -> GlobalPercentageDamage.execute(world, entity,
                            entity.m_20185_() + entity.m_20154_().f_82479_ * 5.0, entity.m_20186_() + 3.0, entity.m_20189_() + entity.m_20154_().f_82481_ * 5.0,
                            12.0, 8.0, 0.0, 20.0));
                }
            }
        });
    }
}
