/*
 * Loads per-character parry settings from each character folder's behavior/no_attack/parry.json
 * and serves them by character ID. getParries scans lazily on its first call and caches the result
 * in a volatile map. reload rescans under the same lock and swaps in the whole map, so a reader
 * sees either the old map or the new one. Each parse reuses the combo step parser for the block
 * fields and adds only parry_tick.
 */
package net.cysato.imaginarybranch.IB_Outer.behavior.no_attack;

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
import net.cysato.imaginarybranch.IB_Outer.behavior.attack.IBOuterComboData;
import net.cysato.imaginarybranch.IB_Outer.behavior.attack.IBOuterComboRepository;
import net.cysato.imaginarybranch.ImaginaryBranchMod;

/**
 * 格挡数据仓库。扫描 {@code behavior/no_attack/parry.json}。
 *
 * <p>直接复用 {@link IBOuterComboData.ComboStep} 解析字段，
 * 仅额外读取 {@code parry_tick}（默认 5）。
 */
public final class IBOuterParryRepository {

    public static final String PARRY_FILE = "behavior/no_attack/parry.json";

    private static final Gson GSON = new Gson();
    private static final Object LOCK = new Object();
    /**
     * Null until the first getParries or reload call; this class replaces it as a whole and never
     * edits it in place.
     */
    private static volatile Map<String, IBOuterParryData> cache;

    private IBOuterParryRepository() {}

    /**
     * Double-checked locking: the unlocked read is the fast path, and the second read inside the
     * lock keeps two threads that both saw null from scanning twice.
     */
    public static Map<String, IBOuterParryData> getParries() {
        Map<String, IBOuterParryData> snapshot = cache;
        if (snapshot == null) {
            synchronized (LOCK) {
                snapshot = cache;
                if (snapshot == null) {
                    snapshot = scan();
                    cache = snapshot;
                }
            }
        }
        return snapshot;
    }

    /**
     * A null or empty ID returns null without triggering a scan; an ID that no folder declared
     * also gives null.
     */
    public static IBOuterParryData get(String characterId) {
        if (characterId == null || characterId.isEmpty()) return null;
        return getParries().get(characterId);
    }

    public static void reload() {
        synchronized (LOCK) {
            cache = scan();
        }
    }

    /**
     * Builds a fresh map, skipping any folder that fails a check instead of failing the whole
     * scan. If two folders declare the same ID, the one the directory stream lists later wins, and
     * that order is not defined.
     */
    private static Map<String, IBOuterParryData> scan() {
        Map<String, IBOuterParryData> result = new LinkedHashMap<>();
        Path root = IBOuterItemRepository.rootDirectory();
        if (!Files.isDirectory(root)) return result;

        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(root)) {
            for (Path dir : dirs) {
                if (!Files.isDirectory(dir)) continue;
                // The _default folder is excluded, so it never becomes a character entry.
                if ("_default".equals(dir.getFileName().toString())) continue;

                Path parryFile = dir.resolve(PARRY_FILE);
                if (!Files.isRegularFile(parryFile)) continue;

                String characterId = IBOuterComboRepository.readId(dir);
                if (characterId == null || characterId.isEmpty()) continue;
                try {
                    IBOuterParryData parry = parse(parryFile);
                    // A null result, as from an empty JSON file, adds nothing. An exception, such
                    // as a non-numeric parry_tick, is logged and drops only this folder.
                    if (parry != null) result.put(characterId, parry);
                } catch (Exception ex) {
                    ImaginaryBranchMod.LOGGER.warn(
                            "[IB_Character] 解析格挡配置失败 {}：{}", parryFile, ex.getMessage());
                }
            }
        } catch (IOException ex) {
            // A failure while opening or walking the root still returns the entries collected up
            // to that point.
            ImaginaryBranchMod.LOGGER.error("[IB_Character] 扫描格挡配置失败：{}", ex.getMessage());
        }
        return result;
    }

    private static IBOuterParryData parse(Path parryFile) throws IOException {
        JsonObject json;
        try (Reader reader = Files.newBufferedReader(parryFile, StandardCharsets.UTF_8)) {
            json = GSON.fromJson(reader, JsonObject.class);
        }
        if (json == null) return null;
        // 复用连招步骤解析，parry_tick 单独读取
        IBOuterComboData.ComboStep block = IBOuterComboRepository.parseStep(json, 1);
        // When parry_tick is absent the value is 5.
        int parryTick = json.has("parry_tick") ? json.get("parry_tick").getAsInt() : 5;
        return new IBOuterParryData(block, parryTick);
    }
}
