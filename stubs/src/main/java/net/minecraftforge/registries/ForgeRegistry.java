// Stand-in for Forge's ForgeRegistry (a working registry over the matching vanilla registry).
package net.minecraftforge.registries;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Keeps no numeric ids, aliases, tags or freezing, all of which Forge's ForgeRegistry tracks.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceLocation, ForgeRegistry<?>> REGISTRIES = new LinkedHashMap<>();

    private final ResourceKey<Registry<V>> key;
    /** Where the entries live: the vanilla registry of the same key (so BuiltInRegistries sees them too), or a fresh one. */
    private final Registry<V> store;

    ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
        this.store = vanillaOrNew(key);
        synchronized (REGISTRIES) {
            REGISTRIES.put(key.m_135782_(), this);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Registry<T> vanillaOrNew(ResourceKey<Registry<T>> key) {
        for (Field f : BuiltInRegistries.class.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || !Registry.class.isAssignableFrom(f.getType())) continue;
            try {
                Registry<?> r = (Registry<?>) f.get(null);
                if (r != null && r.m_123023_().m_135782_().equals(key.m_135782_())) return (Registry<T>) r;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return new MappedRegistry<>(key);
    }

    /** The registry for this key: a ForgeRegistries one, or one made on first use (creative tabs, chunk generators ...). */
    @SuppressWarnings("unchecked")
    static <T> ForgeRegistry<T> forKey(ResourceKey<? extends Registry<T>> registryKey) {
        ForgeRegistries.init();
        synchronized (REGISTRIES) {
            ForgeRegistry<?> found = REGISTRIES.get(registryKey.m_135782_());
            if (found != null) return (ForgeRegistry<T>) found;
            return new ForgeRegistry<>((ResourceKey<Registry<T>>) registryKey);
        }
    }

    /** Every registry, in creation order (the order GameData fires their registration events). */
    public static List<ForgeRegistry<?>> registries() {
        ForgeRegistries.init();
        synchronized (REGISTRIES) {
            return new ArrayList<>(REGISTRIES.values());
        }
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return key.m_135782_();
    }

    @Override
    public synchronized void register(ResourceLocation id, V value) {
        if (value == null) throw new NullPointerException("Can not register a null value: " + id + " in " + getRegistryName());
        V old = store.m_7745_(id);
        if (old == value) return;
        if (old != null) throw new IllegalStateException("Duplicate registration " + id + " in " + getRegistryName());
        ResourceLocation known = store.m_7981_(value);
        if (known != null) throw new IllegalStateException("Value already registered as " + known + " in " + getRegistryName() + ", can not add it as " + id);
        Registry.m_122965_(store, id, value);
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation id) {
        return store.m_7804_(id);
    }

    @Override
    public synchronized boolean containsValue(V value) {
        return store.m_7981_(value) != null;
    }

    @Override
    public synchronized V getValue(ResourceLocation id) {
        return store.m_7745_(id);
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        return store.m_7981_(value);
    }

    @Override
    public synchronized Collection<V> getValues() {
        List<V> out = new ArrayList<>();
        store.forEach(out::add);
        return Collections.unmodifiableList(out);
    }

    @Override
    public synchronized Optional<Holder<V>> getHolder(V value) {
        return containsValue(value) ? Optional.of(store.m_263177_(value)) : Optional.empty();
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    public synchronized int size() {
        return store.m_6566_().size();
    }

    @Override
    public String toString() {
        return "Registry[" + getRegistryName() + ", " + size() + " entries]";
    }
}
