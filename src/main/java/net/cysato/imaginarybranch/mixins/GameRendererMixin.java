/*
 * Runs after GameRenderer.pick finishes and replaces the client's hit result with one traced from
 * the camera, but only when InternalRealCameraCompat is active for the view entity. The ray starts
 * at the camera position and runs along the camera's look vector scaled by f_91072_.m_105286_().
 * It hits block outlines and ignores fluids.
 */
package net.cysato.imaginarybranch.mixins;

import net.cysato.imaginarybranch.client.InternalRealCameraCompat;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
public abstract class GameRendererMixin {
	@Inject(method = "pick", at = @At("RETURN"))
	private void imaginaryBranch$pickFromFirstPersonCamera(float partialTicks, CallbackInfo ci) {
		Minecraft minecraft = Minecraft.m_91087_();
		Entity viewEntity = minecraft.m_91288_();
		// Keeps the vanilla result in any of these cases: the level or f_91072_ is null, the
		// m_92176_().m_90612_() check fails, or the compat layer is inactive.
		if (minecraft.f_91073_ == null || minecraft.f_91072_ == null || !minecraft.f_91066_.m_92176_().m_90612_() || !InternalRealCameraCompat.isActive(viewEntity))
			return;
		Camera camera = minecraft.f_91063_.m_109153_();
		Vec3 start = camera.m_90583_();
		Vector3f lookVec = camera.m_253058_();
		Vec3 end = start.m_82520_(lookVec.x * minecraft.f_91072_.m_105286_(), lookVec.y * minecraft.f_91072_.m_105286_(),
				lookVec.z * minecraft.f_91072_.m_105286_());
		minecraft.f_91077_ = minecraft.f_91073_.m_45547_(
				new ClipContext(start, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, viewEntity));
	}
}
