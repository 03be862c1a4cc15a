/*
 * Builds and caches the list of character definitions from the game directory's IB_Character
 * folder. getDefinitions scans once on first use under LOCK, reload rescans and swaps the cached
 * list, and getDefinition searches whichever list is current. scan visits each subfolder except
 * _default, passes its BASICS.json to parse, and sorts the results by id. A folder whose file
 * fails to parse is logged and skipped without affecting the others.
 */
package net.cysato.imaginarybranch.IB_Outer.Item;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * 扫描游戏目录下 IB_Character/ 下每个子文件夹的 BASICS.json；
 * 根目录不存在时创建空目录。结果缓存，reload() 重扫。
 * 贴图仅记录路径。
 */
public final class IBOuterItemRepository {
    public static final String ROOT_FOLDER_NAME = "IB_Character";
    public static final String BASICS_FILE_NAME = "BASICS.json";
    public static final String ITEM_TEXTURE_FILE_NAME = "item.png";
    public static final String DEFAULT_FOLDER_NAME = "_default";

    private static final Gson GSON = new Gson();
    private static final Object LOCK = new Object();
    /**
     * Null until the first scan. It is volatile so a list published by one thread is seen fully
     * built by readers that skip the lock.
     */
    private static volatile List<IBOuterItemDefinition> cache;

    private IBOuterItemRepository() {}

    public static Path rootDirectory() {
        return FMLPaths.GAMEDIR.get().resolve(ROOT_FOLDER_NAME);
    }

    public static Path defaultTextureFile() {
        return rootDirectory().resolve(DEFAULT_FOLDER_NAME).resolve("Item").resolve(ITEM_TEXTURE_FILE_NAME);
    }

    public static List<IBOuterItemDefinition> getDefinitions() {
        // Double-checked: the unlocked read serves the common case, and the re-read inside LOCK
        // stops two first callers from both scanning.
        List<IBOuterItemDefinition> result = cache;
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

    /** 重新扫描。 */
    public static void reload() {
        synchronized (LOCK) {
            // Callers already holding the old list keep it. The list handed out is the cached
            // ArrayList itself, not a copy.
            cache = scan();
        }
    }

    public static IBOuterItemDefinition getDefinition(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        // Linear search over the sorted list. When two folders declare the same ID, the first in
        // sorted order wins; List.sort keeps equal ids in directory-listing order.
        for (IBOuterItemDefinition def : getDefinitions()) {
            if (def.id().equals(id)) {
                return def;
            }
        }
        return null;
    }

    private static List<IBOuterItemDefinition> scan() {
        Path root = rootDirectory();
        List<IBOuterItemDefinition> result = new ArrayList<>();
        try {
            // A missing root is created and yields an empty list. If the path exists as a regular
            // file, createDirectories throws and the error is logged, which also leaves the list
            // empty.
            if (!Files.isDirectory(root)) {
                Files.createDirectories(root);
                return result;
            }
            try (DirectoryStream<Path> dirs = Files.newDirectoryStream(root)) {
                for (Path dir : dirs) {
                    // Loose files and the _default folder are skipped; _default is the folder that
                    // defaultTextureFile points into.
                    if (!Files.isDirectory(dir) || DEFAULT_FOLDER_NAME.equals(dir.getFileName().toString())) {
                        continue;
                    }
                    Path basics = dir.resolve(BASICS_FILE_NAME);
                    if (!Files.isRegularFile(basics)) {
                        continue;
                    }
                    try {
                        IBOuterItemDefinition def = parse(dir, basics);
                        if (def != null) {
                            result.add(def);
                        }
                    } catch (Exception e) {
                        ImaginaryBranchMod.LOGGER.warn("[IB_Character] 解析失败 {}：{}", basics, e.getMessage());
                    }
                }
            }
        } catch (IOException e) {
            ImaginaryBranchMod.LOGGER.error("[IB_Character] 扫描目录失败 {}：{}", root, e.getMessage());
        }
        // Sorting by id gives an order independent of how the file system lists folders, except
        // among duplicate ids.
        result.sort(Comparator.comparing(IBOuterItemDefinition::id));
        return result;
    }

    private static IBOuterItemDefinition parse(Path dir, Path basicsFile) throws IOException {
        JsonObject json;
        try (Reader reader = Files.newBufferedReader(basicsFile, StandardCharsets.UTF_8)) {
            json = GSON.fromJson(reader, JsonObject.class);
        }
        // Gson returns null for an empty file, which is treated as no definition rather than as an
        // error.
        if (json == null) {
            return null;
        }

        String id = getString(json, "ID");
        // A missing, null or empty ID drops the folder silently, with no warning logged.
        if (id == null || id.isEmpty()) {
            return null;
        }
        String itemId = getString(json, "ITEM_ID");
        String uiType = getString(json, "ui_type");
        // The texture path is recorded whether or not the file exists.
        Path texture = dir.resolve("Item").resolve(ITEM_TEXTURE_FILE_NAME);
        Map<String, String> lang = new LinkedHashMap<>();
        if (json.has("lang") && json.get("lang").isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("lang").entrySet()) {
                // Only primitive values are kept, so a number becomes its string form. Nested
                // objects, arrays and JSON null are dropped.
                if (entry.getValue() != null && entry.getValue().isJsonPrimitive()) {
                    lang.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        }

        // 读取成长率，缺省为 1.0（暴击率为 0.0）
        double atkGrowth = getDouble(json, "atk_growth", 1.0);
        double healthGrowth = getDouble(json, "health_growth", 1.0);
        double defenseGrowth = getDouble(json, "defense_growth", 1.0);
        double critRateGrowth = getDouble(json, "crit_rate_growth", 0.0);

        return new IBOuterItemDefinition(id, itemId, dir.getFileName().toString(), texture, uiType, lang,
                atkGrowth, healthGrowth, defenseGrowth, critRateGrowth);
    }

    private static String getString(JsonObject json, String key) {
        // A present non-string primitive is converted by getAsString. An object or array throws,
        // which scan reports as a parse failure.
        if (!json.has(key) || json.get(key).isJsonNull()) {
            return null;
        }
        return json.get(key).getAsString();
    }

    // 读取数值；缺失或为 null 时返回默认值
    private static double getDouble(JsonObject json, String key, double defaultValue) {
        if (!json.has(key) || json.get(key).isJsonNull()) {
            return defaultValue;
        }
        // A string that is not a number throws here and fails the whole folder rather than falling
        // back to the default.
        return json.get(key).getAsDouble();
    }
}
