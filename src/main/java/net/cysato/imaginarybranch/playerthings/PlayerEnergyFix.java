/*
 * At the end of every player tick, clamps Final_Energy, ZZZ_Energy_Skill and ZZZ_Bean to their
 * ceilings, and syncs to the client only when a value was actually cut.
 */
package net.cysato.imaginarybranch.playerthings;

import javax.annotation.Nullable;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class PlayerEnergyFix {
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase == TickEvent.Phase.END) {
			execute(event, event.player);
		}
	}

	public static void execute(Entity entity) {
		execute(null, entity);
	}

	private static void execute(@Nullable Event event, Entity entity) {
		if (entity == null)
			return;
		entity.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
			boolean needsSync = false;

			double maxFinalEnergy = 100.0;
			// Ids starting with "Brownie" raise the Final_Energy cap to 200, but only once
			// Current_Sync_Depth reaches 3.
			if (capability.Player_Render_Type != null && capability.Player_Render_Type.startsWith("Brownie")) {
				if (capability.Current_Sync_Depth >= 3.0) {
					maxFinalEnergy = 200.0;
				}
			}

			if (capability.Final_Energy > maxFinalEnergy) {
				capability.Final_Energy = maxFinalEnergy;
				needsSync = true;
			}

			if (capability.ZZZ_Energy_Skill > 20) {
				capability.ZZZ_Energy_Skill = 20.0;
				needsSync = true;
			}

			if (capability.ZZZ_Bean > 6) {
				capability.ZZZ_Bean = 6.0;
				needsSync = true;
			}

			// All clamps share one sync, so at most one sync is sent per tick.
			if (needsSync) {
				capability.syncPlayerVariables(entity);
			}
		});
	}
}
