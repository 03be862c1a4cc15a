/*
 * Holds particles still inside client freeze zones. It cancels ParticleEngine.tickParticle at its
 * head whenever ClientFreezeZoneManager reports the particle's current x, y, z as frozen.
 */
package net.cysato.imaginarybranch.mixins;

import net.cysato.imaginarybranch.event.ClientFreezeZoneManager;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ParticleEngine.class)
public abstract class ParticleEngineFreezeMixin {

	@Inject(method = "tickParticle", at = @At("HEAD"), cancellable = true)
	private void imaginary$haltAllParticles(Particle particle, CallbackInfo ci) {
		ParticleAccessor acc = (ParticleAccessor) particle;

		if (ClientFreezeZoneManager.isPosFrozen(acc.imaginary$getX(), acc.imaginary$getY(), acc.imaginary$getZ())) {
			// Copies x, y, z into xo, yo, zo so that both stored positions match, and sets xd, yd,
			// zd to zero so that no velocity is left when the zone releases the particle.
			acc.imaginary$setXo(acc.imaginary$getX());
			acc.imaginary$setYo(acc.imaginary$getY());
			acc.imaginary$setZo(acc.imaginary$getZ());

			acc.imaginary$setXd(0.0);
			acc.imaginary$setYd(0.0);
			acc.imaginary$setZd(0.0);

			ci.cancel();
		}
	}
}
