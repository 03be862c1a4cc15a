/*
 * Runs one stage of a character's basic combo on the server. It looks up that stage's step, blocks
 * movement by setting and syncing WASD_BAN, then clears it after protectDuration via queued work.
 * It adds the step's energy charges once, then queues one damage call per hit at that hit's own
 * delay. An unknown character, missing combo data or missing stage does nothing.
 */
package net.cysato.imaginarybranch.IB_Outer.behavior.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

/**
 * IB_Outer 普攻服务端执行器。按 characterId 选 {@link IBOuterComboData} 的当前段，
 * 施加位移禁用、蓄能，并按延迟排队造成伤害。
 */
public final class IBOuterCombo {
    private IBOuterCombo() {}

    public static void execute(LevelAccessor world, double x, double y, double z,
                               Entity entity, int comboStage, String characterId) {
        if (entity == null) return;
        IBOuterComboData data = IBOuterComboRepository.get(characterId);
        if (data == null) return;
        IBOuterComboData.ComboStep step = data.getStep(comboStage);
        if (step == null) return;

        // The clear task only skips when m_6084_ is false; if a newer stage has set WASD_BAN
        // again, this older task still sets it to 0 when its own delay runs out.
        if (step.protectDuration > 0) {
            double frames = step.protectDuration;
            entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                    .ifPresent(vars -> {
                        vars.WASD_BAN = frames;
                        vars.syncPlayerVariables(entity);
                    });
            ImaginaryBranchMod.queueServerWork(step.protectDuration, () -> {
                if (!entity.m_6084_()) return;
                entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                        .ifPresent(vars -> {
                            vars.WASD_BAN = 0.0;
                            vars.syncPlayerVariables(entity);
                        });
            });
        }

        IBOuterEnergy.charge(entity, step.skillCharge, step.finalCharge);

        // Hit fields are copied into locals so each queued lambda captures plain values. Damage is
        // base plus damageSp, and the scope is passed both halved and whole, e.g. scope 3 sends
        // 1.5 and 3.
        for (IBOuterComboData.Hit h : step.hits) {
            double forward = h.forward, yOffset = h.yOffset;
            double damage = h.damage + h.damageSp;
            double range = h.scope;
            boolean ignore = h.ignoreInvuln;
            ImaginaryBranchMod.queueServerWork(h.delay, () -> DamageExecutor.execute(
                    entity, forward, yOffset, ImaginaryBranchDamageTypes.IB_NORMAL,
                    range / 2.0, range, damage, ignore));
        }
    }
}
