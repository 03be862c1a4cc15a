/*
 * Rewards Miyabi attackers on kills: when the credited killer's capability marks it as Miyabi at
 * sync depth 3 or more, a 20% roll adds one ZZZ_Bean and syncs the variables to that attacker.
 */
package net.cysato.imaginarybranch.characters.miyabi;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class MiyabiDepth3 {
    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        Entity sourceEntity = event.getSource().m_7639_();

        if (sourceEntity instanceof LivingEntity attacker) {
            attacker.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {

                if ("Miyabi".equals(vars.Player_Render_Type)) {
                    // 【3阶：猎物】击杀时 20% 几率获得 1 个 ZZZ_Bean
                    if (vars.Current_Sync_Depth >= 3.0 && Math.random() < 0.2) {
                        // Each successful roll adds exactly one bean, so qualifying kills yield
                        // about one bean per five kills on average.
                        vars.ZZZ_Bean += 1.0;
                        vars.syncPlayerVariables(attacker);
                    }
                }
            });
        }
    }
}
