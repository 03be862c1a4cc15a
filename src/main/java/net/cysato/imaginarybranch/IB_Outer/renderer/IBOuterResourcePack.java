/*
 * Serves generated and on-disk files as client resources under two namespaces. Lookups by location
 * and listings by prefix both query IBOuterRenderRepository and IBOuterSoundRepository at call
 * time, so the pack itself holds no state. Render files are matched by a key cut out of the
 * request path, and sound files by their event name. sounds.json is rebuilt from the current sound
 * map on every request. Each file is opened only when the returned supplier is called, and I/O
 * errors leave the supplier through rethrow unwrapped.
 */
package net.cysato.imaginarybranch.IB_Outer.renderer;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import net.cysato.imaginarybranch.IB_Outer.sound.IBOuterSound;
import net.cysato.imaginarybranch.IB_Outer.sound.IBOuterSoundRepository;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.AbstractPackResources;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 单个动态资源包：
 *   - 命名空间 imaginary_branch：geo / animations / textures
 *   - 命名空间 ib_outer        ：sounds.json + sounds/*.ogg
 *
 * 渲染文件来自 IBOuterRenderRepository，音效来自 IBOuterSoundRepository，每次请求时实时查找。
 */
@OnlyIn(Dist.CLIENT)
public final class IBOuterResourcePack extends AbstractPackResources {

    /**
     * This is the render namespace; the sound namespace comes from
     * IBOuterSound.EXTERNAL_NAMESPACE.
     */
    public static final String NAMESPACE = "imaginary_branch";

    /**
     * A request path must start with one of these and end with the matching suffix, and the text
     * between them is the render definition's resource key.
     */
    public static final String MODEL_PREFIX     = "geo/ib_outer_";
    public static final String ANIMATION_PREFIX = "animations/ib_outer_";
    public static final String TEXTURE_PREFIX   = "textures/ib_outer_";

    public static final String SOUNDS_JSON  = "sounds.json";
    public static final String SOUNDS_PREFIX = "sounds/";
    public static final String OGG_SUFFIX = ".ogg";

    private static final Gson GSON = new Gson();

    /**
     * This metadata text is what m_8017_ serves for pack.mcmeta.
     */
    private static final String PACK_MCMETA =
            "{\"pack\":{\"pack_format\":15,\"description\":\"IB Outer Resources\"}}";

    public IBOuterResourcePack() {
        super("ib_outer_resources", true);
    }

