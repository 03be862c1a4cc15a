/*
 * Builds and caches a map from sound event name to .ogg path by scanning each role folder under
 * the item repository's root. getSounds scans lazily on first use with double-checked locking on
 * LOCK, and reload forces a rescan that swaps in a new map. contains and fileOf read through
 * getSounds, so the first lookup triggers the scan. Because cache is volatile and replaced as a
 * whole, readers see either the old map or the new one.
 */
package net.cysato.imaginarybranch.IB_Outer.sound;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.cysato.imaginarybranch.IB_Outer.Item.IBOuterItemRepository;
import net.cysato.imaginarybranch.ImaginaryBranchMod;

/**
 * 外部音效仓库：扫描 IBOuterItemRepository.rootDirectory() 下所有角色的 sounds 目录中的 .ogg 文件。
 *
 * 目录约定：
 *   {根目录}/{角色名}/sounds/{事件名}.ogg
 *   _default 目录不参与扫描；同名事件以先扫描到的为准。
 *
 * 命名选择：事件名直接是去掉 .ogg 后的文件名（不带命名空间）。解析音效名时，
 * 若名称出自此仓库则挂到 ib_outer:<名称>，否则回退到 imaginary_branch 命名空间。详见 IBOuterSound。
 */
public final class IBOuterSoundRepository {

    public static final String SOUNDS_DIR = "sounds";
    public static final String EXTENSION = ".ogg";

    private static final Object LOCK = new Object();
    /**
     * The field is null until the first scan. An empty scan result is cached too, so a missing
     * root is not rescanned until reload.
     */
    private static volatile Map<String, Path> cache;

    private IBOuterSoundRepository() {}

    public static Map<String, Path> getSounds() {
        Map<String, Path> snapshot = cache;
        if (snapshot == null) {
            synchronized (LOCK) {
                // The field is read again under the lock so two threads racing on the first call
                // scan only once.
                snapshot = cache;
                if (snapshot == null) {
                    snapshot = scan();
                    cache = snapshot;
                }
            }
        }
        return snapshot;
    }

    /** 给定一个音效名（不带命名空间），是否在外部目录扫描中被识别为可加载对象。 */
    public static boolean contains(String name) {
        return name != null && !name.isEmpty() && getSounds().containsKey(name);
    }

    /** 取出该音效的 .ogg 文件路径；找不到返回 null。 */
    public static Path fileOf(String name) {
        return name == null ? null : getSounds().get(name);
    }

    public static void reload() {
        synchronized (LOCK) {
            // The rescan holds LOCK so it cannot interleave with a first lazy scan.
            cache = scan();
        }
    }

    private static Map<String, Path> scan() {
        Map<String, Path> result = new LinkedHashMap<>();
        Path root = IBOuterItemRepository.rootDirectory();
        // A missing root yields an empty map.
        if (!Files.isDirectory(root)) return result;
        try (DirectoryStream<Path> children = Files.newDirectoryStream(root)) {
            for (Path child : children) {
                if (!Files.isDirectory(child)) continue;
                String role = child.getFileName().toString();
                if ("_default".equals(role)) continue;
                Path soundsDir = child.resolve(SOUNDS_DIR);
                if (!Files.isDirectory(soundsDir)) continue;
                try (DirectoryStream<Path> sounds = Files.newDirectoryStream(soundsDir)) {
                    for (Path p : sounds) {
                        if (!Files.isRegularFile(p)) continue;
                        String fileName = p.getFileName().toString();
                        // The extension test ignores case, and the cut is made by length, so
                        // "Hit.OGG" yields the event name "Hit".
                        if (!fileName.toLowerCase(Locale.ROOT).endsWith(EXTENSION)) continue;
                        String event = fileName.substring(0, fileName.length() - EXTENSION.length());
                        // A file named just ".ogg" gives an empty name and is skipped.
                        if (event.isEmpty()) continue;
                        // The first path seen for a name is kept. Which role wins depends on the
                        // order in which the directory stream returns folders, and that order is
                        // not sorted.
                        result.putIfAbsent(event, p);
                    }
                } catch (IOException ex) {
                    // A sounds folder that fails is logged and skipped, and the other roles are
                    // still scanned.
                    ImaginaryBranchMod.LOGGER.warn(
                            "[IB_Character] 扫描音效目录失败 {}：{}",
                            soundsDir, ex.getMessage());
                }
            }
        } catch (IOException ex) {
            // A failure while listing the root keeps whatever was collected before it.
            ImaginaryBranchMod.LOGGER.error(
                    "[IB_Character] 扫描外部音效失败：{}", ex.getMessage());
        }
        return result;
    }
}
