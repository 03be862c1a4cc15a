/*
 * Loads and caches combo settings per character. It scans each subfolder of the item root
 * directory, takes the character id from the "ID" field of BASICS.json and parses
 * behavior/attack/combo.json into IBOuterComboData. getCombos builds the map lazily once, and
 * reload rebuilds it and swaps it in whole, so readers see either the old or the new complete map.
 * Parsing turns each comboN object into a ComboStep, filling defaults for missing fields.
 */
package net.cysato.imaginarybranch.IB_Outer.behavior.attack;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.cysato.imaginarybranch.IB_Outer.Item.IBOuterItemRepository;
import net.cysato.imaginarybranch.ImaginaryBranchMod;

/** IB_Outer 普攻配置仓库（每角色 behavior/attack/combo.json）。 */
public final class IBOuterComboRepository {
    private IBOuterComboRepository() {}

    public static final String COMBO_FILE = "behavior/attack/combo.json";

    private static final Gson GSON = new Gson();
    private static final Object LOCK = new Object();
    /**
     * Volatile so a map assigned by getCombos or reload is fully visible to other threads that
     * read it without the lock.
     */
    private static volatile Map<String, IBOuterComboData> cache;

    public static Map<String, IBOuterComboData> getCombos() {
        // Same double-checked pattern as the texture fallback: a lock-free read normally, with at
        // most one scan for the first load.
        Map<String, IBOuterComboData> m = cache;
        if (m == null) {
            synchronized (LOCK) {
                m = cache;
                if (m == null) {
                    m = scan();
                    cache = m;
                }
            }
        }
        return m;
    }

    public static IBOuterComboData get(String characterId) {
        // Null or empty ids return before getCombos, so they never trigger the first scan.
        if (characterId == null || characterId.isEmpty()) return null;
        return getCombos().get(characterId);
    }

    /**
     * The new map is built before it is assigned, so lock-free readers keep getting the old map
     * until the scan finishes. The lock keeps this from racing the first lazy scan.
     */
    public static void reload() {
        synchronized (LOCK) {
            cache = scan();
        }
    }

