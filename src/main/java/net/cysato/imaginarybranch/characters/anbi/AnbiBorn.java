/*
 * Grants Anbi a 30-tick damage_immunity on entry and syncs it to the client. Entities without the
 * player-variables capability are left unchanged.
 */
package net.cysato.imaginarybranch.characters.anbi;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

/**
 * 城都暗守 - 登场保护逻辑
 */
public class AnbiBorn {

	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;

		entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
			// 给予无敌时间
			playerVariables.damage_immunity = 30;
			playerVariables.syncPlayerVariables(entity);
		});
	}
}
