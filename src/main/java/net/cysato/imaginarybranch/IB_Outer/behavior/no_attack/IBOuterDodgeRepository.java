/*
 * Loads each character's dodge.json under IBOuterItemRepository.rootDirectory() into
 * IBOuterDodgeData, keyed by the id from IBOuterComboRepository.readId. getDodges fills a volatile
 * cache once through double-checked locking on LOCK, get reads from it, and reload rebuilds the
 * map under the same lock and swaps it in. The _default folder, folders without the file and
 * folders without an id are skipped, and a file that fails to parse is logged and left out.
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
 * 闪避配置仓库。
 *
 * <p>扫描每个角色 {@code behavior/no_attack/dodge.json}，解析四个方向的闪避动画。
 */
public final class IBOuterDodgeRepository {

    public static final String DODGE_FILE = "behavior/no_attack/dodge.json";

    private static final Gson GSON = new Gson();
    private static final Object LOCK = new Object();

    /**
     * Null until the first getDodges or reload; volatile so a published map is visible to readers
     * that never take LOCK.
     */
    private static volatile Map<String, IBOuterDodgeData> cache;

    private IBOuterDodgeRepository() {
    }

    public static Map<String, IBOuterDodgeData> getDodges() {
        // A single volatile read into a local, so the map that is returned is the one that was
        // checked.
        Map<String, IBOuterDodgeData> r = cache;
        if (r == null) {
            synchronized (LOCK) {
                // The second check under the lock keeps concurrent first callers from scanning
                // twice.
                r = cache;
                if (r == null) {
                    r = scan();
                    cache = r;
                }
            }
        }
        return r;
    }

    public static IBOuterDodgeData get(String character) {
        if (character == null || character.isEmpty()) return null;
        return getDodges().get(character);
    }

    public static void reload() {
        synchronized (LOCK) {
            // The map is replaced as a whole, so snapshots already returned by getDodges stay
            // unchanged.
            cache = scan();
        }
    }

    private static Map<String, IBOuterDodgeData> scan() {
        Map<String, IBOuterDodgeData> result = new LinkedHashMap<>();
        Path root = IBOuterItemRepository.rootDirectory();
        // With no root directory an empty map is cached, and every get returns null until reload.
        if (!Files.isDirectory(root)) return result;

        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(root)) {
            for (Path dir : dirs) {
                if (!Files.isDirectory(dir)) continue;
                if ("_default".equals(dir.getFileName().toString())) continue;
                Path dodgeFile = dir.resolve(DODGE_FILE);
                if (!Files.isRegularFile(dodgeFile)) continue;
                String id = IBOuterComboRepository.readId(dir);
                // When ids repeat across folders, the folder visited later wins.
                if (id == null || id.isEmpty()) continue;
                // A per-file try keeps one bad file from aborting the whole scan.
                try {
                    IBOuterDodgeData data = parse(dodgeFile);
                    if (data != null) result.put(id, data);
                } catch (Exception e) {
                    ImaginaryBranchMod.LOGGER.warn("[IB_Character] 解析闪避配置失败 {}：{}",
                            dodgeFile, e.getMessage());
                }
            }
        } catch (IOException e) {
            ImaginaryBranchMod.LOGGER.error("[IB_Character] 扫描闪避配置失败：{}", e.getMessage());
        }
        return result;
    }

    private static IBOuterDodgeData parse(Path dodgeFile) throws IOException {
        JsonObject json;
        try (Reader reader = Files.newBufferedReader(dodgeFile, StandardCharsets.UTF_8)) {
            json = GSON.fromJson(reader, JsonObject.class);
        }
        // An empty file parses to null and registers nothing.
        if (json == null) return null;
        // Stages 1 to 4 go to parseStep for front, back, left and right. A file with none of these
        // keys still yields data whose steps are all null; select then returns null and the client
        // does nothing.
        IBOuterComboData.ComboStep front = step(json, "dodge_front", 1);
        IBOuterComboData.ComboStep back = step(json, "dodge_back", 2);
        IBOuterComboData.ComboStep left = step(json, "dodge_left", 3);
        IBOuterComboData.ComboStep right = step(json, "dodge_right", 4);
        return new IBOuterDodgeData(front, back, left, right);
    }

    private static IBOuterComboData.ComboStep step(JsonObject json, String key, int stage) {
        // A missing key or a non-object value yields null instead of an error.
        if (!json.has(key) || !json.get(key).isJsonObject()) return null;
        return IBOuterComboRepository.parseStep(json.getAsJsonObject(key), stage);
    }
}
