/*
 * Builds render definitions by walking the external character root. Each folder with a BASICS.json
 * ID and a renderer directory holding a .geo.json, an .animation.json and a .png yields one entry
 * keyed by that ID. Results are cached in a volatile map that getDefinitions fills lazily and
 * reload swaps whole under one lock. The animation mapping comes from the flat string values of
 * behavior/no_attack/default.json, and the resource key is a sanitized form of the ID.
 */
package net.cysato.imaginarybranch.IB_Outer.renderer;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.cysato.imaginarybranch.IB_Outer.Item.IBOuterItemRepository;
import net.cysato.imaginarybranch.ImaginaryBranchMod;

/**
 * 外部角色渲染定义仓库。
 *
 * <p>每个含 {@code renderer/} 目录的角色文件夹贡献一条 {@link IBOuterRenderDefinition}。
 * 模型/贴图/动画文件通过后缀查找，因此资源文件名可随意命名。
 */
public final class IBOuterRenderRepository {

    public static final String RENDERER_DIR = "renderer";
    /** 无战斗行为的配置文件（含 anim 映射）。 */
    public static final String BEHAVIOR_NO_ATTACK = "behavior/no_attack/default.json";

    private static final Gson GSON = new Gson();
    private static final Object LOCK = new Object();
    private static volatile Map<String, IBOuterRenderDefinition> cache;

    private IBOuterRenderRepository() {}

    /**
     * Double-checked locking: the second read inside the lock keeps concurrent first callers from
     * scanning more than once.
     */
    public static Map<String, IBOuterRenderDefinition> getDefinitions() {
        Map<String, IBOuterRenderDefinition> snapshot = cache;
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
     * Null or empty IDs return null without touching the cache.
     */
    public static IBOuterRenderDefinition getDefinition(String id) {
        if (id == null || id.isEmpty()) return null;
        return getDefinitions().get(id);
    }

    public static void reload() {
        synchronized (LOCK) {
            cache = scan();
        }
    }

    /**
     * Folders that fail any check are skipped without logging. Only an I/O failure on the root
     * listing is logged, and the entries gathered until then are kept.
     */
    private static Map<String, IBOuterRenderDefinition> scan() {
        Map<String, IBOuterRenderDefinition> result = new LinkedHashMap<>();
        Path root = IBOuterItemRepository.rootDirectory();
        if (!Files.isDirectory(root)) return result;

        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(root)) {
            for (Path charDir : dirs) {
                if (!Files.isDirectory(charDir)) continue;
                if ("_default".equals(charDir.getFileName().toString())) continue;

                String charId = readId(charDir);
                if (charId == null || charId.isEmpty()) continue;

                Path rendererDir = charDir.resolve(RENDERER_DIR);
                if (!Files.isDirectory(rendererDir)) continue;

                Path modelFile = findSuffix(rendererDir, ".geo.json");
                Path animFile = findSuffix(rendererDir, ".animation.json");
                Path texFile = findSuffix(rendererDir, ".png");
                // All three assets are required; a folder missing any one of them is left out.
                if (modelFile == null || animFile == null || texFile == null) continue;

                // A missing mapping file gives an empty map and does not skip the folder.
                Map<String, String> anim = readAnimMapping(charDir.resolve(BEHAVIOR_NO_ATTACK));
                // sanitize needs a non-null ID, which the checks above guarantee.
                String key = sanitize(charId);
                // 缩放 1，位移 (-0.5, -0.5, -0.5)
                result.put(charId, new IBOuterRenderDefinition(
                        charId, key, modelFile, animFile, texFile, anim,
                        1.0f, -0.5, -0.5, -0.5));
            }
        } catch (IOException ex) {
            ImaginaryBranchMod.LOGGER.error("[IB_Character] 扫描渲染定义失败：{}", ex.getMessage());
        }

        // Logged after every scan, including one cut short by an I/O error.
        ImaginaryBranchMod.LOGGER.info("[IB_Character] 扫描渲染定义完成，共 {} 个 -> {}", result.size(), result.keySet());
        return result;
    }

    /**
     * A read or parse failure, a missing or null ID, or an empty string all give null, and scan
     * then skips the folder.
     */
    private static String readId(Path charDir) {
        Path basics = charDir.resolve("BASICS.json");
        if (!Files.isRegularFile(basics)) return null;
        try (Reader reader = Files.newBufferedReader(basics, StandardCharsets.UTF_8)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            if (root == null || !root.has("ID") || root.get("ID").isJsonNull()) return null;
            String id = root.get("ID").getAsString();
            return id == null || id.isEmpty() ? null : id;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns the first regular file whose name ends with suffix, in directory-stream order, which
     * is not defined, so with two .png files either may be chosen. Listing errors give null.
     */
    private static Path findSuffix(Path dir, String suffix) {
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir)) {
            for (Path f : files) {
                if (Files.isRegularFile(f) && f.getFileName().toString().endsWith(suffix)) return f;
            }
        } catch (IOException ignored) {}
        return null;
    }

    /**
     * Only primitive values are kept, as strings: {"idle":"a","extra":{"x":1}} yields just idle. A
     * missing file or a parse error gives an empty map.
     */
    private static Map<String, String> readAnimMapping(Path configFile) {
        Map<String, String> map = new LinkedHashMap<>();
        if (!Files.isRegularFile(configFile)) return map;
        try (Reader reader = Files.newBufferedReader(configFile, StandardCharsets.UTF_8)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            if (root == null) return map;
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                if (e.getValue().isJsonPrimitive()) map.put(e.getKey(), e.getValue().getAsString());
            }
        } catch (Exception ex) {
            ImaginaryBranchMod.LOGGER.warn("[IB_Character] 读取动画映射失败 {}：{}", configFile, ex.getMessage());
        }
        return map;
    }

    /**
     * Lower-cases with the root locale, then replaces each character outside a-z, 0-9, slash, dot,
     * underscore and hyphen with an underscore: My Char! becomes my_char_.
     */
    public static String sanitize(String id) {
        return id.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9/._-]", "_");
    }
}
