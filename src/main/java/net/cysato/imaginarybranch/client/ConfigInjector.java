/*
 * Merges the bundled defaultconfigs/realcamera.json into the copy in the config folder. A missing
 * file is created by copying the bundled one. Otherwise, each entry of the bundled
 * binding.targetList replaces the player's entry with the same name or is appended. The file is
 * rewritten only after such a change. Any exception ends the merge without a message, leaving the
 * file on disk as it was.
 */
package net.cysato.imaginarybranch.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraftforge.fml.loading.FMLPaths;

public class ConfigInjector {
    public static void injectRealCameraConfig() {
        Path configPath = FMLPaths.CONFIGDIR.get().resolve("realcamera.json");
        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        try {
            // 如果玩家还没生成配置文件，直接把模组里的默认配置复制过去
            if (!Files.exists(configPath)) {
                try (InputStream in = ConfigInjector.class.getResourceAsStream("/defaultconfigs/realcamera.json")) {
                    // A null stream means the resource isn't packaged, and then no file is
                    // created.
                    if (in != null) Files.copy(in, configPath, StandardCopyOption.REPLACE_EXISTING);
                }
                // Returning right after the copy skips merging a file that already holds the
                // bundled defaults.
                return;
            }

            // 读取玩家现有的配置
            JsonObject playerRoot;
            try (FileReader reader = new FileReader(configPath.toFile())) {
                // getAsJsonObject throws if the file's root is not an object, which ends the merge
                // through the catch below.
                playerRoot = JsonParser.parseReader(reader).getAsJsonObject();
            }

            // 读取模组内置的默认配置
            JsonObject modRoot;
            try (InputStream in = ConfigInjector.class.getResourceAsStream("/defaultconfigs/realcamera.json")) {
                if (in == null) return;
                try (InputStreamReader reader = new InputStreamReader(in)) {
                    modRoot = JsonParser.parseReader(reader).getAsJsonObject();
                }
            }

            // 确保 binding 和 targetList 存在，如果没有就创建一个空的
            if (!playerRoot.has("binding")) playerRoot.add("binding", new JsonObject());
            JsonObject playerBinding = playerRoot.getAsJsonObject("binding");
            if (!playerBinding.has("targetList")) playerBinding.add("targetList", new JsonArray());
            JsonArray playerTargets = playerBinding.getAsJsonArray("targetList");

            // The bundled file must contain binding.targetList; if it does not, the exception
            // abandons the merge.
            JsonArray modTargets = modRoot.getAsJsonObject("binding").getAsJsonArray("targetList");

            boolean configChanged = false;

            // 遍历模组的配置项
            for (JsonElement modElement : modTargets) {
                JsonObject modTarget = modElement.getAsJsonObject();
                // Every bundled entry, and every player entry compared below, needs a string
                // "name"; an entry without one throws and stops the merge part way.
                String targetName = modTarget.get("name").getAsString();

                // 检查玩家配置里有没有这个名字，如果有就替换，没有就新增
                boolean found = false;
                for (int i = 0; i < playerTargets.size(); i++) {
                    JsonObject playerTarget = playerTargets.get(i).getAsJsonObject();
                    if (playerTarget.get("name").getAsString().equals(targetName)) {
                        // 找到了同名的，用模组的配置覆盖它
                        playerTargets.set(i, modTarget);
                        found = true;
                        // This is set even when the replacement is identical, so with a non-empty
                        // bundled list the file is rewritten on every call.
                        configChanged = true;
                        // Only the first player entry with this name is replaced; later duplicates
                        // stay as they were.
                        break;
                    }
                }

                if (!found) {
                    // 没找到，加进去
                    playerTargets.add(modTarget);
                    configChanged = true;
                }
            }

            // 只有在配置发生变动时，才写入硬盘
            if (configChanged) {
                try (FileWriter writer = new FileWriter(configPath.toFile())) {
                    // FileWriter truncates the file, and the builder's pretty printing sets the
                    // output layout.
                    gson.toJson(playerRoot, writer);
                }
            }

        } catch (Exception e) {
            // 注入失败时忽略，保留玩家原有配置
        }
    }
}
