/*
 * Client-only startup hooks on the mod event bus. One handler binds the celestial_field dimension
 * effects id to a CelestialFieldDimensionSpecialEffects instance. The other registers
 * CelestialFieldShaders so the starfield chain is rebuilt on every resource reload, which
 * CelestialFieldClientState needs before it can draw anything.
 */
package net.cysato.imaginarybranch.client.render;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class CelestialFieldClientEvents {
    @SubscribeEvent
    public static void onRegisterDimensionSpecialEffects(RegisterDimensionSpecialEffectsEvent event) {
        event.register(new ResourceLocation("imaginary_branch", "celestial_field"), new CelestialFieldDimensionSpecialEffects());
    }

    @SubscribeEvent
    public static void onRegisterClientReloadListeners(RegisterClientReloadListenersEvent event) {
        // One listener instance is enough because every loaded chain lives in static fields of
        // CelestialFieldShaders.
        event.registerReloadListener(new CelestialFieldShaders());
    }
}
