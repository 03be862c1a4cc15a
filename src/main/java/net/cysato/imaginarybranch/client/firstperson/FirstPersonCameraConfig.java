/*
 * Keeps per-character first-person camera settings in a JSON file in the Forge config directory.
 * load reads the file, or falls back to defaults if it is missing, then writes the merged result
 * back. reloadIfChanged picks up edits to the file: it checks at most every 0.25 s and compares
 * modification times. read renames the old "nearClip" key before Gson binds the JSON, then fills
 * in missing default characters. Inspect mode can switch the feature off through a temporary flag,
 * without changing the saved "enabled" value.
 */
package net.cysato.imaginarybranch.client.firstperson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.fml.loading.FMLPaths;

public final class FirstPersonCameraConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final String FILE_NAME = "imaginary_branch-first-person.json";
	/**
	 * 250,000,000 ns is 0.25 s. A reload check made sooner than that returns false without
	 * touching the file.
	 */
	private static final long RELOAD_INTERVAL_NANOS = 250_000_000L;
	/**
	 * Unsynchronized readers such as enabled and profile see a whole replacement Data. Until load
	 * runs, the built-in defaults are used.
	 */
	private static volatile Data data = defaults();
	/**
	 * Holds the modification time of the last read or write made by this class. The initial -1
	 * matches no real file time, so the first check after startup reads an existing file.
	 */
	private static long lastModified = -1L;
	private static long lastReloadCheck = 0L;
	/**
	 * Kept only in memory, so it is never written to the file.
	 */
	private static boolean temporarilyDisabled = false;

	private FirstPersonCameraConfig() {
	}

	/**
	 * Writing back always creates a missing file and saves migrated keys and merged default
	 * characters. Recording the new time stops reloadIfChanged from re-reading this class's own
	 * write. Any exception, including one during the write, leaves defaults in effect.
	 */
	public static synchronized void load() {
		Path path = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
		try {
			if (Files.exists(path)) {
				data = read(path);
			} else {
				data = defaults();
			}
			try (Writer writer = Files.newBufferedWriter(path)) {
				GSON.toJson(data, writer);
			}
			lastModified = Files.getLastModifiedTime(path).toMillis();
		} catch (Exception ignored) {
			data = defaults();
		}
	}

	public static synchronized boolean reloadIfChanged() {
		long now = System.nanoTime();
		if (now - lastReloadCheck < RELOAD_INTERVAL_NANOS) {
			return false;
		}
		lastReloadCheck = now;

		Path path = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
		try {
			if (!Files.exists(path)) {
				return false;
			}
			long modified = Files.getLastModifiedTime(path).toMillis();
			// Only the time stamp is compared. An edit that leaves it unchanged is not picked up.
			if (modified == lastModified) {
				return false;
			}
			Data reloaded = read(path);
			// data is replaced only after a successful read. A parse error keeps the previous
			// settings, and lastModified is left as it was, so the file is read again on the next
			// check.
			data = reloaded;
			lastModified = modified;
			return true;
		} catch (Exception ignored) {
			return false;
		}
	}

	private static Data read(Path path) throws Exception {
		try (Reader reader = Files.newBufferedReader(path)) {
			// A root that is not a JSON object throws here, and the calling method catches it.
			JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
			// Migration runs on the raw tree because Gson binds by field name and would ignore
			// "nearClip".
			migrateNearClip(root.getAsJsonObject("defaultProfile"));
			JsonObject characters = root.getAsJsonObject("characters");
			if (characters != null) {
				for (Map.Entry<String, JsonElement> entry : characters.entrySet()) {
					if (entry.getValue().isJsonObject()) {
						migrateNearClip(entry.getValue().getAsJsonObject());
					}
				}
			}
			Data loaded = GSON.fromJson(root, Data.class);
			if (loaded == null) {
				throw new IllegalArgumentException("Empty first-person camera config");
			}
			return mergeDefaults(loaded);
		}
	}

	public static boolean enabled() {
		return data.enabled && !temporarilyDisabled;
	}

	/**
	 * Returns whether suspension happened. When the feature is already disabled it returns false,
	 * and FirstPersonInspectState then does not resume it.
	 */
	public static boolean suspendForInspect() {
		if (!data.enabled) {
			return false;
		}
		temporarilyDisabled = true;
		return true;
	}

	public static void resumeAfterInspect() {
		temporarilyDisabled = false;
	}

	public static synchronized void setEnabled(boolean enabled) {
		// The change is made on the live Data, so readers see it before the file is written.
		data.enabled = enabled;
		Path path = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
		try {
			try (Writer writer = Files.newBufferedWriter(path)) {
				GSON.toJson(data, writer);
			}
			// Recorded after the writer is closed, as in load().
			lastModified = Files.getLastModifiedTime(path).toMillis();
		} catch (Exception ignored) {
		}
	}

	public static boolean collision() {
		return data.collision;
	}

	public static Profile profile(String character) {
		// A name with no entry gets defaultProfile. For example, "Steve" resolves to
		// defaultProfile, while "Zhao" resolves to its own profile.
		return data.characters.getOrDefault(character, data.defaultProfile);
	}

	/**
	 * Example: {"nearClip":0.25} becomes {"disablingDepth":0.25}. A profile with neither key gets
	 * 0.18 rather than Profile's 0.0 initializer. A profile that already has "disablingDepth" is
	 * left untouched.
	 */
	private static void migrateNearClip(JsonObject profile) {
		if (profile == null || profile.has("disablingDepth")) {
			return;
		}
		if (profile.has("nearClip")) {
			profile.add("disablingDepth", profile.remove("nearClip"));
		} else {
			profile.addProperty("disablingDepth", 0.18F);
		}
	}

	/**
	 * Entries from the file win. putIfAbsent adds a built-in character only when its name is
	 * missing or mapped to null.
	 */
	private static Data mergeDefaults(Data loaded) {
		Data defaults = defaults();
		if (loaded.defaultProfile == null) {
			loaded.defaultProfile = defaults.defaultProfile;
		}
		if (loaded.characters == null) {
			loaded.characters = new LinkedHashMap<>();
		}
		defaults.characters.forEach(loaded.characters::putIfAbsent);
		return loaded;
	}

	/**
	 * Builds new objects on every call, so loaded data never shares Profile instances with an
	 * earlier defaults result.
	 */
	private static Data defaults() {
		Data result = new Data();
		result.defaultProfile = profileDefaults();
		result.characters = new LinkedHashMap<>();
		// Arguments are x, y, z, pitch, smoothing and disablingDepth, in that order.
		result.characters.put("Zhao", profile(0.0F, 0.10F, 0.20F, 0.0F, 0.00F, 0.30F));
		result.characters.put("Miyabi", profile(0.00F, 0.32F, 0.0F, 17.0F, 0.0F, 0.4F));
		result.characters.put("Bailu", profile(0.0F, 0.20F, 0.20F, 0.0F, 0.00F, 0.28F));
		result.characters.put("March7th", profile(0.0F, 0.00F, 0.10F, 0.0F, 0.00F, 0.20F));
		result.characters.put("Hutao", profile(0.0F, 0.20F, -0.10F, 0.0F, 0.00F, 0.48F));
		result.characters.put("BrownieS", profile(0.0F, 0.20F, -0.24F, 0.0F, 0.00F, 0.54F));
		result.characters.put("BrownieA", profile(0.0F, 0.20F, -0.24F, 0.0F, 0.00F, 0.54F));
		result.characters.put("BrownieFinal", profile(0.0F, 0.20F, -0.24F, 0.0F, 0.00F, 0.54F));
		result.characters.put("Dominicus", profile(0.0F, 0.00F, 0.00F, 0.0F, 0.35F, 0.30F));
		result.characters.put("Alice", profile(0.0F, 0.00F, 0.00F, 0.0F, 0.35F, 0.18F));
		return result;
	}

	/**
	 * A single smoothing value sets both position and rotation smoothing. For example, Dominicus
	 * gets 0.35 for both. The remaining fields keep profileDefaults values.
	 */
	private static Profile profile(float x, float y, float z, float pitch, float smoothing,
			float disablingDepth) {
		Profile profile = profileDefaults();
		profile.x = x;
		profile.y = y;
		profile.z = z;
		profile.pitch = pitch;
		profile.positionSmoothing = smoothing;
		profile.rotationSmoothing = smoothing;
		profile.disablingDepth = disablingDepth;
		return profile;
	}

	private static Profile profileDefaults() {
		Profile profile = new Profile();
		profile.disablingDepth = 0.18F;
		return profile;
	}

	/**
	 * Field names are the JSON keys that Gson reads and writes.
	 */
	static final class Data {
		boolean enabled = true;
		boolean collision = true;
		Profile defaultProfile;
		Map<String, Profile> characters;
	}

	/**
	 * Each public field is a JSON key. A key missing from the file keeps the initializer value
	 * shown here.
	 */
	public static final class Profile {
		public float x = 0.0F;
		public float y = 0.0F;
		public float z = 0.0F;
		public float pitch = 0.0F;
		public float yaw = 0.0F;
		public float roll = 0.0F;
		public boolean bindX = true;
		public boolean bindY = true;
		public boolean bindZ = true;
		public boolean bindRotation = false;
		public float positionSmoothing = 0.35F;
		public float rotationSmoothing = 0.35F;
		public float disablingDepth = 0.0F;
	}
}
