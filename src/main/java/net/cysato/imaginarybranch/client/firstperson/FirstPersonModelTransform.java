/*
 * Pushes a fixed first-person translation and uniform scale onto the given PoseStack, and adds an
 * extra offset, tilt and shrink that fade out as the transition completes.
 */
package net.cysato.imaginarybranch.client.firstperson;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.util.Mth;

public final class FirstPersonModelTransform {
	public static final float TRANSLATE_X = -0.6F;
	public static final float TRANSLATE_Y = -2.0F;
	public static final float TRANSLATE_Z = -0.80F;
	public static final float ROTATE_X_DEGREES = 0.0F;
	public static final float ROTATE_Y_DEGREES = 0.0F;
	public static final float ROTATE_Z_DEGREES = 0.0F;
	public static final float SCALE = 1.0F;

	private FirstPersonModelTransform() {
	}

	public static void apply(PoseStack poseStack, float transitionProgress) {
		float progress = Mth.m_14036_(transitionProgress, 0.0F, 1.0F);
		// Progress is clamped to 0–1 and eased as 1 − (1 − p)³. At p = 0.5, eased is 0.875 and
		// remaining is 0.125, giving x = −0.58 and scale = 0.9925.
		float eased = 1.0F - (1.0F - progress) * (1.0F - progress) * (1.0F - progress);
		float remaining = 1.0F - eased;

		poseStack.m_252880_(
			TRANSLATE_X + 0.16F * remaining,
			TRANSLATE_Y - 0.38F * remaining,
			TRANSLATE_Z + 0.22F * remaining
		);
		// Rotations are pushed only while remaining is above 0, so a finished transition adds no
		// rotation.
		if (remaining > 0.0F) {
			poseStack.m_252781_(Axis.f_252529_.m_252977_(ROTATE_X_DEGREES - 14.0F * remaining));
			poseStack.m_252781_(Axis.f_252403_.m_252977_(ROTATE_Z_DEGREES + 5.0F * remaining));
		}
		float scale = SCALE * (0.94F + 0.06F * eased);
		poseStack.m_85841_(scale, scale, scale);
	}
}
