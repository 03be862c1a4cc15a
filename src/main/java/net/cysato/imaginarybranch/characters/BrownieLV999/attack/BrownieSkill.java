/*
 * Runs the server side of the Brownie skill for a player in the BrownieA or BrownieS form. The
 * request is accepted only if BrownieFormState still reports the phase as current and the client's
 * hasEnergy flag matches the server's own test of ZZZ_Energy_Skill against 20. Without energy it
 * queues a swap to the other form. With energy it spends the skill energy, sets timers, and queues
 * damage, effects and energy grants. Each queued task checks the form again against the revision
 * captured at request time, so a form change in between cancels it.
 */
package net.cysato.imaginarybranch.characters.BrownieLV999.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.BrownieLV999.BrownieFormState;
import net.cysato.imaginarybranch.characters.photon_call;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class BrownieSkill {

    /**
     * phase is the form the client acted in, and hasEnergy is the client's claim, which is
     * compared below with the server's variables.
     */
    public static void execute(LevelAccessor world, Entity entity, boolean hasEnergy, String phase) {
        // Only server players go on; any other entity returns with no effect.
        if (!(entity instanceof ServerPlayer player))
            return;
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .ifPresent(vars -> {
                    // The revision is captured once so that each delayed task can pass this same
                    // value to isCurrent and detect a transformation made after this request.
                    long revision = vars.TransformationRevision;
                    // A mismatch in either direction drops the request. For example, a client that
                    // sends true while the server holds ZZZ_Energy_Skill 15 fails, because 15 >=
                    // 20 is false.
                    if (!BrownieFormState.isCurrent(entity, vars, revision, phase)
                            || hasEnergy != vars.ZZZ_Energy_Skill >= 20)
                        return;
                    if ("BrownieA".equals(phase)) {
                        if (!hasEnergy) {
                            // The swap is skipped if the form changed during the 30 delay, so a
                            // newer transformation is not overridden.
                            ImaginaryBranchMod.queueServerWork(30, () -> {
                                if (!BrownieFormState.isCurrent(entity, vars, revision, phase))
                                    return;
                                BrownieFormState.change(player, vars, "BrownieS");
                            });
                        } else {
                            // Resetting the energy to zero makes the next request's >= 20 check
                            // fail until it refills. All four fields go to the client in one sync.
                            vars.ZZZ_Energy_Skill = 0;
                            vars.Freeze_View = 40;
                            vars.Final_Energy += 10;
                            vars.damage_immunity = 35;
                            vars.syncPlayerVariables(entity);

                            // Damage is queued at 22 and the effect at 20, so the effect comes two
                            // units before the hit even though it is written later.
                            ImaginaryBranchMod.queueServerWork(22, () -> {
                                if (!BrownieFormState.isCurrent(entity, vars, revision, phase))
                                    return;
                                DamageExecutor.execute(entity, 9.0, 0.5, ImaginaryBranchDamageTypes.IB_NORMAL, 6.0, 12.0,
                                        25.0, true);
                            });
                            ImaginaryBranchMod.queueServerWork(20, () -> {
                                if (!BrownieFormState.isCurrent(entity, vars, revision, phase))
                                    return;
                                // The effect point adds six times the f_82479_ and f_82481_
                                // components of m_20154_, and adds 0.5 to the m_20186_ value.
                                photon_call.spawn(
                                        entity,
                                        "photon:brownie_sp_attack",
                                        entity.m_20185_() + entity.m_20154_().f_82479_ * 6,
                                        entity.m_20186_() + 0.5,
                                        entity.m_20189_() + entity.m_20154_().f_82481_ * 6,
                                        0.7);
                            });
                        }
                    } else if ("BrownieS".equals(phase)) {
                        if (!hasEnergy) {
                            ImaginaryBranchMod.queueServerWork(30, () -> {
                                if (!BrownieFormState.isCurrent(entity, vars, revision, phase))
                                    return;
                                BrownieFormState.change(player, vars, "BrownieA");
                            });
                        } else {
                            // Final_Energy is granted in parts: 2 now, then 3 through 8 later, for
                            // 35 in all if nothing is cancelled.
                            vars.ZZZ_Energy_Skill = 0;
                            vars.damage_immunity = 100;
                            vars.Final_Energy += 2;
                            vars.syncPlayerVariables(entity);

                            int[] energyGains = { 3, 4, 5, 6, 7, 8 };
                            for (int i = 0; i < energyGains.length; i++) {
                                // gain is a per-iteration local so that each lambda keeps its own
                                // value, which the changing i could not provide.
                                int gain = energyGains[i];
                                // i=0 gives delay 10 and gain 3, and i=5 gives delay 60 and gain
                                // 8. A form change at 35 leaves only 2+3+4+5 = 14 granted.
                                int delay = (i + 1) * 10;
                                ImaginaryBranchMod.queueServerWork(delay, () -> {
                                    if (!BrownieFormState.isCurrent(entity, vars, revision, phase))
                                        return;
                                    // Each grant reads the capability again and syncs on its own,
                                    // so the client sees the total rise step by step.
                                    entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                                            .ifPresent(playerVariables -> {
                                                playerVariables.Final_Energy += gain;
                                                playerVariables.syncPlayerVariables(entity);
                                            });
                                });
                            }
                            // At 75, after the last grant, the dodge effect spawns with factor -1
                            // on the same components and scale 1.0.
                            ImaginaryBranchMod.queueServerWork(75, () -> {
                                if (!BrownieFormState.isCurrent(entity, vars, revision, phase))
                                    return;
                                photon_call.spawn(
                                        entity,
                                        "photon:brownie_dodge_on",
                                        entity.m_20185_() + entity.m_20154_().f_82479_ * -1,
                                        entity.m_20186_() + 0,
                                        entity.m_20189_() + entity.m_20154_().f_82481_ * -1,
                                        1.0);
                            });
                        }
                    }
                });
    }
}
