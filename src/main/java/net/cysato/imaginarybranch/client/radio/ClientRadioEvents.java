/*
 * Connects radio playback to Forge client events: at the end of each client tick it runs
 * ClientRadioAudioManager.tick, and on logout it stops every session so no audio outlives the
 * connection.
 */
package net.cysato.imaginarybranch.client.radio;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT)
public class ClientRadioEvents {
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            ClientRadioAudioManager.tick();
        }
    }

    @SubscribeEvent
    public static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientRadioAudioManager.stopAll();
    }
}
