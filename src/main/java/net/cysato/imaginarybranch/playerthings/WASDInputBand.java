/*
 * On the client, while WASD_BAN is above zero, clears two movement input values and one input flag
 * on every movement input update.
 */
package net.cysato.imaginarybranch.playerthings;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.client.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class WASDInputBand {
	@SubscribeEvent
	public static void onInputUpdate(MovementInputUpdateEvent event) {
		Player player = event.getEntity();
		Input input = event.getInput();

		player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
			if (vars.WASD_BAN > 0.0D) {
				input.f_108567_ = 0.0F;
				input.f_108566_ = 0.0F;
				input.f_108572_ = false;
			}
		});
	}
}
