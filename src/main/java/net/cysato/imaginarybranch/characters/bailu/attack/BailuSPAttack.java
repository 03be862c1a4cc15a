/*
 * Applies the capability side of a Bailu special attack: sets damage_immunity to 28, adds 4
 * Final_Energy, then syncs.
 */
package net.cysato.imaginarybranch.characters.bailu.attack;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class BailuSPAttack {

    public static void execute(LevelAccessor world, Entity entity, int chargeTime) {
        if (entity == null) return;
        // --- 免疫与能量 ---
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
            // This assigns rather than adds, so a longer immunity left from before is cut down to
            // 28.
            cap.damage_immunity = 28;
            cap.Final_Energy += 4;
            cap.syncPlayerVariables(entity);
        });
    }
}
