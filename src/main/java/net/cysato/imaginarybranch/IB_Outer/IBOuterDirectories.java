/*
 * Resolves the outer-character root directory from IBOuterItemRepository and creates it on demand;
 * ensureRoot is the setup-time entry, and isMissing lets callers check afterwards.
 */
package net.cysato.imaginarybranch.IB_Outer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.cysato.imaginarybranch.IB_Outer.Item.IBOuterItemRepository;
import net.cysato.imaginarybranch.ImaginaryBranchMod;

/**
 * 外部角色体系路径约定。根目录由
 * {@link IBOuterItemRepository#rootDirectory()} 推导。
 */
public final class IBOuterDirectories {

    private IBOuterDirectories() {
    }

    public static Path root() {
        return IBOuterItemRepository.rootDirectory();
    }

    /** 启动钩子入口：保证根目录存在。 */
    public static void ensureRoot() {
        Path root = root();
        // An existing directory returns early, so repeated calls neither create nor log anything.
        if (Files.isDirectory(root)) {
            return;
        }
        try {
            // Creates missing parent directories too; an IOException is only logged with its
            // message, not rethrown, so setup continues and isMissing keeps returning true.
            Files.createDirectories(root);
            ImaginaryBranchMod.LOGGER.info("[IB_Character] 已创建外部角色目录：{}", root);
        } catch (IOException e) {
            ImaginaryBranchMod.LOGGER.error("[IB_Character] 创建外部角色目录失败 {}：{}", root, e.getMessage());
        }
    }

    /** 根目录是否尚未创建。 */
    public static boolean isMissing() {
        return !Files.isDirectory(root());
    }
}
