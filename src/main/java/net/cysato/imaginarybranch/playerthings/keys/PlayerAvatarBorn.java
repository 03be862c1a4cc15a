/*
 * Queues a server task one tick later that picks a character spawn routine from
 * Player_Render_Type: "Miyabi" runs MiyabiBorn, "Anbi" runs AnbiBorn, and any other value,
 * including null, does nothing. The type is read when the task runs, not when execute is called.
 */
package net.cysato.imaginarybranch.playerthings.keys;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.anbi.AnbiBorn;
import net.cysato.imaginarybranch.characters.miyabi.MiyabiBorn;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class PlayerAvatarBorn {
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null) return;
        entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
            ImaginaryBranchMod.queueServerWork(1, () -> {
                if ("Miyabi".equals(playerVariables.Player_Render_Type)) {
                    MiyabiBorn.execute(world, entity);
                } else if ("Anbi".equals(playerVariables.Player_Render_Type)) {
                    AnbiBorn.execute(world, entity);
                }
            });
        });
    }

}
