/*
 * Keeps a per-entity damage_immunity tick counter in the player-variables capability and cancels
 * attack and knockback events while it is positive. The player tick handler lowers the counter by
 * one and syncs it, and execute does the same decrement for callers outside the event bus. For
 * attacks that PvpCombatRules reports as player PvP, the counter is first capped to
 * PvpBalanceConfig.maxInvulnerabilityTicks() before the check.
 */
package net.cysato.imaginarybranch.playerthings.global;

import javax.annotation.Nullable;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.pvp.PvpBalanceConfig;
import net.cysato.imaginarybranch.pvp.PvpCombatRules;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class PlayerInvincibleFrame {

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// The tick event fires in both phases, so filtering on END makes the counter drop once per
		// player tick rather than twice.
		if (event.phase == TickEvent.Phase.END) {
			Entity entity = event.player;
			if (entity == null) return;

			/*减少无敌时间*/
			entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
				if (playerVariables.damage_immunity > 0) {
					playerVariables.damage_immunity -= 1;
					// Syncing happens only when the value actually changes, so a counter already
					// at zero sends nothing.
					playerVariables.syncPlayerVariables(entity);
				}
			});
		}
	}

	/*取消伤害*/
	@SubscribeEvent
	public static void onLivingAttack(LivingAttackEvent event) {
		Entity entity = event.getEntity();
		if (entity == null) return;
		entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
			if (entity instanceof LivingEntity target && PvpCombatRules.isPlayerPvp(target, event.getSource())) {
				// The cap is written back into the field without a sync, so a PvP hit on a counter
				// of 40 with a cap of 10 leaves 10 for every later hit as well.
				playerVariables.damage_immunity = Math.min(playerVariables.damage_immunity,
						PvpBalanceConfig.maxInvulnerabilityTicks());
			}
			// Cancelling depends only on the counter, so an entity with the capability but a zero
			// counter takes damage normally.
			if (playerVariables.damage_immunity > 0) {
				event.setCanceled(true);
			}
		});
	}

	/*取消击飞*/
	@SubscribeEvent
	public static void onLivingKnockBack(LivingKnockBackEvent event) {
		Entity entity = event.getEntity();
		if (entity == null) return;
		entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
			if (playerVariables.damage_immunity > 0) {
				event.setCanceled(true);
			}
		});
	}

	public static void execute(Entity entity) {
		execute(null, entity);
	}

	private static void execute(@Nullable Event event, Entity entity) {
		if (entity == null) return;

		entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
			if (playerVariables.damage_immunity > 0) {
				playerVariables.damage_immunity -= 1;
				playerVariables.syncPlayerVariables(entity);
			}
		});
	}

}
