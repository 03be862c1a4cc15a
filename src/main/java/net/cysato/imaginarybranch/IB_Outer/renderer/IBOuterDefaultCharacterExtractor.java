/*
 * On every client resource reload, copies the sample characters packed in the mod's assets into
 * the external character directory, but only for names that have no local folder yet. The listener
 * is registered on the mod event bus. Its callback extracts the files, and only when something was
 * copied does it refresh every external-data repository and queue one more client reload so the
 * new files are picked up. The list of bundled resources is gathered once and cached in a static
 * field.
 */
package net.cysato.imaginarybranch.IB_Outer.renderer;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.cysato.imaginarybranch.IB_Outer.IBOuterDirectories;
import net.cysato.imaginarybranch.IB_Outer.Item.IBOuterItemRepository;
import net.cysato.imaginarybranch.IB_Outer.behavior.attack.IBOuterComboRepository;
import net.cysato.imaginarybranch.IB_Outer.behavior.attack.IBOuterFinalRepository;
import net.cysato.imaginarybranch.IB_Outer.behavior.attack.IBOuterParryAttackRepository;
import net.cysato.imaginarybranch.IB_Outer.behavior.attack.IBOuterSkillRepository;
import net.cysato.imaginarybranch.IB_Outer.behavior.no_attack.IBOuterDodgeRepository;
import net.cysato.imaginarybranch.IB_Outer.behavior.no_attack.IBOuterParryRepository;
import net.cysato.imaginarybranch.IB_Outer.sound.IBOuterSoundRepository;
import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 模组自带示例角色释放。
 *
 * <p>本类在资源重载时扫描模组资源内的
 * {@code assets/imaginary_branch/ib_character/<character_id>}，释放本地尚不存在的示例角色。
 */
@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class IBOuterDefaultCharacterExtractor implements ResourceManagerReloadListener {

    public static final String RESOURCE_ROOT = "ib_character";
    private static final String NAMESPACE = "imaginary_branch";
    private static final String PREFIX = RESOURCE_ROOT + "/";
    /**
     * Bundled files grouped by character folder, then by relative path to resource; stays null
     * until a scan finds at least one file.
     */
    private static volatile Map<String, Map<String, Resource>> bundled;
    /**
     * Set on the first scheduled reload and never cleared in this class, so at most one extra
     * reload is queued per run.
     */
    private static boolean reloadScheduled = false;

    @SubscribeEvent
    public static void registerReloadListeners(RegisterClientReloadListenersEvent event) {
        event.registerReloadListener(new IBOuterDefaultCharacterExtractor());
    }

    /**
     * ensureRoot runs first so the root exists before folders are checked and written.
     */
    @Override
    public void m_6213_(ResourceManager resourceManager) {
        IBOuterDirectories.ensureRoot();
        Set<String> released = extractMissingCharacters(resourceManager);
        if (released.isEmpty()) return;

        ImaginaryBranchMod.LOGGER.info("[IB_Character] 已释放模组自带示例角色：{}", released);
        reloadRepositories();
        // On the queued reload the folders now exist, so nothing is released and no further reload
        // is requested.
        scheduleResourceReload();
    }

    /**
     * Returns the folder names for which at least one file was written, in the order of the cached
     * map.
     */
    private static Set<String> extractMissingCharacters(ResourceManager resourceManager) {
        Map<String, Map<String, Resource>> characters = bundledCharacters(resourceManager);
        Set<String> released = new LinkedHashSet<>();
        if (characters.isEmpty()) return released;

        Path root = IBOuterDirectories.root();
        for (Map.Entry<String, Map<String, Resource>> character : characters.entrySet()) {
            Path characterDir = root.resolve(character.getKey());
            // An existing folder is left untouched even if it holds only some of the files; the
            // check is per character, not per file.
            if (Files.isDirectory(characterDir)) continue;

            boolean copied = false;
            for (Map.Entry<String, Resource> file : character.getValue().entrySet()) {
                // Keys already start with the folder name, so resource path
                // ib_character/demo/BASICS.json gives key demo/BASICS.json and target
                // root/demo/BASICS.json.
                Path target = root.resolve(file.getKey());
                try (InputStream in = file.getValue().m_215507_()) {
                    Files.createDirectories(target.getParent());
                    Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                    copied = true;
                } catch (Exception ex) {
                    ImaginaryBranchMod.LOGGER.warn(
                            "[IB_Character] 释放示例角色文件失败 {}：{}", target, ex.getMessage());
                }
            }
            if (copied) released.add(character.getKey());
        }
        return released;
    }

    private static Map<String, Map<String, Resource>> bundledCharacters(ResourceManager resourceManager) {
        Map<String, Map<String, Resource>> cached = bundled;
        if (cached != null) return cached;
        // Without a manager nothing is cached, so a later call can still scan.
        if (resourceManager == null) return Map.of();

        Map<String, Map<String, Resource>> result = new LinkedHashMap<>();
        Map<ResourceLocation, Resource> found = resourceManager.m_214159_(
                RESOURCE_ROOT, location -> NAMESPACE.equals(location.m_135827_()));
        for (Map.Entry<ResourceLocation, Resource> entry : found.entrySet()) {
            String path = entry.getKey().m_135815_();
            if (!path.startsWith(PREFIX)) continue;
            String relative = path.substring(PREFIX.length());
            int slash = relative.indexOf('/');
            // Files directly under the root have no folder: ib_character/readme.txt gives relative
            // readme.txt and slash -1, so it is skipped. A leading slash gives 0 and is skipped
            // too.
            if (slash <= 0) continue;
            String folder = relative.substring(0, slash);
            result.computeIfAbsent(folder, unused -> new LinkedHashMap<>()).put(relative, entry.getValue());
        }
        // An empty result is returned without being cached, so the next reload searches again.
        if (result.isEmpty()) return result;
        bundled = result;
        ImaginaryBranchMod.LOGGER.info("[IB_Character] 检测到模组自带示例角色：{}", result.keySet());
        return result;
    }

    private static void scheduleResourceReload() {
        if (reloadScheduled) return;
        reloadScheduled = true;
        Minecraft mc = Minecraft.m_91087_();
        // The flag is already set at this point, so if no client instance exists the reload is not
        // attempted again later.
        if (mc == null) return;
        // Queued on the client executor; the instance is fetched again when the task runs, and the
        // call is skipped if there is none.
        mc.execute(() -> {
            if (Minecraft.m_91087_() != null) Minecraft.m_91087_().m_91391_();
        });
    }

    private static void reloadRepositories() {
        try {
            // A single try covers every repository, so an exception from one skips those listed
            // after it and leaves their old caches in place.
            IBOuterItemRepository.reload();
            IBOuterRenderRepository.reload();
            IBOuterComboRepository.reload();
            IBOuterSkillRepository.reload();
            IBOuterFinalRepository.reload();
            IBOuterParryAttackRepository.reload();
            IBOuterDodgeRepository.reload();
            IBOuterParryRepository.reload();
            IBOuterSoundRepository.reload();
        } catch (Exception ex) {
            ImaginaryBranchMod.LOGGER.warn("[IB_Character] 刷新外部配置缓存失败：{}", ex.getMessage());
        }
    }
}
