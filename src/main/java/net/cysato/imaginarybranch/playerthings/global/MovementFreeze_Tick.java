/*
 * Passes a zero Vec3 to m_20256_ on every call while the entity's player-variables capability has
 * Animation_Protect_Tick above zero, and never changes that counter itself.
 */
package net.cysato.imaginarybranch.playerthings.global;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class MovementFreeze_Tick {
    public static void execute(Entity entity) {
        if (entity == null) return;

        /*锁定移动*/
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
            if (playerVariables.Animation_Protect_Tick > 0) {
                entity.m_20256_(new Vec3(0, 0, 0));
            }
        });

    }

}
