/*
 * Hooks the first-person camera into the realcamera mod for players whose render type is one of a
 * fixed set of character models. register adds computeBindResult to realcamera once, and only when
 * that mod is loaded. Each call returns an empty result unless the first-person camera config is
 * on and the camera entity is a supported player. For a supported player, it finds or adds a fixed
 * bind target named after the render type in realcamera's config, refreshes its offsets, and
 * returns a result at eye height facing along +Z.
 */
package net.cysato.imaginarybranch.client;

import com.xtracr.realcamera.api.BindResult;
import com.xtracr.realcamera.api.RealCameraAPI;
import com.xtracr.realcamera.config.BindTarget;
import com.xtracr.realcamera.config.ConfigFile;

import java.util.List;
import java.util.Set;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.firstperson.FirstPersonCameraConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;

public final class RealCameraCompat {
	private static final Set<String> CHARACTER_MODELS = Set.of("Zhao", "Miyabi", "Bailu", "March7th", "Hutao",
			"BrownieS", "BrownieA", "BrownieFinal", "Dominicus", "Alice");
	/**
	 * Guards against registering twice; it is set only after registration has run.
	 */
	private static boolean registered;

	private RealCameraCompat() {}

	public static boolean supports(String renderType) {
		return CHARACTER_MODELS.contains(renderType);
	}

	public static void register() {
		if (registered || !ModList.get().isLoaded("realcamera")) return;
		RealCameraAPI.registerFunction(100, RealCameraCompat::computeBindResult);
		registered = true;
	}

	private static BindResult computeBindResult(Minecraft minecraft, Float partialTick) {
		if (!FirstPersonCameraConfig.enabled() || !(minecraft.m_91288_() instanceof Player player)) return BindResult.EMPTY;
		// A player without the capability gets an empty string, which supports rejects.
		String renderType = player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.map(variables -> variables.Player_Render_Type).orElse("");
		if (!supports(renderType)) return BindResult.EMPTY;
		BindResult result = new BindResult(getOrCreateTarget(renderType), false);
		// Placed at eye height above the origin, facing +Z with +Y up.
		result.setPosition(new Vec3(0.0, player.m_20192_(), 0.0));
		result.setForward(new Vec3(0.0, 0.0, 1.0));
		result.setUpward(new Vec3(0.0, 1.0, 0.0));
		return result;
	}

	private static BindTarget getOrCreateTarget(String renderType) {
		String name = "imaginary_branch_" + renderType;
		BindTarget.BindConfig bindConfig = bindConfigFor(renderType);
		List<BindTarget> targets = ConfigFile.config().getFixedTargetList();
		for (int i = 0; i < targets.size(); i++) {
			BindTarget existing = targets.get(i);
			// Targets are matched by the name imaginary_branch_ plus the render type, for example
			// imaginary_branch_Miyabi.
			if (!name.equals(existing.name())) continue;
			// The offsets of an existing target are rewritten on every call for the render types
			// configureOffsets handles.
			configureOffsets(renderType, existing.offsets());
			if (existing.bindConfig().equals(bindConfig)) return existing;
			// A stored target whose bind config differs is replaced at the same list index, and it
			// keeps the existing offsets object.
			BindTarget upgraded = createTarget(name, bindConfig, existing.offsets());
			targets.set(i, upgraded);
			return upgraded;
		}

		BindTarget.OffsetConfig offsets = new BindTarget.OffsetConfig();
		configureOffsets(renderType, offsets);
		BindTarget target = createTarget(name, bindConfig, offsets);
		targets.add(target);
		return target;
	}

	private static BindTarget.BindConfig bindConfigFor(String renderType) {
		return new BindTarget.BindConfig(false, false, false, false);
	}

	private static void configureOffsets(String renderType, BindTarget.OffsetConfig offsets) {
		switch (renderType) {
			case "Miyabi" ->
					offsets.setScale(1.0f).setX(0.0f).setY(0.0f).setZ(0.0f).setPitch(10.0f).setYaw(0.0f).setRoll(0.0f);
			case "Zhao" ->
					offsets.setScale(1.0f).setX(0.2f).setY(-0.1f).setZ(0.1f).setPitch(0.0f).setYaw(0.0f).setRoll(-10.0f);
			// Other supported types keep whatever offsets they already hold, or the defaults of a
			// new OffsetConfig.
			default -> {}
		}
	}

	private static BindTarget createTarget(String name, BindTarget.BindConfig bindConfig,
			BindTarget.OffsetConfig offsets) {
		return new BindTarget(name, "", 100, 0.05f,
				new BindTarget.TargetConfig(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f),
				bindConfig, offsets, new BindTarget.DisableConfig[0]);
	}
}
