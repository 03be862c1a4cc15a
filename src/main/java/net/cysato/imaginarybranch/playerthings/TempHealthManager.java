/*
 * Gives a player extra max health for a set number of ticks, using a fixed-UUID attribute
 * modifier. The amount and the remaining ticks live in the capability, so the tick handler can
 * count down, put back a missing modifier, and remove it when time runs out. All work is
 * server-side.
 */
package net.cysato.imaginarybranch.playerthings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class TempHealthManager {
	/**
	 * The UUID is built from a fixed name, so it is the same on every run. That lets the code
	 * find, replace and remove its own modifier.
	 */
	private static final UUID TEMP_BUFF_ID = UUID
			.nameUUIDFromBytes("imaginarybranch:temporary_secret_health".getBytes(StandardCharsets.UTF_8));
	private static final String MODIFIER_NAME = "IB Temp Health Boost";

	public static void apply(Player player, double amount, int durationTicks) {
		if (player.m_9236_().f_46443_)
			return;

		player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(variables -> {
			variables.Temp_Health_Amount = amount;
			variables.Temp_Health_Timer = durationTicks;
			variables.syncPlayerVariables(player);

			updateAttribute(player, amount);

			// The player is healed by the amount only when below full health.
			if (player.m_21223_() < player.m_21233_()) {
				player.m_5634_((float) amount);
			}
		});
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_)
			return;

		event.player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(variables -> {
			if (variables.Temp_Health_Timer > 0) {
				variables.Temp_Health_Timer -= 1.0;

				// Every 20 ticks, the modifier is put back if it has gone missing while the timer
				// still runs.
				if (event.player.f_19797_ % 20 == 0) {
					AttributeInstance healthAttr = event.player.m_21051_(Attributes.f_22276_);
					if (healthAttr != null && healthAttr.m_22111_(TEMP_BUFF_ID) == null) {
						updateAttribute(event.player, variables.Temp_Health_Amount);
					}
				}
			} else {
				// Removal is tried on every tick once the timer reaches zero, and does nothing
				// after the modifier is gone. The amount is cleared and synced only once.
				removeAttribute(event.player);

				if (variables.Temp_Health_Amount != 0.0) {
					variables.Temp_Health_Amount = 0.0;
					variables.syncPlayerVariables(event.player);
				}
			}
		});
	}

	private static void updateAttribute(Player player, double amount) {
		AttributeInstance healthAttr = player.m_21051_(Attributes.f_22276_);
		if (healthAttr == null)
			return;

		// Any existing modifier is removed first, because adding a modifier whose UUID is already
		// present fails.
		if (healthAttr.m_22111_(TEMP_BUFF_ID) != null) {
			healthAttr.m_22120_(TEMP_BUFF_ID);
		}

		// An amount of zero or less just clears the modifier.
		if (amount > 0) {
			healthAttr.m_22125_(new AttributeModifier(TEMP_BUFF_ID, MODIFIER_NAME, amount, AttributeModifier.Operation.ADDITION));
		}
	}

	private static void removeAttribute(Player player) {
		AttributeInstance healthAttr = player.m_21051_(Attributes.f_22276_);
		if (healthAttr != null && healthAttr.m_22111_(TEMP_BUFF_ID) != null) {
			healthAttr.m_22120_(TEMP_BUFF_ID);

			// After the max drops, health above the new max is cut down to it.
			if (player.m_21223_() > player.m_21233_()) {
				player.m_21153_(player.m_21233_());
			}
		}
	}
}
