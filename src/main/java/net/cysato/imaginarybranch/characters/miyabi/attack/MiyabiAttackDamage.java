/*
 * Schedules delayed damage for a normal attack, chosen by the anime_state string in the
 * player-variables capability. Each attack_N state queues one to four DamageExecutor calls at
 * fixed tick delays through queueServerWork. An unmatched state or a missing capability queues
 * nothing. The delays and arguments equal those MiyabiCombo uses for stages 1–5, but here the
 * stage comes from the stored animation name rather than from a parameter.
 */
package net.cysato.imaginarybranch.characters.miyabi.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class MiyabiAttackDamage {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    // anime_state must be non-null because equals is called on it. It is read
                    // once, and the queued lambdas capture only the entity, so a later state
                    // change does not cancel hits that are already queued.
                    String animeState = capability.anime_state;
                    //普通攻击逻辑
                    if (animeState.equals("attack_1")) {
                        // Each delay counts ticks from this call, not from the previous hit.
                        ImaginaryBranchMod.queueServerWork(3, () -> {
                            DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.CUT, 3.0, 6.0, 3.0, false);
                        });
                    }
                    else if (animeState.equals("attack_2")) {
                        ImaginaryBranchMod.queueServerWork(3, () -> {
                            DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.CUT, 3.0, 6.0, 5.0, false);
                        });
                    }
                    else if (animeState.equals("attack_3")) {
                        ImaginaryBranchMod.queueServerWork(3, () -> {
                            // attack_3 lands two hits, at 3 and 6 ticks; the second uses 0.0 for
                            // the first argument and raises the next two values from 4/8 to 5/10.
                            DamageExecutor.execute(entity, 3.0, 1.5, ImaginaryBranchDamageTypes.CUT, 4.0, 8.0, 6.0, false);
                        });
                        ImaginaryBranchMod.queueServerWork(6, () -> {
                            DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.CUT, 5.0, 10.0, 6.0, false);
                        });
                    }
                    else if (animeState.equals("attack_4")) {
                        // attack_4 lands four identical hits every 2 ticks from tick 10 to 16, and
                        // it is the only state that passes true as the last argument.
                        ImaginaryBranchMod.queueServerWork(10, () -> {
                            DamageExecutor.execute(entity, 4.0, 1.5, ImaginaryBranchDamageTypes.CUT, 4.0, 8.0, 2.5, true);
                        });
                        ImaginaryBranchMod.queueServerWork(12, () -> {
                            DamageExecutor.execute(entity, 4.0, 1.5, ImaginaryBranchDamageTypes.CUT, 4.0, 8.0, 2.5, true);
                        });
                        ImaginaryBranchMod.queueServerWork(14, () -> {
                            DamageExecutor.execute(entity, 4.0, 1.5, ImaginaryBranchDamageTypes.CUT, 4.0, 8.0, 2.5, true);
                        });
                        ImaginaryBranchMod.queueServerWork(16, () -> {
                            DamageExecutor.execute(entity, 4.0, 1.5, ImaginaryBranchDamageTypes.CUT, 4.0, 8.0, 2.5, true);
                        });
                    }
                    else if (animeState.equals("attack_5")){
                        // attack_5 lands four identical hits at 2, 4, 6 and 8 ticks.
                        ImaginaryBranchMod.queueServerWork(2, () -> {
                            DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.CUT, 5.0, 10.0, 6.0, false);
                        });
                        ImaginaryBranchMod.queueServerWork(4, () -> {
                            DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.CUT, 5.0, 10.0, 6.0, false);
                        });
                        ImaginaryBranchMod.queueServerWork(6, () -> {
                            DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.CUT, 5.0, 10.0, 6.0, false);
                        });
                        ImaginaryBranchMod.queueServerWork(8, () -> {
                            DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.CUT, 5.0, 10.0, 6.0, false);
                        });
                    }
                });

}
}
