/*
 * Sets damage_immunity to 30 on the entity's player variables, overwriting any current value, and
 * syncs the change to the client.
 */
package net.cysato.imaginarybranch.characters.miyabi;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class MiyabiBorn {

    public static void execute(LevelAccessor world, Entity entity) {
        // A null entity, or one without the capability, is left unchanged.
        if (entity == null) return;

        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {

            // 给予 30 点伤害免疫
            vars.damage_immunity = 30.0;

            // 同步到客户端
            vars.syncPlayerVariables(entity);
        });
    }
}
