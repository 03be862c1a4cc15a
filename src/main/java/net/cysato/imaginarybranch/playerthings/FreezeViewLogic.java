package net.cysato.imaginarybranch.playerthings;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch")
public class FreezeViewLogic {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.START || event.player.m_9236_().m_5776_()) return;
        Player player = event.player;
        // Counts down the server's copy by 1 per player tick, at the START phase only. The client's
        // copy is Freeze_View's.
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            if (vars.Freeze_View > 0.0) {
                vars.Freeze_View -= 1.0;
                // An overshoot is clamped to 0, e.g. 1.5 goes to 0.5, then to -0.5, which becomes
                // 0. The sync happens once, on the tick the count reaches 0.
                if (vars.Freeze_View <= 0.0) {
                    vars.Freeze_View = 0.0;
                    vars.syncPlayerVariables(player);
                }
            }
        });
    }
}
