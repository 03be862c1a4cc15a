/*
 * Loads each character's parry_attack.json as one combo step and caches it by the id that
 * IBOuterComboRepository.readId returns for the character's directory. getParryAttacks fills the
 * cache lazily, using double-checked locking on LOCK and the volatile field. reload rescans under
 * the lock and replaces the map reference. The scan skips _default, non-directories, directories
 * without the file and directories whose id is null or empty. A file that fails to parse is logged
 * without ending the scan.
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

/**
 * 反击数据仓库：扫描各角色目录下的
 * behavior/attack/parry_attack.json，整文件一个单步动作。
 */
public final class IBOuterParryAttackRepository {
	public static final String PARRY_ATTACK_FILE = "behavior/attack/parry_attack.json";
	private static final Gson GSON = new Gson();
	private static final Object LOCK = new Object();
	/**
	 * The field is volatile so that the unlocked read in getParryAttacks sees a fully built map
	 * published by another thread.
	 */
	private static volatile Map<String, IBOuterComboData.ComboStep> cache;

	private IBOuterParryAttackRepository() {
	}

	public static Map<String, IBOuterComboData.ComboStep> getParryAttacks() {
		Map<String, IBOuterComboData.ComboStep> result = cache;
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

	public static IBOuterComboData.ComboStep get(String character) {
		// Null or empty keys return null without forcing a scan.
		if (character == null || character.isEmpty()) return null;
		return getParryAttacks().get(character);
	}

	public static void reload() {
		synchronized (LOCK) {
			cache = scan();
		}
	}

	private static Map<String, IBOuterComboData.ComboStep> scan() {
		Map<String, IBOuterComboData.ComboStep> result = new LinkedHashMap<>();
		Path root = IBOuterItemRepository.rootDirectory();
		if (!Files.isDirectory(root)) return result;
		try (DirectoryStream<Path> dirs = Files.newDirectoryStream(root)) {
			for (Path dir : dirs) {
				if (!Files.isDirectory(dir) || "_default".equals(dir.getFileName().toString())) continue;
				Path file = dir.resolve(PARRY_ATTACK_FILE);
				if (!Files.isRegularFile(file)) continue;
				String id = IBOuterComboRepository.readId(dir);
				// Keys come from readId, so two directories with the same id leave only the later
				// one in stream order.
				if (id == null || id.isEmpty()) continue;
				try {
					JsonObject json;
					try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
						json = GSON.fromJson(reader, JsonObject.class);
					}
					// The whole file is passed to parseStep with 1 as its second argument, and
					// JSON null (such as an empty file) adds nothing.
					if (json != null) result.put(id, IBOuterComboRepository.parseStep(json, 1));
				} catch (Exception e) {
					ImaginaryBranchMod.LOGGER.warn("[IB_Character] 解析反击配置失败 {}：{}", file, e.getMessage());
				}
			}
		} catch (IOException e) {
			// An I/O failure on the root logs an error and still returns and caches the partial
			// map.
			ImaginaryBranchMod.LOGGER.error("[IB_Character] 扫描反击配置失败：{}", e.getMessage());
		}
		return result;
	}
}
