/*
 * Stops GeckoLib from processing a model's animations while the model's owner is frozen by
 * FreezeEvent, by cancelling GeoModel.handleAnimations at its head.
 */
package net.cysato.imaginarybranch.mixins;

import net.cysato.imaginarybranch.characters.IPlayerAnimatableProxy;
import net.cysato.imaginarybranch.event.FreezeEvent;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

@Mixin(GeoModel.class)
public abstract class GeckoLibFreezeMixin {

	/**
	 * The target belongs to GeckoLib rather than Minecraft, so remap = false makes Mixin use the
	 * method name exactly as written.
	 */
	@Inject(method = "handleAnimations", at = @At("HEAD"), cancellable = true, remap = false)
	private void imaginary$freezeGeckoLibModel(GeoAnimatable animatable, long instanceId,
			AnimationState<?> animationState, CallbackInfo ci) {
		if (animatable instanceof Entity entity) {
			if (FreezeEvent.isEntityFrozenGlobally(entity)) {
				ci.cancel();
			}
		} else if (animatable instanceof IPlayerAnimatableProxy proxy) {
			Entity player = proxy.getPlayerEntity();
			if (player != null && FreezeEvent.isEntityFrozenGlobally(player)) {
				ci.cancel();
			}
		}
	}
}
