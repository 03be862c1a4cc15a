// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> m_123023_();

    ResourceLocation m_7981_(T value);

    T m_7745_(ResourceLocation id);

    boolean m_7804_(ResourceLocation id);

    Set<ResourceLocation> m_6566_();

    Holder<T> m_263177_(T value);

    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    default Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + m_123023_() + ": " + key));
    }

    static <T> T m_122965_(Registry<? super T> registry, ResourceLocation id, T value) {
        @SuppressWarnings("unchecked")
        MappedRegistry<T> mapped = (MappedRegistry<T>) registry;
        return mapped.m_255290_(ResourceKey.m_135785_(mapped.m_123023_(), id), value);
    }
}
