/*
 * Loads every character's final.json once and caches it in a map keyed by the id that
 * IBOuterComboRepository.readId returns for the character's directory. getFinals builds the cache
 * lazily under LOCK with a double-checked read of the volatile field, and get looks entries up in
 * it. reload rescans under the same lock and swaps in a new map. Each subdirectory of the item
 * root except _default adds at most one entry, and a file that fails to parse is logged and
 * skipped without ending the scan.
 */
package net.cysato.imaginarybranch.IB_Outer.behavior.attack;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.cysato.imaginarybranch.IB_Outer.Item.IBOuterItemRepository;
import net.cysato.imaginarybranch.ImaginaryBranchMod;

/** 终结技数据仓库：扫描各角色目录下的 behavior/attack/final.json。 */
public final class IBOuterFinalRepository {
	public static final String FINAL_FILE = "behavior/attack/final.json";
	private static final Gson GSON = new Gson();
	private static final Object LOCK = new Object();
	/**
	 * The field is volatile so that the unlocked first read in getFinals sees a map that another
	 * thread fully built and then published.
	 */
	private static volatile Map<String, IBOuterFinalData> cache;

	private IBOuterFinalRepository() {
	}

	public static Map<String, IBOuterFinalData> getFinals() {
		Map<String, IBOuterFinalData> result = cache;
		if (result == null) {
			synchronized (LOCK) {
				result = cache;
				if (result == null) {
					result = scan();
					cache = result;
				}
			}
		}
		return result;
	}

	public static IBOuterFinalData get(String character) {
		// A null or empty key returns null before getFinals is called, so it never triggers a
		// scan.
		if (character == null || character.isEmpty()) return null;
		return getFinals().get(character);
	}

	public static void reload() {
		synchronized (LOCK) {
			// The reference is replaced rather than the map being edited, so callers already
			// holding the old map keep an unchanged snapshot.
			cache = scan();
		}
	}

	private static Map<String, IBOuterFinalData> scan() {
		Map<String, IBOuterFinalData> result = new LinkedHashMap<>();
		Path root = IBOuterItemRepository.rootDirectory();
		if (!Files.isDirectory(root)) return result;
		try (DirectoryStream<Path> dirs = Files.newDirectoryStream(root)) {
			for (Path dir : dirs) {
				if (!Files.isDirectory(dir) || "_default".equals(dir.getFileName().toString())) continue;
				Path finalFile = dir.resolve(FINAL_FILE);
				if (!Files.isRegularFile(finalFile)) continue;
				// Entries are keyed by the id read from the directory, not by the directory name.
				// If two directories give the same id, the later one in stream order overwrites
				// the earlier.
				String id = IBOuterComboRepository.readId(dir);
				if (id == null || id.isEmpty()) continue;
				try {
					IBOuterFinalData data = parse(finalFile);
					if (data != null) result.put(id, data);
				} catch (Exception e) {
					ImaginaryBranchMod.LOGGER.warn("[IB_Character] 解析大招配置失败 {}：{}", finalFile, e.getMessage());
				}
			}
		} catch (IOException e) {
			// If opening or iterating the root fails, only an error is logged, and the entries
			// collected so far are still returned and cached.
			ImaginaryBranchMod.LOGGER.error("[IB_Character] 扫描大招配置失败：{}", e.getMessage());
		}
		return result;
	}

	private static IBOuterFinalData parse(Path finalFile) throws IOException {
		JsonObject json;
		try (Reader reader = Files.newBufferedReader(finalFile, StandardCharsets.UTF_8)) {
			json = GSON.fromJson(reader, JsonObject.class);
		}
		// A file that Gson reads as JSON null, such as an empty file, produces no entry.
		if (json == null) return null;
		IBOuterComboData.ComboStep step = IBOuterComboRepository.parseStep(json, 1);
		int movementBan = json.has("movement_ban") ? json.get("movement_ban").getAsInt() : 0;
		// A missing movement_ban defaults to 0 and a missing energy_cost to 100. A present but
		// non-numeric value throws, and scan logs it and skips that file.
		int energyCost = json.has("energy_cost") ? json.get("energy_cost").getAsInt() : 100;
		return new IBOuterFinalData(step, movementBan, energyCost);
	}
}
