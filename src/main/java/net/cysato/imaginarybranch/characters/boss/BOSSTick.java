package net.cysato.imaginarybranch.characters.boss;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class BOSSTick {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase counts, so BOSS_TIME drops by exactly one per player tick and never
        // below zero.
        if (event.phase == TickEvent.Phase.END) {
            Player player = event.player;
            player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent((_vars) -> {
                boolean bossTimeChanged = false;
                if (_vars.BOSS_TIME > 0) {
                    _vars.BOSS_TIME--;
                    bossTimeChanged = true;
                }
                // The animation locks and Dominicus' input ban count down the same way; the ban reaches
                // the client's input with each sync.
                if (_vars.Animation_Protect_Tick > 0) {
                    _vars.Animation_Protect_Tick--;
                }
                if (_vars.Animation_Protect_Tick_Level2 > 0) {
                    _vars.Animation_Protect_Tick_Level2--;
                }
                boolean banned = _vars.WASD_BAN > 0;
                if (banned) {
                    _vars.WASD_BAN--;
                }
                // Sync is skipped on the tick the counter reaches zero while Player_Render_Type is
                // "Dominicus"; bossTimeChanged limits syncing to ticks where the counter actually changed.
                if (!(_vars.BOSS_TIME <= 0 && "Dominicus".equals(_vars.Player_Render_Type))) {
                    if (bossTimeChanged && !player.m_9236_().m_5776_()) {
                        _vars.syncPlayerVariables(player);
                        banned = false;
                    }
                }
                if (banned && !player.m_9236_().m_5776_()) {
                    _vars.syncPlayerVariables(player);
                }
            });
        }
    }

}