    @Override
    public IoSupplier<InputStream> m_8017_(String... elements) {
        // Only the exact single element "pack.mcmeta" is served, and any other root-level request
        // gets null.
        if (elements.length == 1 && "pack.mcmeta".equals(elements[0])) {
            return () -> new ByteArrayInputStream(PACK_MCMETA.getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    @Override
    public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location) {
        // Only client resources are served, so any other pack type yields null.
        if (type != PackType.CLIENT_RESOURCES) return null;
        String path = location.m_135815_();

        // ── 音效命名空间 ──
        if (IBOuterSound.EXTERNAL_NAMESPACE.equals(location.m_135827_())) {
            if (SOUNDS_JSON.equals(path)) {
                // The JSON is built before the supplier is returned, so every stream from this
                // supplier carries the same bytes even if the sound map is reloaded later.
                byte[] bytes = buildSoundsJson();
                return () -> new ByteArrayInputStream(bytes);
            }
            if (path.startsWith(SOUNDS_PREFIX) && path.endsWith(OGG_SUFFIX)) {
                // Strips the folder and the extension, so "sounds/hit.ogg" gives the event name
                // "hit".
                String name = path.substring(SOUNDS_PREFIX.length(), path.length() - OGG_SUFFIX.length());
                Path file = IBOuterSoundRepository.fileOf(name);
                // A name unknown to the repository, or one whose file has since vanished, yields
                // null rather than a supplier that would fail later.
                if (file != null && Files.isRegularFile(file)) {
                    return () -> {
                        try { return Files.newInputStream(file); }
                        catch (Throwable e) { throw rethrow(e); }
                    };
                }
            }
            // Any other path in the sound namespace yields null, and so does any location in a
            // namespace other than these two.
            return null;
        }

        // ── 渲染命名空间 ──
        if (!NAMESPACE.equals(location.m_135827_())) return null;
        Path file = null;
        if (path.startsWith(MODEL_PREFIX) && path.endsWith(".geo.json")) {
            // For example, "geo/ib_outer_knight.geo.json" gives the key "knight", which
            // resolveRender then looks up.
            String key = path.substring(MODEL_PREFIX.length(), path.length() - ".geo.json".length());
            file = resolveRender(key, "geo");
        } else if (path.startsWith(ANIMATION_PREFIX) && path.endsWith(".animation.json")) {
            String key = path.substring(ANIMATION_PREFIX.length(), path.length() - ".animation.json".length());
            file = resolveRender(key, "animation");
        } else if (path.startsWith(TEXTURE_PREFIX) && path.endsWith(".png")) {
            String key = path.substring(TEXTURE_PREFIX.length(), path.length() - ".png".length());
            file = resolveRender(key, "texture");
        }
        // A path that matches none of the three patterns leaves file null and falls through to
        // null.
        if (file != null && Files.isRegularFile(file)) {
            // The value is copied to an effectively final local because file is reassigned above
            // and the lambda cannot capture it.
            Path finalFile = file;
            return () -> {
                try { return Files.newInputStream(finalFile); }
                catch (Throwable e) { throw rethrow(e); }
            };
        }
        return null;
    }

    @Override
    public void m_8031_(PackType type, String namespace, String path, PackResources.ResourceOutput output) {
        if (type != PackType.CLIENT_RESOURCES) return;

        // ── 音效 ──
        if (IBOuterSound.EXTERNAL_NAMESPACE.equals(namespace)) {
            // path is the listing prefix, so sounds.json is listed when the prefix is a start of
            // it, such as "" or "sounds".
            if (SOUNDS_JSON.startsWith(path)) {
                byte[] bytes = buildSoundsJson();
                output.accept(new ResourceLocation(IBOuterSound.EXTERNAL_NAMESPACE, SOUNDS_JSON),
                        () -> new ByteArrayInputStream(bytes));
            }
            for (Map.Entry<String, Path> e : IBOuterSoundRepository.getSounds().entrySet()) {
                String name = e.getKey();
                String entry = SOUNDS_PREFIX + name + OGG_SUFFIX;
                // Each entry follows the same prefix rule, so the prefix "sounds" matches
                // "sounds/hit.ogg".
                if (!entry.startsWith(path)) continue;
                // A name that is no valid resource path is skipped, as IBOuterSound.resolve skips it.
                if (IBOuterSound.resolve(name) == null) continue;
                Path file = e.getValue();
                // The file is checked again here because the map was filled by an earlier scan.
                if (file == null || !Files.isRegularFile(file)) continue;
                output.accept(new ResourceLocation(IBOuterSound.EXTERNAL_NAMESPACE, entry),
                        () -> {
                            try { return Files.newInputStream(file); }
                            catch (Throwable ex) { throw rethrow(ex); }
                        });
            }
            // Returns here so a sound-namespace listing never reaches the render branch.
            return;
        }

        // ── 渲染 ──
        if (!NAMESPACE.equals(namespace)) return;
        final String prefix = path;
        // Each definition can emit up to three entries, and emit applies the prefix filter and
        // skips absent files.
        for (IBOuterRenderDefinition def : IBOuterRenderRepository.getDefinitions().values()) {
            String key = def.resourceKey();
            emit(output, prefix, MODEL_PREFIX + key + ".geo.json", def.modelFile());
            emit(output, prefix, ANIMATION_PREFIX + key + ".animation.json", def.animationFile());
            emit(output, prefix, TEXTURE_PREFIX + key + ".png", def.textureFile());
        }
    }

    /** 动态生成 sounds.json：扫描到几个声音就有几个映射项。 */
    private static byte[] buildSoundsJson() {
        // Each valid name maps to one non-streamed sound, so "hit" becomes
        // {"hit":{"sounds":[{"name":"ib_outer:hit","stream":false}]}}. An empty map yields "{}".
        JsonObject root = new JsonObject();
        for (String name : IBOuterSoundRepository.getSounds().keySet()) {
            // Names that do not resolve are left out, which matches the listing filter in m_8031_.
            if (IBOuterSound.resolve(name) == null) continue;
            JsonObject sound = new JsonObject();
            sound.addProperty("name", IBOuterSound.EXTERNAL_NAMESPACE + ":" + name);
            sound.addProperty("stream", Boolean.FALSE);
            JsonArray sounds = new JsonArray();
            sounds.add(sound);
            JsonObject entry = new JsonObject();
            entry.add("sounds", sounds);
            root.add(name, entry);
        }
        return GSON.toJson(root).getBytes(StandardCharsets.UTF_8);
    }

    private static void emit(PackResources.ResourceOutput output, String prefix, String resourcePath, Path file) {
        // The prefix filter runs first, then the existence check, so nothing is emitted for a file
        // that is missing now.
        if (!resourcePath.startsWith(prefix)) return;
        if (file == null || !Files.isRegularFile(file)) return;
        IoSupplier<InputStream> supplier = () -> {
            try { return Files.newInputStream(file); }
            catch (Throwable e) { throw rethrow(e); }
        };
        output.accept(new ResourceLocation(NAMESPACE, resourcePath), supplier);
    }

    @Override
    public Set<String> m_5698_(PackType type) {
        // Both namespaces are listed for client resources, and none for any other type.
        return type == PackType.CLIENT_RESOURCES ? Set.of(NAMESPACE, IBOuterSound.EXTERNAL_NAMESPACE) : Set.of();
    }

    @Override
    public void close() {
    }

    /** 根据 resourceKey 实时查出对应项角色的某种文件。 */
    private static Path resolveRender(String key, String type) {
        // A linear scan in which the first definition whose resourceKey equals key wins. An
        // unknown type or key gives null.
        for (IBOuterRenderDefinition d : IBOuterRenderRepository.getDefinitions().values()) {
            if (!key.equals(d.resourceKey())) continue;
            return switch (type) {
                case "geo" -> d.modelFile();
                case "animation" -> d.animationFile();
                case "texture" -> d.textureFile();
                default -> null;
            };
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
