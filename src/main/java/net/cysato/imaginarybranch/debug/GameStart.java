/*
 * Runs a photon debug effect at each player's position some time after login, on the side where
 * `m_9236_().f_46443_` is false. The login handler only queues the work through
 * `ImaginaryBranchMod.queueServerWork` with a delay of 40. `warmUpPhoton` builds the command
 * source and dispatches the command, and it accepts any entity.
 */
package net.cysato.imaginarybranch.debug;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class GameStart {
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        if (player != null && !player.m_9236_().f_46443_) {
            ImaginaryBranchMod.queueServerWork(40, () -> {
                // The player may be gone by the time the queued work runs, so `m_213877_` is
                // checked again at that point.
                if (!player.m_213877_())
                    warmUpPhoton(player);
            });
        }
    }

    public static void warmUpPhoton(Entity entity) {
        if (entity != null && entity.m_9236_() instanceof ServerLevel serverLevel) {
            if (entity.m_20194_() != null) {
                // The source starts from the entity itself and is given the server level and the
                // entity's `m_20182_` value, which the `~ ~ ~` in the command resolve against.
                CommandSourceStack source = entity.m_20203_()
                        .m_81327_(serverLevel)
                        .m_81348_(entity.m_20182_())
                        .m_81325_(4)
                        .m_81324_();
                // Runs a photon debug effect at the entity's own position. This needs a server,
                // which is why the m_20194_() check above looks for one.
                entity.m_20194_().m_129892_().m_230957_(source, "photon fx photon:debug block ~ ~ ~");
            }
        }
    }
}
