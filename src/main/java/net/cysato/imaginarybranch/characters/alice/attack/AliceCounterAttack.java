/*
 * Applies the server side of Alice's counter. It clears fight_back, sets damage_immunity to 36,
 * adds a bean when Current_Sync_Depth is 3.0 or more, syncs, and then queues a single heavy hit.
 */
package net.cysato.imaginarybranch.characters.alice.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class AliceCounterAttack {
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null) {
            return;
        }
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
            capability.fight_back = 0.0;
            capability.damage_immunity = 36;
            if (capability.Current_Sync_Depth >= 3.0) {
                capability.ZZZ_Bean += 1;
            }
            capability.syncPlayerVariables(entity);
            // The delay of 24 matches the 24 passed to the client's counter state. This hit passes
            // false as its last flag where the combo hits pass true.
            ImaginaryBranchMod.queueServerWork(24, () -> {
                DamageExecutor.execute(entity, 0, 1.5, ImaginaryBranchDamageTypes.CUT, 6, 12, 10, false);
            });
        });
    }
}
