/*
 * Maps a player render type name to the three resource locations of a first-person inspect model.
 * Only "Miyabi" is registered. forRenderType returns a spec only when all three resources are
 * present in the client's current resources; this check runs again on each lookup.
 */
package net.cysato.imaginarybranch.client.firstperson;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public record FirstPersonInspectSpec(
		ResourceLocation model,
		ResourceLocation texture,
		ResourceLocation animation
) {
	private static final Map<String, FirstPersonInspectSpec> BY_RENDER_TYPE = new HashMap<>();

	static {
		register("Miyabi", "dyrc_first_person", "textures/entities/dyrc_first_person.png");
	}

	public static Optional<FirstPersonInspectSpec> forRenderType(String renderType) {
		// Null or blank names return empty before the map is consulted.
		if (renderType == null || renderType.isBlank()) {
			return Optional.empty();
		}
		// An unregistered name, or a spec whose resources are missing, also gives empty.
		return Optional.ofNullable(BY_RENDER_TYPE.get(renderType)).filter(FirstPersonInspectSpec::resourcesAvailable);
	}

	private boolean resourcesAvailable() {
		Minecraft minecraft = Minecraft.m_91087_();
		// Reports no resources when the client or its m_91098_ result is null.
		if (minecraft == null || minecraft.m_91098_() == null) {
			return false;
		}
		return minecraft.m_91098_().m_213713_(model).isPresent()
				&& minecraft.m_91098_().m_213713_(texture).isPresent()
				&& minecraft.m_91098_().m_213713_(animation).isPresent();
	}

	/**
	 * For example, resourceName "dyrc_first_person" gives geo/dyrc_first_person.geo.json and
	 * animations/dyrc_first_person.animation.json. The texture path is used exactly as given.
	 */
	private static void register(String renderType, String resourceName, String texturePath) {
		BY_RENDER_TYPE.put(renderType, new FirstPersonInspectSpec(
				new ResourceLocation("imaginary_branch", "geo/" + resourceName + ".geo.json"),
				new ResourceLocation("imaginary_branch", texturePath),
				new ResourceLocation("imaginary_branch", "animations/" + resourceName + ".animation.json")
		));
	}
}
