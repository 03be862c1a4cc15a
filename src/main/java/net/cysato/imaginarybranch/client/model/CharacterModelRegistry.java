/*
 * Builds, on the client, a table from character name to model id to CharacterModelSpec, and uses
 * it to pick a player's geometry, texture and animation. On every resource reload the table is
 * cleared and refilled with the built-in default specs. It then reads each JSON file under
 * character_models. The model, texture and animation lookups find the model id chosen in the
 * player's capability data. If that id is not registered they fall back to the character's default
 * spec, and if there is no spec at all they return the caller's fallback.
 */
package net.cysato.imaginarybranch.client.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.IPlayerAnimatableProxy;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Subscribes to the client mod event bus, so onRegisterReloadListeners runs and attaches an
 * instance to resource reloads.
 */
@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class CharacterModelRegistry implements ResourceManagerReloadListener {
	/**
	 * Resource folder scanned across all loaded packs for spec files.
	 */
	private static final String ROOT = "character_models";
	/**
	 * Model id of every built-in spec. It is also the fallback when the requested id is not
	 * registered.
	 */
	private static final String DEFAULT_MODEL_ID = "default";
	/**
	 * The ResourceLocation serializer lets plain strings in the JSON become the model, texture and
	 * animation fields of the record.
	 */
	private static final Gson GSON = new GsonBuilder()
			.registerTypeAdapter(ResourceLocation.class, new ResourceLocation.Serializer())
			.create();
	/**
	 * Maps lowercased character to lowercased model id to spec. The LinkedHashMaps keep
	 * registration order, so built-ins come before file specs. This static table is the only state
	 * shared by all the methods here.
	 */
	private static final Map<String, Map<String, CharacterModelSpec>> MODELS = new LinkedHashMap<>();

	private CharacterModelRegistry() {
	}

	@SubscribeEvent
	public static void onRegisterReloadListeners(RegisterClientReloadListenersEvent event) {
		event.registerReloadListener(new CharacterModelRegistry());
	}

	@Override
	public void m_6213_(ResourceManager resourceManager) {
		// Built-ins go in first, so a pack file with the same character and id overwrites them.
		// For example, character "miyabi" with id "default" replaces the built-in Miyabi spec.
		MODELS.clear();
		registerBuiltInDefaults();
		Map<ResourceLocation, Resource> resources = resourceManager.m_214159_(ROOT, id -> id.m_135815_().endsWith(".json"));
		for (Map.Entry<ResourceLocation, Resource> entry : resources.entrySet()) {
			// Each file has its own try block. A file that fails to read, fails to parse, or is
			// rejected by register is logged and skipped, and loading goes on with the next file.
			try (Reader reader = new InputStreamReader(entry.getValue().m_215507_(), StandardCharsets.UTF_8)) {
				CharacterModelSpec spec = GSON.fromJson(reader, CharacterModelSpec.class);
				register(spec, entry.getKey());
			} catch (Exception e) {
				ImaginaryBranchMod.LOGGER.warn("Failed to load character model spec {}", entry.getKey(), e);
			}
		}
	}

	/**
	 * Both keys are compared ignoring case. An unknown modelId gives the default spec; for example
	 * ("MIYABI", "summer") gives Miyabi's default when no summer spec exists. register never
	 * stores a blank character, so a null or blank character gives empty.
	 */
	public static Optional<CharacterModelSpec> get(String character, String modelId) {
		String characterKey = key(character);
		Map<String, CharacterModelSpec> byModel = MODELS.get(characterKey);
		if (byModel == null)
			return Optional.empty();
		CharacterModelSpec selected = byModel.get(key(modelId));
		if (selected != null)
			return Optional.of(selected);
		return Optional.ofNullable(byModel.get(DEFAULT_MODEL_ID));
	}

	/**
	 * Returns a read-only view of the current inner map. A reload drops that map instead of
	 * clearing it, so a view held across a reload keeps the older entries.
	 */
	public static Map<String, CharacterModelSpec> getModels(String character) {
		Map<String, CharacterModelSpec> byModel = MODELS.get(key(character));
		return byModel == null ? Collections.emptyMap() : Collections.unmodifiableMap(byModel);
	}

	/**
	 * The model, texture and animation lookups all follow this pattern. register rejects specs
	 * with a null location, so fallback is returned only when selected finds no spec.
	 */
	public static ResourceLocation model(String character, IPlayerAnimatableProxy animatable, ResourceLocation fallback) {
		return selected(character, animatable).map(CharacterModelSpec::model).orElse(fallback);
	}

	public static ResourceLocation texture(String character, IPlayerAnimatableProxy animatable, ResourceLocation fallback) {
		return selected(character, animatable).map(CharacterModelSpec::texture).orElse(fallback);
	}

	public static ResourceLocation animation(String character, IPlayerAnimatableProxy animatable, ResourceLocation fallback) {
		return selected(character, animatable).map(CharacterModelSpec::animation).orElse(fallback);
	}

	/**
	 * Order of choice: first the Character_Model_Map entry for this exact character name; then
	 * Player_Model_Id, if Player_Render_Type equals the character with matching case; otherwise
	 * default. A null animatable, no player, or no capability all give default. For example, with
	 * no map entry, render type "Alice" and model id "maid", it looks up ("Alice", "maid").
	 */
	private static Optional<CharacterModelSpec> selected(String character, IPlayerAnimatableProxy animatable) {
		String selectedModel = DEFAULT_MODEL_ID;
		Player player = animatable == null ? null : animatable.getPlayerEntity();
		if (player != null) {
			selectedModel = player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
					.map(vars -> {
						if (vars.Character_Model_Map.m_128441_(character))
							return vars.Character_Model_Map.m_128461_(character);
						if (character.equals(vars.Player_Render_Type))
							return vars.Player_Model_Id;
						return DEFAULT_MODEL_ID;
					})
					.orElse(DEFAULT_MODEL_ID);
		}
		return get(character, selectedModel);
	}

	/**
	 * Every field except name must be present, and id and character must be non-blank. Gson
	 * returns null for an empty file, which the null check rejects. The thrown JsonSyntaxException
	 * is caught by the reload loop. A repeated character and id replaces the earlier spec.
	 */
	private static void register(CharacterModelSpec spec, ResourceLocation source) {
		if (spec == null || blank(spec.id()) || blank(spec.character()) || spec.model() == null
				|| spec.texture() == null || spec.animation() == null)
			throw new JsonSyntaxException("Invalid character model spec: " + source);
		MODELS.computeIfAbsent(key(spec.character()), ignored -> new LinkedHashMap<>()).put(key(spec.id()), spec);
	}

	/**
	 * Registers one default spec for each of ten characters. BrownieA, BrownieS and BrownieFinal
	 * share the same brownie files. The source locations appear only in the error message if
	 * validation fails.
	 */
	private static void registerBuiltInDefaults() {
		register(defaultSpec("Miyabi", "geo/miyabi.geo.json", "textures/entities/miyabi_texture.png", "animations/miyabi.animation.json"), new ResourceLocation("imaginary_branch", "builtin/miyabi"));
		register(defaultSpec("Zhao", "geo/zhao.geo.json", "textures/entities/zhao_texture.png", "animations/zhao.animation.json"), new ResourceLocation("imaginary_branch", "builtin/zhao"));
		register(defaultSpec("Bailu", "geo/bailu.geo.json", "textures/entities/bailu_texture.png", "animations/bailu.animation.json"), new ResourceLocation("imaginary_branch", "builtin/bailu"));
		register(defaultSpec("March7th", "geo/march7th.geo.json", "textures/entities/march7th_texture.png", "animations/march7th.animation.json"), new ResourceLocation("imaginary_branch", "builtin/march7th"));
		register(defaultSpec("Hutao", "geo/hutao.geo.json", "textures/entities/hutao_texture.png", "animations/hutao.animation.json"), new ResourceLocation("imaginary_branch", "builtin/hutao"));
		register(defaultSpec("Alice", "geo/alice.geo.json", "textures/entities/alice_texture.png", "animations/alice.animation.json"), new ResourceLocation("imaginary_branch", "builtin/alice"));
		register(defaultSpec("Dominicus", "geo/sunday.geo.json", "textures/entities/sunday_texture.png", "animations/sunday.animation.json"), new ResourceLocation("imaginary_branch", "builtin/dominicus"));
		register(defaultSpec("BrownieA", "geo/brownie.geo.json", "textures/entities/brownie_texture.png", "animations/brownie.animation.json"), new ResourceLocation("imaginary_branch", "builtin/brownie_a"));
		register(defaultSpec("BrownieS", "geo/brownie.geo.json", "textures/entities/brownie_texture.png", "animations/brownie.animation.json"), new ResourceLocation("imaginary_branch", "builtin/brownie_s"));
		register(defaultSpec("BrownieFinal", "geo/brownie.geo.json", "textures/entities/brownie_texture.png", "animations/brownie.animation.json"), new ResourceLocation("imaginary_branch", "builtin/brownie_final"));
	}

	/**
	 * The display name is the character plus " Default", for example "Hutao Default". All three
	 * paths are put in the imaginary_branch namespace.
	 */
	private static CharacterModelSpec defaultSpec(String character, String model, String texture, String animation) {
		return new CharacterModelSpec(DEFAULT_MODEL_ID, character, character + " Default",
				new ResourceLocation("imaginary_branch", model),
				new ResourceLocation("imaginary_branch", texture),
				new ResourceLocation("imaginary_branch", animation));
	}

	private static boolean blank(String value) {
		return value == null || value.isBlank();
	}

	/**
	 * Locale.ROOT keeps the lowercasing the same whatever the system locale. A null value maps to
	 * "", which is never a registered key.
	 */
	private static String key(String value) {
		return value == null ? "" : value.toLowerCase(Locale.ROOT);
	}
}
