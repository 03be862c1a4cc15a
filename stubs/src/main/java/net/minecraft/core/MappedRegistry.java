// Stand-in for Minecraft's MappedRegistry.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();
    private final Map<ResourceLocation, List<String>> fileTags = new java.util.concurrent.ConcurrentHashMap<>();

    private final java.util.function.Function<ResourceKey<T>, T> loader;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    /** The loader stands in for data-pack entries: a missing key asked for by getHolderOrThrow is built by it. */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, java.util.function.Function<ResourceKey<T>, T> loader) {
        this.key = key;
        this.loader = loader;
    }

    /**
     * A repeated key or value silently replaces the earlier entry here. Minecraft's MappedRegistry
     * rejects duplicate keys with IllegalStateException and refuses any registration once it is
     * frozen.
     */
    public synchronized T m_255290_(ResourceKey<T> entryKey, T value) {
        Holder.Reference<T> ref = new Holder.Reference<>(this, entryKey, value);
        byId.put(entryKey.m_135782_(), ref);
        byValue.put(value, ref);
        return value;
    }

    boolean isInTag(T value, TagKey<T> tag) {
        Set<T> set = tags.get(tag);
        if (set != null && set.contains(value)) return true;
        ResourceLocation id = m_7981_(value);
        // Membership is worked out here from tag files on the class path on first use. Minecraft
        // instead binds tags to holders when data packs load.
        return id != null && tagIds(tag.location(), new HashSet<>()).contains(id);
    }

    /** Ids listed by data/<ns>/tags/<registry folder>/<path>.json on the class path, with nested "#tag" entries expanded. */
    private Set<ResourceLocation> tagIds(ResourceLocation tag, Set<ResourceLocation> seen) {
        if (!seen.add(tag)) return Set.of();
        Set<ResourceLocation> ids = new HashSet<>();
        for (String entry : fileTags.computeIfAbsent(tag, this::readTagFile)) {
            if (entry.startsWith("#")) ids.addAll(tagIds(new ResourceLocation(entry.substring(1)), seen));
            else ids.add(new ResourceLocation(entry));
        }
        return ids;
    }

    private List<String> readTagFile(ResourceLocation tag) {
        // Minecraft 1.20.1 keeps the plural folder names of its five oldest tag folders.
        String folder = key.m_135782_().m_135815_();
        if (List.of("block", "entity_type", "fluid", "game_event", "item").contains(folder)) folder += "s";
        String path = "data/" + tag.m_135827_() + "/tags/" + folder + "/" + tag.m_135815_() + ".json";
        List<String> entries = new ArrayList<>();
        try (java.io.InputStream in = MappedRegistry.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return entries;
            com.google.gson.JsonObject json = com.google.gson.JsonParser.parseReader(
                    new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            for (com.google.gson.JsonElement e : json.getAsJsonArray("values")) {
                entries.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString());
            }
        } catch (Exception e) {
            entries.clear();
        }
        return entries;
    }

    public ResourceKey<? extends Registry<T>> m_123023_() { return key; }

    public ResourceLocation m_7981_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.m_205785_().m_135782_();
    }

    public T m_7745_(ResourceLocation id) {
        Holder.Reference<T> ref = id == null ? null : byId.get(id);
        return ref == null ? null : ref.m_203334_();
    }

    public boolean m_7804_(ResourceLocation id) { return byId.containsKey(id); }

    public Set<ResourceLocation> m_6566_() { return java.util.Collections.unmodifiableSet(byId.keySet()); }

    public Holder<T> m_263177_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.m_205709_(value);
    }

    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> entryKey) {
        return Optional.ofNullable(byId.get(entryKey.m_135782_()));
    }

    @Override
    public synchronized Holder.Reference<T> m_246971_(ResourceKey<T> entryKey) {
        if (loader != null && !byId.containsKey(entryKey.m_135782_())) m_255290_(entryKey, loader.apply(entryKey));
        return Registry.super.m_246971_(entryKey);
    }

    public Iterator<T> iterator() {
        return byId.values().stream().map(Holder.Reference::m_203334_).iterator();
    }
}
