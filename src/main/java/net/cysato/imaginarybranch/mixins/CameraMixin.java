/*
 * Hooks both ends of Camera.setup. The head hook captures the first-person model through
 * InternalRealCameraCompat, and the return hook adjusts the finished camera. A non-detached camera
 * gets InternalRealCameraCompat.apply, while a detached, non-reversed camera gets CameraManager
 * modifiers under visual bullet time.
 */
package net.cysato.imaginarybranch.mixins;

import net.cysato.imaginarybranch.bullettime.BulletTimeClock;
import net.cysato.imaginarybranch.client.InternalRealCameraCompat;
import net.cysato.imaginarybranch.client.camera.CameraManager;
import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class CameraMixin {
	@Inject(method = "setup", at = @At("HEAD"))
	private void imaginary_branch$captureFirstPersonModel(BlockGetter level, Entity entity, boolean detached,
			boolean thirdPersonReverse, float partialTick, CallbackInfo ci) {
		// Capture runs at the head, so it sees the camera before the setup body has run.
		if (!detached)
			InternalRealCameraCompat.captureModel((Camera) (Object) this, entity, partialTick);
	}

	@Inject(method = "setup", at = @At("RETURN"))
	private void imaginary_branch$onSetup(BlockGetter level, Entity entity, boolean detached,
			boolean thirdPersonReverse, float partialTick, CallbackInfo ci) {
		if (!detached) {
			InternalRealCameraCompat.apply((Camera) (Object) this, entity, partialTick);
			return;
		}
		// A detached camera with thirdPersonReverse set is left unchanged. The finally block pops
		// visual bullet time even if applyModifiers throws, so every push here is paired with a
		// pop.
		if (detached && !thirdPersonReverse) {
			try {
				BulletTimeClock.pushVisualBulletTime();
				CameraManager.applyModifiers((Camera) (Object) this, entity, partialTick);
			} finally {
				BulletTimeClock.popVisualBulletTime();
			}
		}
	}
}
