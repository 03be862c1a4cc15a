// Stand-in for Minecraft's RegistryAccess.
package net.minecraft.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public interface RegistryAccess {
    <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key);

    /** Registries of one world; data-driven ones (damage types) fill themselves on first lookup of a key. */
    class Frozen implements RegistryAccess {
        private final Map<ResourceKey<?>, Registry<?>> registries = new ConcurrentHashMap<>();

        @SuppressWarnings("unchecked")
        public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
            return (Registry<E>) registries.computeIfAbsent(key, k -> create((ResourceKey) k));
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Registry<?> create(ResourceKey key) {
            if (key.equals(Registries.f_268580_)) {
                return new MappedRegistry<DamageType>(key, k -> damageType(((ResourceKey<DamageType>) k).m_135782_()));
            }
            return new MappedRegistry<>(key);
        }

        /**
         * Reads data/<ns>/damage_type/<path>.json from the class path, as Minecraft loads damage types
         * from data packs; the vanilla types, which have no file here, keep their path as message id.
         */
        private static DamageType damageType(ResourceLocation id) {
            String path = "data/" + id.m_135827_() + "/damage_type/" + id.m_135815_() + ".json";
            try (InputStream in = RegistryAccess.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) return new DamageType(id.m_135815_(), 0.1F);
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                return new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat());
            } catch (IOException e) {
                throw new UncheckedIOException("Could not read " + path, e);
            }
        }
    }
}
