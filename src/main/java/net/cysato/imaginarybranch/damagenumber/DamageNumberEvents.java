/*
 * Connects server events to DamageNumberService. Damage dealt by a server player is reported as a
 * damage number, and each server player tick lets the service flush a running total whose deadline
 * has passed.
 */
package net.cysato.imaginarybranch.damagenumber;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.playerthings.LevelSystem;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch")
public class DamageNumberEvents {
    /**
     * LOWEST priority makes this run after other handlers for the same event, so the amount read
     * here is the value left after their changes.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) {
            return;
        }

        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
            // Both the per-player toggle and the transformed check must pass. The global config
            // flag is not consulted here.
            if (DamageNumberService.isEnabled(player) && !LevelSystem.isNotTransformed(playerVariables.Player_Render_Type)) {
                DamageNumberService.emit(player, event.getSource(), event.getAmount());
            }
        });
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks fire in two phases and on both sides; this check keeps one call per tick,
        // on the server side.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) {
            return;
        }

        if (event.player instanceof ServerPlayer serverPlayer) {
            DamageNumberService.tick(serverPlayer);
        }
    }
}
