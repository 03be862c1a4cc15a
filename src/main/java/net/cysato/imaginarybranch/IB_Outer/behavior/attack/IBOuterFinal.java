/*
 * Runs a character's final attack on the server from IBOuterFinalData. It deducts energyCost from
 * final energy, then applies the step's charges. It blocks movement through WASD_BAN for
 * movementBan, and queues each hit at its delay. Unlike the combo executor, each queued hit checks
 * m_6084_ first and is skipped when that is false.
 */
package net.cysato.imaginarybranch.IB_Outer.behavior.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

/**
 * IB_Outer 终结技服务端执行。按 {@link IBOuterFinalData} 消耗终结技能量、蓄能、
 * 施加位移禁用，并按各段延迟独立造成伤害（实体已死亡时跳过）。
 */
public final class IBOuterFinal {
    private IBOuterFinal() {}

    public static void execute(LevelAccessor world, Entity entity, String characterId) {
        if (entity == null) return;
        IBOuterFinalData data = IBOuterFinalRepository.get(characterId);
        if (data == null || data.step == null) return;
        IBOuterComboData.ComboStep step = data.step;

        // Order matters: the cost comes off before the charge. Energy 100 with cost 100 and
        // finalCharge 10 ends at 10, whereas charging first would clamp at 100 and end at 0.
        IBOuterEnergy.consumeFinal(entity, data.energyCost);

        IBOuterEnergy.charge(entity, step.skillCharge, step.finalCharge);

        // The ban length comes from the final data's movementBan, not from the step's
        // protectDuration that the combo executor uses.
        if (data.movementBan > 0) {
            double frames = data.movementBan;
            entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                    .ifPresent(vars -> {
                        vars.WASD_BAN = frames;
                        vars.syncPlayerVariables(entity);
                    });
            ImaginaryBranchMod.queueServerWork(data.movementBan, () -> {
                if (!entity.m_6084_()) return;
                entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                        .ifPresent(vars -> {
                            vars.WASD_BAN = 0.0;
                            vars.syncPlayerVariables(entity);
                        });
            });
        }

        for (IBOuterComboData.Hit h : step.hits) {
            double forward = h.forward, yOffset = h.yOffset;
            double damage = h.damage + h.damageSp;
            double range = h.scope;
            boolean ignore = h.ignoreInvuln;
            ImaginaryBranchMod.queueServerWork(h.delay, () -> {
                // Each hit checks on its own, so once m_6084_ turns false the remaining queued
                // hits deal nothing.
                if (!entity.m_6084_()) return;
                DamageExecutor.execute(entity, forward, yOffset,
                        ImaginaryBranchDamageTypes.IB_NORMAL,
                        range / 2.0, range, damage, ignore);
            });
        }
    }
}
