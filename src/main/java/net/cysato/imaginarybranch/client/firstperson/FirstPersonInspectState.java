/*
 * Holds the static state of first-person inspect mode and its timed transitions. activate saves
 * the current camera type, switches to first person, suspends the character camera config, and
 * ramps progress from 0 to 1 over 180 ms. deactivate ramps from the current progress to 0 over 140
 * ms. Progress is computed when read, and the read that finds an exit ramp complete also restores
 * the camera and clears all state. The render handler calls stopIfUnsupported, stopIfInterrupted
 * and isActive on every hand render.
 */
package net.cysato.imaginarybranch.client.firstperson;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.Util;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;

public final class FirstPersonInspectState {
	private static final long ENTER_DURATION_MS = 180L;
	private static final long EXIT_DURATION_MS = 140L;

	private static boolean active;
	private static boolean exiting;
	private static FirstPersonInspectSpec activeSpec;
	private static CameraType previousCameraType;
	private static boolean restoreCameraOnExit;
	private static boolean suspendedCharacterFirstPerson;
	private static float transitionFrom;
	private static float transitionTo;
	private static long transitionStartedAt;
	private static long transitionDurationMs;

	private FirstPersonInspectState() {
	}

	public static void toggle() {
		// While exiting, toggle re-enters instead of ignoring the press.
		if (!active || exiting) {
			activate();
		} else {
			deactivate();
		}
	}

	public static void activate() {
		Minecraft minecraft = Minecraft.m_91087_();
		LocalPlayer player = minecraft.f_91074_;
		if (player == null) {
			return;
		}
		FirstPersonInspectSpec spec = currentSpec(player);
		if (spec == null) {
			return;
		}

		// Reversing an exit starts from the current progress. For example, at 0.4 the ramp runs
		// from 0.4 to 1 over the full 180 ms.
		if (active) {
			if (exiting) {
				exiting = false;
				beginTransition(currentProgress(), 1.0F, ENTER_DURATION_MS);
			}
			return;
		}

		previousCameraType = minecraft.f_91066_.m_92176_();
		// The camera is restored on exit only if it was not already first person.
		restoreCameraOnExit = previousCameraType != CameraType.FIRST_PERSON;
		minecraft.f_91066_.m_92157_(CameraType.FIRST_PERSON);
		active = true;
		exiting = false;
		activeSpec = spec;
		// Records whether suspension actually happened, so that only that case is resumed in
		// finishDeactivation.
		suspendedCharacterFirstPerson = FirstPersonCameraConfig.suspendForInspect();
		beginTransition(0.0F, 1.0F, ENTER_DURATION_MS);
		// Clears the cached renderer so the next frame builds one with the new spec.
		DyrcFirstPersonRenderHandler.resetRenderer();
	}

	public static void deactivate() {
		if (!active || exiting) {
			return;
		}
		exiting = true;
		beginTransition(currentProgress(), 0.0F, EXIT_DURATION_MS);
	}

	public static void deactivateImmediately() {
		deactivateImmediately(true);
	}

	public static void deactivateImmediately(boolean restoreCamera) {
		// Cleanup is needed if either flag is still set.
		if (!active && activeSpec == null) {
			return;
		}
		finishDeactivation(restoreCamera);
	}

	public static boolean isActive() {
		// Reading progress can itself finish a completed exit, so this call may end inspect mode.
		return active && activeSpec != null && currentProgress() > 0.0F;
	}

	public static FirstPersonInspectSpec activeSpec() {
		return activeSpec;
	}

	public static float transitionProgress() {
		return currentProgress();
	}

	public static boolean shouldHideVanillaHands() {
		return isActive();
	}

	public static void stopIfUnsupported(LocalPlayer player) {
		if (active && currentSpec(player) == null) {
			deactivate();
		}
	}

	public static void stopIfInterrupted(Minecraft minecraft, LocalPlayer player) {
		if (!active) {
			return;
		}
		if (!minecraft.f_91066_.m_92176_().m_90612_()) {
			deactivateImmediately(false);
			return;
		}
		// A positive player.f_20916_, or m_90857_ on either the f_92096_ or f_92095_ mapping,
		// starts a gradual exit rather than an immediate one.
		if (player.f_20916_ > 0
				|| minecraft.f_91066_.f_92096_.m_90857_()
				|| minecraft.f_91066_.f_92095_.m_90857_()) {
			deactivate();
		}
	}

	private static void beginTransition(float from, float to, long durationMs) {
		transitionFrom = from;
		transitionTo = to;
		transitionStartedAt = Util.m_137550_();
		transitionDurationMs = durationMs;
	}

	private static float currentProgress() {
		if (!active) {
			return 0.0F;
		}
		// A duration of 0 marks a settled transition, whose value is transitionTo.
		if (transitionDurationMs <= 0L) {
			return transitionTo;
		}
		// Example: 90 ms into a 180 ms ramp gives a fraction of 0.5, which is passed through
		// Mth.m_14036_ with bounds 0 and 1, then to Mth.m_14179_ with transitionFrom and
		// transitionTo.
		float elapsed = (float) (Util.m_137550_() - transitionStartedAt) / transitionDurationMs;
		if (elapsed < 1.0F) {
			return Mth.m_14179_(Mth.m_14036_(elapsed, 0.0F, 1.0F), transitionFrom, transitionTo);
		}

		// Once the time is up, the transition is settled so later reads skip the timing math.
		transitionFrom = transitionTo;
		transitionDurationMs = 0L;
		// An exit ends here, on the first read after its ramp runs out, and the camera is
		// restored.
		if (exiting && transitionTo == 0.0F) {
			finishDeactivation(true);
			return 0.0F;
		}
		return transitionTo;
	}

	private static void finishDeactivation(boolean restoreCamera) {
		Minecraft minecraft = Minecraft.m_91087_();
		// Needs both the caller's request and the flag recorded at activation, plus a saved camera
		// type.
		if (restoreCamera && restoreCameraOnExit && previousCameraType != null) {
			minecraft.f_91066_.m_92157_(previousCameraType);
		}
		active = false;
		exiting = false;
		activeSpec = null;
		previousCameraType = null;
		restoreCameraOnExit = false;
		if (suspendedCharacterFirstPerson) {
			FirstPersonCameraConfig.resumeAfterInspect();
			suspendedCharacterFirstPerson = false;
		}
		transitionFrom = 0.0F;
		transitionTo = 0.0F;
		transitionDurationMs = 0L;
		DyrcFirstPersonRenderHandler.resetRenderer();
	}

	private static FirstPersonInspectSpec currentSpec(LocalPlayer player) {
		// Returns null when the player has no capability data or no usable spec for its render
		// type.
		return player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.resolve()
				.flatMap(vars -> FirstPersonInspectSpec.forRenderType(vars.Player_Render_Type))
				.orElse(null);
	}
}
