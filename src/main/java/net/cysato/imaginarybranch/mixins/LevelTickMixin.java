package net.cysato.imaginarybranch.mixins;

import java.util.function.Consumer;

import net.cysato.imaginarybranch.event.FreezeEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Level.class)
public abstract class LevelTickMixin {

	/**
	 * Cancelling at HEAD skips the consumer, so a frozen entity does no tick work at all, and its
	 * tick count, which the consumer raises, holds still.
	 */
	@Inject(method = "guardEntityTick", at = @At("HEAD"), cancellable = true)
	private void imaginary$absoluteTimeStop(Consumer<Entity> consumer, Entity entity, CallbackInfo ci) {
		if (FreezeEvent.isEntityFrozenGlobally(entity)) {
			ci.cancel();
		}
	}
}
