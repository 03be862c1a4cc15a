/*
 * Copies `debug.png` from the mod's own resources to `ldlib/assets/ldlib/textures/debug.png` under
 * the game directory. It creates missing folders and overwrites any existing file. Failures are
 * only printed to standard error, so the caller carries on either way.
 */
package net.cysato.imaginarybranch.debug;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraftforge.fml.loading.FMLPaths;

public class DebugTexture {
    public static void inject() {
        // 获取 Minecraft 游戏根目录
        Path gameDir = FMLPaths.GAMEDIR.get();

        // 定义 LDLib 调试纹理的目标路径
        Path targetPath = gameDir.resolve("ldlib/assets/ldlib/textures/debug.png");

        try {
            // 1. 如果路径不存在，自动创建所有文件夹
            Files.createDirectories(targetPath.getParent());

            // 2. 从模组的 jar 包内部提取原图
            try (InputStream inputStream = DebugTexture.class.getResourceAsStream("/assets/debug_texture/debug.png")) {
                // `getResourceAsStream` returns null when the resource is absent, so this branch
                // reports that case instead of throwing.
                if (inputStream != null) {
                    // 3. 强制覆盖复制到外部目录
                    Files.copy(inputStream, targetPath, StandardCopyOption.REPLACE_EXISTING);
                } else {
                    System.err.println("[ImaginaryBranch] 调试纹理注入失败：未在模组内找到 /assets/debug_texture/debug.png！");
                }
            }
        } catch (Exception e) {
            System.err.println("[ImaginaryBranch] 调试纹理注入时发生异常：");
            e.printStackTrace();
        }
    }
}
