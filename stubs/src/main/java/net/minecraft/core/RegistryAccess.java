// Stand-in for Minecraft's RegistryAccess.
package net.minecraft.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

public interface RegistryAccess {
    <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key);

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) { return m_175515_(key); }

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
                return new MappedRegistry<DamageType>(key, k -> new DamageType(((ResourceKey<DamageType>) k).m_135782_().m_135815_(), 0.1F));
            }
            return new MappedRegistry<>(key);
        }
    }
}
