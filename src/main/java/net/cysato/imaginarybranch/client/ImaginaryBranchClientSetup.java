/*
 * Collects the client-side registrations. register attaches four listeners to the given bus:
 * client setup, key mappings, particle providers and the ToughnessBreakEffects reload listeners.
 * Client setup defers its body through enqueueWork. That body loads the first-person camera
 * config, gives six blocks the same render layer, binds the radio menu to RadioScreen, wires the
 * camera compatibility hooks and calls DebugTexture.inject. Nothing here runs until the bus fires
 * the matching events.
 */
package net.cysato.imaginarybranch.client;

import net.cysato.imaginarybranch.client.SFX.ToughnessBreak.ToughnessBreakEffects;
import net.cysato.imaginarybranch.client.bj.BjInteractionKeys;
import net.cysato.imaginarybranch.client.firstperson.FirstPersonCameraConfig;
import net.cysato.imaginarybranch.client.screen.RadioScreen;
import net.cysato.imaginarybranch.debug.DebugTexture;
import net.cysato.imaginarybranch.init.ImaginaryBranchModBlocks;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMenus;
import net.cysato.imaginarybranch.init.ImaginaryBranchModParticles;
import net.cysato.imaginarybranch.particle.ParalysisTrailParticle;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Holds only static registration methods, and the private constructor prevents instances.
 */
public final class ImaginaryBranchClientSetup {
    private ImaginaryBranchClientSetup() {
    }

    /**
     * The bus passed in must be the one that posts FMLClientSetupEvent, RegisterKeyMappingsEvent
     * and RegisterParticleProvidersEvent, otherwise none of these handlers ever run.
     */
    public static void register(IEventBus bus) {
        bus.addListener(ImaginaryBranchClientSetup::clientSetup);
        bus.addListener(ImaginaryBranchClientSetup::registerKeyMappings);
        bus.addListener(ImaginaryBranchClientSetup::registerParticleProviders);
        bus.addListener(ToughnessBreakEffects::registerReloadListeners);
    }

    private static void clientSetup(final FMLClientSetupEvent event) {
        // enqueueWork runs the body on the main thread instead of the parallel setup thread the
        // event arrives on.
        event.enqueueWork(() -> {
            // The config is loaded before the camera hooks below are registered, since those hooks
            // read it whenever they run.
            FirstPersonCameraConfig.load();
            // Each block needs its own setRenderLayer call, and all six share the render type
            // returned by RenderType.m_110463_.
            ItemBlockRenderTypes.setRenderLayer(
                    ImaginaryBranchModBlocks.CANTALOUPE_STEM.get(),
                    RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(
                    ImaginaryBranchModBlocks.CANTALOUPE_FRUIT.get(),
                    RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(
                    ImaginaryBranchModBlocks.SAKURA_VASE.get(),
                    RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(
                    ImaginaryBranchModBlocks.SAKURA_LAMP.get(),
                    RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(
                    ImaginaryBranchModBlocks.SAKURA_SOFA.get(),
                    RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(
                    ImaginaryBranchModBlocks.SAKURA_BED.get(),
                    RenderType.m_110463_());
            MenuScreens.m_96206_(
                    ImaginaryBranchModMenus.RADIO.get(),
                    (menu, inv, title) -> new RadioScreen(menu, inv, title));
            // RealCameraCompat is registered only when the realcamera mod is present. The internal
            // compat called next adds its listeners only when that mod is absent, so its listeners
            // never run alongside RealCamera.
            if (ModList.get().isLoaded("realcamera")) {
                RealCameraCompat.register();
            }
            // Optional compatibility: apply the character-model camera without hard-depending on RealCamera.
            InternalRealCameraCompat.register();
            DebugTexture.inject();
        });
    }

    private static void registerKeyMappings(final RegisterKeyMappingsEvent event) {
        // Registers the single interaction key defined in BjInteractionKeys.
        event.register(BjInteractionKeys.BJ_INTERACTION);
    }

    private static void registerParticleProviders(final RegisterParticleProvidersEvent event) {
        // The sprite set for PARALYSIS_TRAIL is handed to ParalysisTrailParticle.Provider's
        // constructor, which then creates particles of that type.
        event.registerSpriteSet(
                ImaginaryBranchModParticles.PARALYSIS_TRAIL.get(),
                ParalysisTrailParticle.Provider::new);
    }
}
