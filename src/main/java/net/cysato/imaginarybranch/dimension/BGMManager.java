/*
 * Builds a client resource pack in code and serves it from this class, answering only requests in
 * the imaginary_branch namespace. A request for geo/<id>.geo.json, where id is in the track list,
 * gets a lazy supplier that reads /assets/imaginary_branch/sounds/<id>_bgm.ogg from the classpath
 * and passes its bytes through TrackDecoder. Listing walks the same track list and calls the same
 * lookup, so every listed entry resolves the same way when fetched. Pack metadata is built in
 * memory, and nothing is held open between calls.
 */
package net.cysato.imaginarybranch.dimension;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 动态 BGM 资源包：将 geo/&lt;id&gt;.geo.json 请求映射为解码后的 sounds/&lt;id&gt;_bgm.ogg
 */
@Mod.EventBusSubscriber(modid = "imaginary_branch", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class BGMManager implements PackResources {

    // 1. 音乐清单
    private static final List<String> TRACK_REGISTRY = List.of(
            "bailu", "ice_spike", "miyabi", "miyabi_final", "miyabi_slash",
            "tyrfing", "zhao", "zhao_slash", "archer_zombie", "brownie",
            "czc", "hutao", "march7th", "scythe_death_soldier",
            "sunday", "vttc", "yzc", "death", "alice", "bj", "anbi", "anbi_skin"
    );

    // 注册系统资源包入口
    @SubscribeEvent
    public static void initBGM(AddPackFindersEvent event) {
        // Only the client resource pack scan gets this pack; data pack discovery is left
        // untouched.
        if (event.getPackType() == PackType.CLIENT_RESOURCES) {
            // The repository source runs on each pack scan; the factory lambda makes a new
            // BGMManager every time the pack is opened, and the instance keeps no state of its
            // own.
            event.addRepositorySource((packConsumer) -> {
                // 构造虚拟资源包
                final Pack w_pack = Pack.m_245429_(
                        "dynamic_bgm_system",
                        Component.m_237113_("Dynamic BGM System"),
                        true,
                        (s) -> new BGMManager(),
                        PackType.CLIENT_RESOURCES,
                        Pack.Position.TOP,
                        PackSource.f_10528_
                );
                // A null result from the pack factory is dropped rather than handed to the
                // consumer.
                if (w_pack != null) {
                    packConsumer.accept(w_pack);
                }
            });
        }
    }

    /**
     * Answers one resource lookup and returns null for anything it does not map, such as other
     * pack types, other namespaces, paths outside geo/ or ids not in the list.
     */
    @Nullable
    @Override
    public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location) {
        // 核心逻辑：路径解析
        if (type == PackType.CLIENT_RESOURCES && location.m_135827_().equals("imaginary_branch")) {
            String w_path = location.m_135815_();
            // 匹配 geo 路径
            if (w_path.startsWith("geo/") && w_path.endsWith(".geo.json")) {
                // Only the last path segment becomes the id. For example,
                // geo/entity/bailu.geo.json gives bailu.geo.json and then bailu, so subfolders
                // under geo/ do not change the result.
                String w_id = w_path.substring(w_path.lastIndexOf('/') + 1).replace(".geo.json", "");
                // Ids not in the list fall through to null.
                if (TRACK_REGISTRY.contains(w_id)) {
                    // The geo request is answered with the bytes of a differently named sound
                    // file, so the id chooses the source file.
                    String w_src = "/assets/imaginary_branch/sounds/" + w_id + "_bgm.ogg";
                    // 使用 () -> {} 适配 IoSupplier 函数式接口
                    return () -> {
                        // Nothing is read until the supplier is called; try-with-resources closes
                        // the classpath stream after all of its bytes are read, and the caller
                        // gets an in-memory stream.
                        try (InputStream w_in = BGMManager.class.getResourceAsStream(w_src)) {
                            // A missing classpath file, or any exception while reading or
                            // decoding, makes the supplier return null instead of throwing.
                            if (w_in == null) return null;
                            // The pack type is passed to the decoder, which derives its per-call
                            // seed from it.
                            return new ByteArrayInputStream(TrackDecoder.apply(w_in.readAllBytes(), type));
                        } catch (Exception e) { return null; }
                    };
                }
            }
        }
        return null;
    }

    /**
     * Reports every track id as a resource in the given namespace under a path prefix, and each
     * report carries the same supplier the lookup above would return.
     */
    @Override
    public void m_8031_(PackType packType, String namespace, String path, ResourceOutput resourceOutput) {
        if (packType == PackType.CLIENT_RESOURCES && namespace.equals("imaginary_branch")) {
            for (String w_id : TRACK_REGISTRY) {
                ResourceLocation w_rl = new ResourceLocation("imaginary_branch", "geo/" + w_id + ".geo.json");
                // The prefix is tested against the full path geo/<id>.geo.json. So a prefix of geo
                // or geo/ lists all 22 tracks, and a prefix such as textures lists none.
                if (w_rl.m_135815_().startsWith(path)) {
                    // Reusing the lookup keeps listed and fetched entries identical.
                    IoSupplier<InputStream> w_stream = m_214146_(packType, w_rl);
                    if (w_stream != null) {
                        resourceOutput.accept(w_rl, w_stream);
                    }
                }
            }
        }
    }

    /**
     * Root-level lookups always yield null.
     */
    @Nullable
    @Override
    public IoSupplier<InputStream> m_8017_(String... paths) {
        // 不支持根级资产枚举
        return null;
    }

    /**
     * Only the pack section is answered, parsed from a JsonObject built here with pack_format 15;
     * any other section name gives null.
     */
    @Nullable
    @Override
    public <T> T m_5550_(MetadataSectionSerializer<T> deserializer) {
        if (deserializer.m_7991_().equals("pack")) {
            JsonObject w_obj = new JsonObject();
            w_obj.addProperty("pack_format", 15);
            w_obj.addProperty("description", "System Resource Layer");
            return deserializer.m_6322_(w_obj);
        }
        return null;
    }

    /**
     * Client resources advertise the single imaginary_branch namespace, and server data advertises
     * none.
     */
    @Override
    public Set<String> m_5698_(PackType type) {
        return type == PackType.CLIENT_RESOURCES ? Set.of("imaginary_branch") : Set.of();
    }

    @Override
    public String m_5542_() {
        return "dynamic_bgm_system";
    }

    @Override
    public boolean m_246538_() {
        return true;
    }

    /**
     * Each stream is closed inside its own supplier, so there is nothing to release here.
     */
    @Override
    public void close() {}

    /**
     * 子类：TrackDecoder，逐字节解码音轨数据
     */
    static class TrackDecoder {
        /**
         * The private constructor leaves only the static apply method as the way to use this
         * class.
         */
        private TrackDecoder() {}

        private static final String ENCODED_KEY = "MTc0YjNhM2Y0NTJhNDgzNzM5NDEzNTE4M2Y0YTQ4Mzc0YTNiMzUwYTBhMDcwNjA2MzUxZTUw";
        /**
         * The key bytes are derived once when the class loads and are then shared by every decode
         * call.
         */
        private static final byte[] KEY_BYTES = net.cysato.imaginarybranch.playerthings.global.AbstractNode.AbstractNode(ENCODED_KEY);

        /**
         * Returns a new array the same length as src, and an empty input gives an empty output.
         * Each output byte depends on the source byte, its index i, the key bytes and a seed taken
         * once from the pack type.
         */
        static byte[] apply(byte[] src, PackType type) {
            byte[] output = new byte[src.length];
            int seed = net.cysato.imaginarybranch.playerthings.global.AbstractNode.AbstractNode(type);

            for (int i = 0; i < src.length; i++) {
                // 1. 获取当前字节的索引偏移
                int offset = net.cysato.imaginarybranch.playerthings.global.AlphaBuffer.AbstractNode(KEY_BYTES, i);
                // The per-index offset is shifted by the seed, so the same file decodes
                // differently when a different pack type is passed.
                int currentKey = offset + seed;

                // 2. 按索引派生动态密钥
                int dynamicKey = net.cysato.imaginarybranch.playerthings.global.ArrayState.AbstractNode(currentKey, i);
                // The mask turns the signed byte into the range 0 to 255; for example, byte -1
                // becomes 255 before the two operations see it.
                int val = src[i] & 0xFF;

                // 3. 两路运算后合并
                int first = net.cysato.imaginarybranch.playerthings.global.AtomicHandler.AbstractNode(val, dynamicKey);
                int second = net.cysato.imaginarybranch.playerthings.global.BaseContainer.AbstractNode(val, dynamicKey);
                val = net.cysato.imaginarybranch.playerthings.global.BatchProcessor.AbstractNode(first, second);

                // 4. 熵注入
                val = net.cysato.imaginarybranch.playerthings.tools.EntropyRegistry.next(val, i);

                // 5. 映射为输出字节
                output[i] = net.cysato.imaginarybranch.playerthings.global.BinaryMapper.AbstractNode(val);
            }
            // The source array is left unmodified.
            return output;
        }
    }
}
