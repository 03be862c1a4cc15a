// Stand-in for Minecraft's BuiltInRegistries.
package net.minecraft.core.registries;

import com.mojang.serialization.Codec;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkGenerator;

public final class BuiltInRegistries {
    public static final Registry<SoundEvent> SOUND_EVENT = create(Registries.SOUND_EVENT);
    public static final Registry<Item> ITEM = create(Registries.ITEM);
    public static final Registry<Block> BLOCK = create(Registries.BLOCK);
    public static final Registry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE);
    public static final Registry<MobEffect> f_256974_ = create(Registries.MOB_EFFECT);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = create(Registries.PARTICLE_TYPE);
    public static final Registry<Codec<? extends ChunkGenerator>> CHUNK_GENERATOR = create(Registries.CHUNK_GENERATOR);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB);

    private BuiltInRegistries() {}

    /**
     * Each registry starts empty here, while Minecraft's built-in registries come filled with the
     * vanilla entries.
     */
    private static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key) {
        return new MappedRegistry<>(key);
    }
}
