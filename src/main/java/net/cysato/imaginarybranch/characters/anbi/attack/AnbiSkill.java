/*
 * Runs the server side of the skill: it changes the player's skill energy, final energy and bean
 * counters on the capability, syncs them, then queues slash effects, area damage and, for energy
 * casts, a lightning strike at fixed delays on the server work queue. The two flags pick one of
 * four timelines. Perfect casts start at delay 2 and normal ones at delay 8. Energy casts add a
 * second slash, a second hit and the strike. Nothing runs when the entity is null or has no
 * player-variables capability.
 */
package net.cysato.imaginarybranch.characters.anbi.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.anbi.Anbi_lightning_bolt_2;
import net.cysato.imaginarybranch.characters.anbi.slash.AnbiSlashSummon;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class AnbiSkill {
    public static void execute(LevelAccessor world, Entity entity, boolean hasEnergy, boolean isPerfect) {
        if (entity == null) return;
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(variables -> {
            // An energy cast costs 20 skill energy and gives twice the gains of the no-energy
            // branch: 10 final energy and 2 beans, against 5 and 1.
            if (hasEnergy) {
                // --- 有能量逻辑 ---
                variables.ZZZ_Energy_Skill -= 20; // 消耗 20
                variables.Final_Energy += 10;
                variables.ZZZ_Bean += 2;
                // Sync runs once, after every counter change and before any queued task fires, so
                // the client gets the new values at cast time rather than when the hits land.
                variables.syncPlayerVariables(entity);

                // Delays count from this call, so the perfect timeline of 2, 3, 5, 6 lands each
                // step six units earlier than the normal 8, 9, 11, 12.
                if (isPerfect) {
                    // A. 有能量 - Perfect
                    // 轨迹1 (Frame 2)
                    ImaginaryBranchMod.queueServerWork(2, () -> {
                        AnbiSlashSummon.spawn(entity, -90f, 2.0f, 9, 2, -0.35f);
                    });
                    // AOE (Frame 3)
                    ImaginaryBranchMod.queueServerWork(3, () -> {
                        DamageExecutor.execute(entity, 1.0, 1.5, ImaginaryBranchDamageTypes.IMPACT, 2.0, 4.0, 1.2, true);
                    });
                    // 轨迹2 (Frame 5)
                    ImaginaryBranchMod.queueServerWork(5, () -> {
                        AnbiSlashSummon.spawn(entity, -90f, 2.5f, 9, 2, -0.15f);
                    });
                    // AOE (Frame 6) + 雷击
                    ImaginaryBranchMod.queueServerWork(6, () -> {
                        DamageExecutor.execute(entity, 1.0, 1.5, ImaginaryBranchDamageTypes.IMPACT, 2.0, 4.0, 1.2, true);
                        // The strike position is read when this task runs, not at cast time. A
                        // player at x 10, z 5 looking along +x is struck at x 11, z 5 here, and at
                        // x 12 in the normal branch.
                        Anbi_lightning_bolt_2.execute(world, entity, entity.getX() + entity.getLookAngle().x * 1, entity.getZ() + entity.getLookAngle().z * 1);
                    });

                } else {
                    // B. 有能量 - Normal
                    // 轨迹1 (Frame 8)
                    ImaginaryBranchMod.queueServerWork(8, () -> {
                        AnbiSlashSummon.spawn(entity, -90f, 1.5f, 9, 2, -0.35f);
                    });
                    // AOE (Frame 9)
                    ImaginaryBranchMod.queueServerWork(9, () -> {
                        DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.IMPACT, 2.5, 5.0, 1.2, true);
                    });
                    // 轨迹2 (Frame 11)
                    ImaginaryBranchMod.queueServerWork(11, () -> {
                        AnbiSlashSummon.spawn(entity, -90f, 2.0f, 9, 2, -0.15f);
                    });
                    // AOE (Frame 12) + 雷击
                    ImaginaryBranchMod.queueServerWork(12, () -> {
                        DamageExecutor.execute(entity, 2.0, 1.5, ImaginaryBranchDamageTypes.IMPACT, 3.0, 6.0, 1.2, true);
                        Anbi_lightning_bolt_2.execute(world, entity, entity.getX() + entity.getLookAngle().x * 2, entity.getZ() + entity.getLookAngle().z * 2);
                    });
                }
            } else {
                // --- 无能量逻辑 ---
                variables.ZZZ_Energy_Skill += 10;
                variables.Final_Energy += 5;
                variables.ZZZ_Bean += 1;
                variables.syncPlayerVariables(entity);

                if (isPerfect) {
                    // C. 无能量 - Perfect
                    // 轨迹1 (Frame 2)
                    ImaginaryBranchMod.queueServerWork(2, () -> {
                        AnbiSlashSummon.spawn(entity, -90f, 2.0f, 9, 2, -0.35f);
                    });
                    // AOE (Frame 3)
                    ImaginaryBranchMod.queueServerWork(3, () -> {
                        DamageExecutor.execute(entity, 1.0, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 1.5, 3.0, 1.2, true);
                    });

                } else {
                    // D. 无能量 - Normal
                    // 轨迹1 (Frame 8)
                    ImaginaryBranchMod.queueServerWork(8, () -> {
                        AnbiSlashSummon.spawn(entity, -90f, 1.5f, 9, 2, -0.35f);
                    });
                    // AOE (Frame 9)
                    ImaginaryBranchMod.queueServerWork(9, () -> {
                        DamageExecutor.execute(entity, 1.0, 1.5, ImaginaryBranchDamageTypes.IB_NORMAL, 1.5, 3.0, 1.2, true);
                    });
                }
            }
        });
    }
}
