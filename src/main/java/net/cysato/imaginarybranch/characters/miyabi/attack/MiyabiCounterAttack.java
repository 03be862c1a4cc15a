/*
 * Server-side counterattack: when the capability is present, it sets fight_back to 0 and
 * damage_immunity to 30, syncs them, and queues a single hit 6 ticks later. Without the capability
 * it does nothing.
 */
package net.cysato.imaginarybranch.characters.miyabi.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class MiyabiCounterAttack {
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null) return;
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
            capability.fight_back = 0.0;
            capability.damage_immunity = 30.0;
            capability.syncPlayerVariables(entity);
            // The hit is queued inside ifPresent, so whether it happens depends on the capability,
            // unlike MiyabiCombo, which queues hits regardless.
            ImaginaryBranchMod.queueServerWork(6, () -> {
                DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.CUT, 6.0, 12.0, 12.0, false);
            });
        });

    }
}
