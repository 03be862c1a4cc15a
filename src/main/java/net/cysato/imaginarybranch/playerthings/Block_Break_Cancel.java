/*
 * Cancels block breaking for players whose Player_Render_Type CharacterRegistry counts as
 * transformed, except for blocks whose m_60800_ value is exactly 0. The player is told why through
 * m_5661_.
 */
package net.cysato.imaginarybranch.playerthings;

import net.cysato.imaginarybranch.CharacterRegistry;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch")
public class Block_Break_Cancel {

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        // Runs only where the level's m_5776_() is false.
        if (player != null && !player.m_9236_().m_5776_()) {
            player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
                if (CharacterRegistry.isTransformed(vars.Player_Render_Type)) {
                    float hardness = event.getState().m_60800_(event.getLevel(), event.getPos());
                    // Only an exact 0 is let through; any other value, negative ones included,
                    // leads to the cancel.
                    if (hardness == 0.0F) {
                        return;
                    }

                    event.setCanceled(true);
                    player.m_5661_(Component.m_237113_("变身状态下，不可破坏常规方块"), true);
                }
            });
        }
    }
}
