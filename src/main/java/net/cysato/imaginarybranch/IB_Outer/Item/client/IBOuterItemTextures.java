/*
 * Maps a character id to a texture location registered with the client's texture manager. The
 * first request for an id loads the image file named by that character's definition, and later
 * requests reuse the cached location. getTexture goes through computeIfAbsent into load, which
 * calls register. Any miss or failure drops to fallback, which is built once under the class lock
 * from the default texture file, or from a generated checkerboard if that file cannot be
 * registered. Each registration takes a fresh serial suffix, so two registrations never share a
 * location, even when two ids sanitize to the same text.
 */
package net.cysato.imaginarybranch.IB_Outer.Item.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.cysato.imaginarybranch.IB_Outer.Item.IBOuterItemDefinition;
import net.cysato.imaginarybranch.IB_Outer.Item.IBOuterItemRepository;
import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * IB_Outer 物品贴图注册表：把角色 definition 的贴图文件注册进 TextureManager 并缓存定位。
 */
@OnlyIn(Dist.CLIENT)
public final class IBOuterItemTextures {

    private IBOuterItemTextures() {}

    public static final String NAMESPACE = "imaginary_branch";
    /** textures/ 下的物品贴图子目录名。 */
    public static final String PREFIX = "ib_character/";

    /** characterId -> 注册后的贴图定位。 */
    private static final Map<String, ResourceLocation> LOCATIONS = new ConcurrentHashMap<>();
    /** 找不到来源贴图时使用 _default 贴图；缺省文件再使用程序棋盘格（紫/黑）。 */
    private static volatile ResourceLocation fallback;
    /** 注册序号，保证每次注册的贴图定位互不相同。 */
    private static final AtomicInteger SERIAL = new AtomicInteger();

    /**
     * 取指定角色 definition 的物品贴图。characterId 为 null/空时返回 fallback；
     * 未命中走 fallback。
     */
    public static ResourceLocation getTexture(String characterId) {
        // Null or empty ids never reach the cache, so they are not stored and get the shared
        // fallback on every call.
        if (characterId == null || characterId.isEmpty()) return fallback();
        // computeIfAbsent also caches what load returns when it fell back. An id whose file failed
        // once keeps the fallback for as long as its map entry lives, and each id's file is read
        // at most once per entry.
        return LOCATIONS.computeIfAbsent(characterId, IBOuterItemTextures::load);
    }

    /** 按角色 definition 的贴图文件注册；没有 definition 或注册失败时返回 fallback。 */
    private static ResourceLocation load(String characterId) {
        // A definition whose texture file is null, is not a regular file, or cannot be decoded
        // falls through to the fallback just like a missing definition.
        IBOuterItemDefinition def = IBOuterItemRepository.getDefinition(characterId);
        if (def != null) {
            ResourceLocation loc = register(def.textureFile(), characterId);
            if (loc != null) return loc;
        }
        return fallback();
    }

    /**
     * 拿“默认/未知角色”贴图：用默认贴图文件注册进 TextureManager，
     * 文件缺失时注册棋盘格贴图。
     */
    private static ResourceLocation fallback() {
        // Double-checked locking: the volatile read keeps the common path lock-free, and the
        // second read inside the lock stops two threads from both registering a default texture.
        ResourceLocation f = fallback;
        if (f == null) {
            synchronized (IBOuterItemTextures.class) {
                f = fallback;
                if (f == null) {
                    // "_default" here is only the text fed into sanitize for the location name;
                    // with the serial at 3 this gives
                    // imaginary_branch:textures/ib_character/_default_3.
                    ResourceLocation loc = register(IBOuterItemRepository.defaultTextureFile(), "_default");
                    if (loc == null) {
                        // The checkerboard location has no serial suffix and is created at most
                        // once, because fallback is assigned right after either branch.
                        f = new ResourceLocation(NAMESPACE, "textures/" + PREFIX + "_missing");
                        Minecraft.m_91087_().m_91097_()
                                .m_118495_(f, new DynamicTexture(createCheckerboard(16, 16)));
                    } else {
                        f = loc;
                    }
                    fallback = f;
                }
            }
        }
        return f;
    }

    /** 把图片文件读成 NativeImage 注册进 TextureManager，返回引用；失败返回 null。 */
    private static ResourceLocation register(Path path, String characterId) {
        // Checking the file first lets a missing path return null without logging a warning.
        if (path == null || !Files.isRegularFile(path)) return null;
        try (InputStream in = Files.newInputStream(path)) {
            NativeImage img = NativeImage.m_85058_(in);
            // The serial is taken only after the image decoded, so a failed read uses up no
            // number; an id "Hero X" with the serial at 0 becomes textures/ib_character/hero_x_0.
            ResourceLocation loc = new ResourceLocation(NAMESPACE, "textures/" + PREFIX + sanitize(characterId)
                    + "_" + SERIAL.getAndIncrement());
            Minecraft.m_91087_().m_91097_().m_118495_(loc, new DynamicTexture(img));
            return loc;
        } catch (IOException e) {
            ImaginaryBranchMod.LOGGER.warn("[IB_Character] 加载贴图失败 {}：{}",
                    path, e.getMessage());
            return null;
        }
    }

    /** 程序化临时贴图（紫色/黑色棋盘格），图文件缺失时兜底用。 */
    private static NativeImage createCheckerboard(int w, int h) {
        NativeImage img = new NativeImage(w, h, false);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // With w = h = 16 the halves are 8, so x/8 + y/8 is 0 in the top-left quadrant and
                // 2 in the bottom-right (both magenta), and 1 in the other two (black), giving a
                // 2x2 checker. Widths or heights below 2 make the half zero and the division
                // throws.
                boolean a = (x / (w / 2) + y / (h / 2)) % 2 == 0;
                img.m_84988_(x, y, a ? 0xFFFF00FF : 0xFF000000);
            }
        }
        return img;
    }

    /** ResourceLocation 路径只允许 [a-z0-9/._-]。 */
    private static String sanitize(String characterId) {
        // Root locale keeps lower-casing independent of the user's default locale; every other
        // character then becomes an underscore, e.g. "Hero X!" becomes "hero_x_".
        return characterId.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9/._-]", "_");
    }
}