    private static Map<String, IBOuterComboData> scan() {
        Map<String, IBOuterComboData> result = new LinkedHashMap<>();
        Path root = IBOuterItemRepository.rootDirectory();
        // A missing root gives an empty map, which is cached like any other, so nothing rescans
        // until reload.
        if (!Files.isDirectory(root)) return result;
        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(root)) {
            for (Path dir : dirs) {
                if (!Files.isDirectory(dir)) continue;
                if ("_default".equals(dir.getFileName().toString())) continue;
                Path comboPath = dir.resolve(COMBO_FILE);
                if (!Files.isRegularFile(comboPath)) continue;
                // Folders without a usable ID are skipped. If two folders share an ID, the later
                // one in directory order replaces the earlier, and DirectoryStream promises no
                // particular order.
                String characterId = readId(dir);
                if (characterId == null || characterId.isEmpty()) continue;
                // The per-folder try keeps one bad combo.json from stopping the scan; that
                // character just gets no entry. An IOException from the directory stream itself
                // ends the scan with whatever was parsed so far.
                try {
                    IBOuterComboData data = parse(comboPath);
                    if (data != null) result.put(characterId, data);
                } catch (Exception e) {
                    ImaginaryBranchMod.LOGGER.warn("[IB_Character] 解析普攻配置失败 {}：{}",
                            comboPath, e.getMessage());
                }
            }
        } catch (IOException e) {
            ImaginaryBranchMod.LOGGER.error("[IB_Character] 扫描普攻配置失败：{}", e.getMessage());
        }
        return result;
    }

    public static String readId(Path dir) {
        Path basics = dir.resolve("BASICS.json");
        if (!Files.isRegularFile(basics)) return null;
        try (Reader r = Files.newBufferedReader(basics, StandardCharsets.UTF_8)) {
            JsonObject json = GSON.fromJson(r, JsonObject.class);
            // A missing or JSON-null ID and an empty string all give null, and the catch below
            // turns any read or parse exception into null too.
            if (json == null || !json.has("ID") || json.get("ID").isJsonNull()) return null;
            String id = json.get("ID").getAsString();
            return (id == null || id.isEmpty()) ? null : id;
        } catch (Exception e) {
            return null;
        }
    }

    private static IBOuterComboData parse(Path comboPath) throws IOException {
        JsonObject json;
        try (Reader r = Files.newBufferedReader(comboPath, StandardCharsets.UTF_8)) {
            json = GSON.fromJson(r, JsonObject.class);
        }
        if (json == null) return null;

        // Only keys combo1 to comboN up to max_combo are read, and missing or non-object keys
        // leave gaps; max_combo 3 with only combo1 and combo3 gives steps 1 and 3. Without
        // max_combo the result has max 0 and no steps.
        int maxCombo = json.has("max_combo") ? json.get("max_combo").getAsInt() : 0;
        Map<Integer, IBOuterComboData.ComboStep> steps = new LinkedHashMap<>();
        for (int i = 1; i <= maxCombo; i++) {
            String key = "combo" + i;
            if (!json.has(key) || !json.get(key).isJsonObject()) continue;
            steps.put(i, parseStep(json.getAsJsonObject(key), i));
        }
        return new IBOuterComboData(maxCombo, steps);
    }

    public static IBOuterComboData.ComboStep parseStep(JsonObject sj, int stage) {
        String animation = getString(sj, "animation");
        // Defaults: animation "attack_<stage>", duration 1, protect_duration equal to duration,
        // priority 2, and both charges and cooldown 0.
        if (animation == null || animation.isEmpty()) animation = "attack_" + stage;
        int duration = sj.has("duration") ? sj.get("duration").getAsInt() : 1;
        int protect = sj.has("protect_duration") ? sj.get("protect_duration").getAsInt() : duration;
        int priority = sj.has("priority") ? sj.get("priority").getAsInt() : 2;
        int skillCharge = sj.has("skill_charge") ? sj.get("skill_charge").getAsInt() : 0;
        int finalCharge = sj.has("final_charge") ? sj.get("final_charge").getAsInt() : 0;
        int cooldown = sj.has("cooldown") ? sj.get("cooldown").getAsInt() : 0;

        List<IBOuterComboData.Move> moves = new ArrayList<>();
        // The keys of "movement" are ignored and only their values count, in json key order; each
        // value is [delay, speed] with speed defaulting to 1.0. A value that is not an array
        // throws, which fails the whole file through scan's catch.
        if (sj.has("movement") && sj.get("movement").isJsonObject()) {
            JsonObject m = sj.getAsJsonObject("movement");
            for (Map.Entry<String, JsonElement> e : m.entrySet()) {
                JsonArray arr = e.getValue().getAsJsonArray();
                int delay = arr.get(0).getAsInt();
                double speed = arr.size() > 1 ? arr.get(1).getAsDouble() : 1.0;
                moves.add(new IBOuterComboData.Move(delay, speed));
            }
        }

        List<IBOuterComboData.Hit> hits = new ArrayList<>();
        // Each damage value is [delay, forward=1.0, yOffset=1.0, damage=0, damageSp=0, scope=1.0,
        // ignoreInvuln=false]; [5, 2.0] means a hit at delay 5, forward 2.0, with zero damage and
        // scope 1.0.
        if (sj.has("damage") && sj.get("damage").isJsonObject()) {
            JsonObject d = sj.getAsJsonObject("damage");
            for (Map.Entry<String, JsonElement> e : d.entrySet()) {
                JsonArray arr = e.getValue().getAsJsonArray();
                int delay = arr.get(0).getAsInt();
                double forward = arr.size() > 1 ? arr.get(1).getAsDouble() : 1.0;
                double yOffset = arr.size() > 2 ? arr.get(2).getAsDouble() : 1.0;
                double damage = arr.size() > 3 ? arr.get(3).getAsDouble() : 0.0;
                double damageSp = arr.size() > 4 ? arr.get(4).getAsDouble() : 0.0;
                double scope = arr.size() > 5 ? arr.get(5).getAsDouble() : 1.0;
                boolean ignore = arr.size() > 6 && arr.get(6).getAsBoolean();
                hits.add(new IBOuterComboData.Hit(delay, forward, yOffset, damage, damageSp, scope, ignore));
            }
        }

        List<IBOuterComboData.Sound> sounds = new ArrayList<>();
        // Both "sound" and "sounds" are read, with their entries appended in that order. Each can
        // be a string (delay 0, volume and pitch 1), an array [delay, name, volume, pitch], or an
        // object whose values are either form. Entries with empty names are dropped.
        for (String key : new String[]{"sound", "sounds"}) {
            if (!sj.has(key) || sj.get(key).isJsonNull()) continue;
            JsonElement el = sj.get(key);
            if (el.isJsonPrimitive()) {
                String snd = el.getAsString();
                if (!snd.isEmpty()) sounds.add(new IBOuterComboData.Sound(0, snd, 1.0f, 1.0f));
            } else if (el.isJsonArray()) {
                JsonArray arr = el.getAsJsonArray();
                int delay = arr.size() > 0 ? arr.get(0).getAsInt() : 0;
                // An array shorter than two elements has no name and is dropped below.
                String snd = arr.size() > 1 ? arr.get(1).getAsString() : null;
                float vol = arr.size() > 2 ? arr.get(2).getAsFloat() : 1.0f;
                float pitch = arr.size() > 3 ? arr.get(3).getAsFloat() : 1.0f;
                if (snd != null && !snd.isEmpty()) sounds.add(new IBOuterComboData.Sound(delay, snd, vol, pitch));
            } else if (el.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    if (v.isJsonPrimitive()) {
                        String snd = v.getAsString();
                        if (!snd.isEmpty()) sounds.add(new IBOuterComboData.Sound(0, snd, 1.0f, 1.0f));
                    } else if (v.isJsonArray()) {
                        JsonArray arr = v.getAsJsonArray();
                        int delay = arr.size() > 0 ? arr.get(0).getAsInt() : 0;
                        String snd = arr.size() > 1 ? arr.get(1).getAsString() : null;
                        float vol = arr.size() > 2 ? arr.get(2).getAsFloat() : 1.0f;
                        float pitch = arr.size() > 3 ? arr.get(3).getAsFloat() : 1.0f;
                        if (snd != null && !snd.isEmpty()) sounds.add(new IBOuterComboData.Sound(delay, snd, vol, pitch));
                    }
                }
            }
        }

        return new IBOuterComboData.ComboStep(animation, duration, protect, priority,
                moves, hits, skillCharge, finalCharge, cooldown, sounds);
    }

    /**
     * Returns null for a missing key or JSON null; any other value goes through getAsString.
     */
    private static String getString(JsonObject json, String key) {
        if (!json.has(key) || json.get(key).isJsonNull()) return null;
        return json.get(key).getAsString();
    }
}
