/*
 * Registers client particle providers for the mod's lightning and rainfall particle types when
 * Forge fires RegisterParticleProvidersEvent on the mod bus, on the client only. The arc type gets
 * a special factory that takes no sprite set, while the six others are bound to sprite-set
 * providers.
 */
package net.cysato.imaginarybranch.combatfx.client;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.init.ImaginaryBranchModParticles;
import net.cysato.imaginarybranch.particle.lightning.LightningEffectParticle;
import net.cysato.imaginarybranch.particle.lightning.LightningMainSmallParticle;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class LightningParticleClientEvents {
	private LightningParticleClientEvents() {
	}

	@SubscribeEvent
	public static void registerParticles(RegisterParticleProvidersEvent event) {
		// Each .get() resolves its registry object here, so the particle types must already be
		// registered when this event fires.
		event.registerSpecial(ImaginaryBranchModParticles.TRUE_LIGHTNING_ARC.get(), new TrueLightningArcParticle.Factory());
		event.registerSpriteSet(ImaginaryBranchModParticles.LIGHTNING_MAIN_SMALL.get(), LightningMainSmallParticle.Provider::new);
		event.registerSpriteSet(ImaginaryBranchModParticles.LIGHTNING_EFFECT.get(), LightningEffectParticle.Provider::new);
		event.registerSpriteSet(ImaginaryBranchModParticles.RAINFALL_BEAM.get(), RainfallBeamParticle.Provider::new);
		// Quasar variants use their own providers so that the subclasses are constructed.
		event.registerSpriteSet(ImaginaryBranchModParticles.RAINFALL_BEAM_QUASAR.get(), RainfallBeamParticle.Quasar.Provider::new);
		event.registerSpriteSet(ImaginaryBranchModParticles.RAINFALL_ENERGY.get(), RainfallEnergyParticle.Provider::new);
		event.registerSpriteSet(ImaginaryBranchModParticles.RAINFALL_ENERGY_SMALL.get(), RainfallEnergyParticle.Small.Provider::new);
		// The log names only the arc type, although seven providers are registered.
		ImaginaryBranchMod.LOGGER.info("[LightningFx] registered particle provider for {}", ImaginaryBranchModParticles.TRUE_LIGHTNING_ARC.getId());
	}
}
