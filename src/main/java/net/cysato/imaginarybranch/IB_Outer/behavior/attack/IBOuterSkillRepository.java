/*
 * Loads per-character skill settings from skill.json files under each folder of
 * IBOuterItemRepository.rootDirectory(), keyed by the id IBOuterComboRepository.readId returns for
 * that folder. getSkills builds the map lazily once, using double-checked locking on LOCK and the
 * volatile cache; get looks up one character in it, and reload replaces the whole map under the
 * same lock. Each file becomes an energy cost plus two EnergyGroups, and each group holds up to
 * three ComboSteps parsed by IBOuterComboRepository.parseStep.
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
 * 战技文件仓库：扫描所有 {id}/behavior/attack/skill.json 全量应用。
 */
public final class IBOuterSkillRepository {

    public static final String SKILL_FILE = "behavior/attack/skill.json";

    private static final Gson GSON = new Gson();
    private static final Object LOCK = new Object();

    /**
     * Null means not yet scanned; volatile so that threads reading outside the lock see a map
     * published by scan or reload in full.
     */
    private static volatile Map<String, IBOuterSkillData> cache;

    private IBOuterSkillRepository() {
    }

    /** 返回全量快照（角色id→数据）。 */
    public static Map<String, IBOuterSkillData> getSkills() {
        // The volatile field is read once into a local, so the null check and the return use the
        // same map even if reload swaps it meanwhile.
        Map<String, IBOuterSkillData> result = cache;
        if (result == null) {
            synchronized (LOCK) {
                // Re-read under the lock so that two threads racing past the first check scan only
                // once.
                result = cache;
                if (result == null) {
                    result = scan();
                    cache = result;
                }
            }
        }
        return result;
    }

    /** 获取指定角色的战技数据；未配置返回 null。 */
    public static IBOuterSkillData get(String character) {
        if (character == null || character.isEmpty()) return null;
        return getSkills().get(character);
    }

    /** 强制重新扫描并刷新缓存。 */
    public static void reload() {
        synchronized (LOCK) {
            // A freshly built map is assigned rather than the old one changed, so callers holding
            // an earlier snapshot keep a consistent view.
            cache = scan();
        }
    }

    private static Map<String, IBOuterSkillData> scan() {
        Map<String, IBOuterSkillData> result = new LinkedHashMap<>();
        Path root = IBOuterItemRepository.rootDirectory();
        // A missing root gives an empty map, which getSkills caches, so lookups return null until
        // reload.
        if (!Files.isDirectory(root)) return result;

        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(root)) {
            for (Path dir : dirs) {
                if (!Files.isDirectory(dir)) continue;
                if ("_default".equals(dir.getFileName().toString())) continue;

                Path skillFile = dir.resolve(SKILL_FILE);
                if (!Files.isRegularFile(skillFile)) continue;

                String id = IBOuterComboRepository.readId(dir);
                // Folders without an id are skipped; when two folders give the same id, the one
                // visited later overwrites the earlier.
                if (id == null || id.isEmpty()) continue;

                // Each file is parsed inside its own try, so one malformed file is logged and
                // skipped while the rest still load.
                try {
                    IBOuterSkillData data = parse(skillFile);
                    if (data != null) result.put(id, data);
                } catch (Exception e) {
                    ImaginaryBranchMod.LOGGER.warn("[IB_Character] 解析战技配置失败 {}：{}",
                            skillFile, e.getMessage());
                }
            }
        } catch (IOException e) {
            // A failure while listing the root is logged, and whatever was collected before it is
            // still returned.
            ImaginaryBranchMod.LOGGER.error("[IB_Character] 扫描战技配置失败：{}", e.getMessage());
        }
        return result;
    }

    private static IBOuterSkillData parse(Path skillFile) throws IOException {
        JsonObject json;
        try (Reader reader = Files.newBufferedReader(skillFile, StandardCharsets.UTF_8)) {
            json = GSON.fromJson(reader, JsonObject.class);
        }
        // Gson yields null for an empty file, so such a file is treated as unconfigured.
        if (json == null) return null;

        // energy_cost defaults to 20 when absent; a non-numeric value throws, and scan then drops
        // the whole file.
        int energyCost = json.has("energy_cost") ? json.get("energy_cost").getAsInt() : 20;

        // A missing key and a non-object value both leave the group null instead of failing.
        IBOuterSkillData.EnergyGroup energy = parseGroup(
                json.has("energy") && json.get("energy").isJsonObject()
                        ? json.getAsJsonObject("energy") : null);
        IBOuterSkillData.EnergyGroup noEnergy = parseGroup(
                json.has("no_energy") && json.get("no_energy").isJsonObject()
                        ? json.getAsJsonObject("no_energy") : null);

        return new IBOuterSkillData(energyCost, energy, noEnergy);
    }

    private static IBOuterSkillData.EnergyGroup parseGroup(JsonObject group) {
        if (group == null) return null;
        // Stages 1, 2 and 3 go to parseStep for skill, skill_run and skill_down; each absent or
        // non-object key gives a null step, so a group may be only partly filled.
        IBOuterComboData.ComboStep skill = group.has("skill") && group.get("skill").isJsonObject()
                ? IBOuterComboRepository.parseStep(group.getAsJsonObject("skill"), 1) : null;
        IBOuterComboData.ComboStep skillRun = group.has("skill_run") && group.get("skill_run").isJsonObject()
                ? IBOuterComboRepository.parseStep(group.getAsJsonObject("skill_run"), 2) : null;
        IBOuterComboData.ComboStep skillDown = group.has("skill_down") && group.get("skill_down").isJsonObject()
                ? IBOuterComboRepository.parseStep(group.getAsJsonObject("skill_down"), 3) : null;
        return new IBOuterSkillData.EnergyGroup(skill, skillRun, skillDown);
    }
}
