/*
 * When a player whose Player_Render_Type is Bailu is hurt, moves 5 points from ZZZ_Energy_Skill to
 * Final_Energy and syncs the capability; hurts where m_5776_ is true are skipped.
 */
package net.cysato.imaginarybranch.characters.bailu;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class BailuBeAttacked {

    @SubscribeEvent
    public static void onPlayerAttacked(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(cap -> {
            if ("Bailu".equals(cap.Player_Render_Type)) {

                // Strictly greater than 5: at 5.0 nothing moves, while 7.5 drops to 2.5 and
                // Final_Energy rises by 5.
                if (cap.ZZZ_Energy_Skill > 5.0) {
                    cap.Final_Energy += 5.0;
                    cap.ZZZ_Energy_Skill -= 5.0;
                    cap.syncPlayerVariables(player);
                }
            }
        });
    }
}
