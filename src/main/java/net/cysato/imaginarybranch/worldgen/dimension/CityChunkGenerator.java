/*
 * Builds a flat slab as this dimension's terrain. In every column of each chunk it writes bedrock
 * at y -64 and tuff from y -63 to -1, which leaves y 0 and above empty. The codec stores only the
 * biome source and decodes through the single-argument constructor. The remaining generation hooks
 * have empty bodies and add nothing. The height queries return fixed numbers whatever the
 * position, and the noise column is empty, so they do not describe the slab.
 */
package net.cysato.imaginarybranch.worldgen.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

public class CityChunkGenerator extends ChunkGenerator {
    /**
     * Serializes one field, "biome_source", and passes it straight to the constructor on decode,
     * so the generator has no other persisted settings.
     */
    public static final Codec<CityChunkGenerator> CODEC = RecordCodecBuilder.create(
            instance -> instance.group(
                    BiomeSource.f_47888_.fieldOf("biome_source").forGetter(ChunkGenerator::m_62218_)
            ).apply(instance, instance.stable((Function<BiomeSource, CityChunkGenerator>) CityChunkGenerator::new))
    );

    public CityChunkGenerator(BiomeSource biomeSource) {
        super(biomeSource);
    }

    @Override
    protected Codec<? extends ChunkGenerator> m_6909_() {
        return CODEC;
    }

    @Override
    public CompletableFuture<ChunkAccess> m_213974_(Executor executor, Blender blender, RandomState random, StructureManager structureManager, ChunkAccess chunk) {
        // The two states are looked up once and reused for every block write below.
        BlockState bedrock = Blocks.f_50752_.m_49966_();
        BlockState tuff = Blocks.f_152496_.m_49966_();

        // One position object is reused for all writes in the chunk. That is 256 columns × 64
        // blocks (1 bedrock + 63 tuff) = 16384 writes.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        // x and z are chunk-local (0..15), so the same slab repeats in every chunk whatever its
        // world position.
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // -64 set bedrock
                chunk.m_6978_(pos.m_122178_(x, -64, z), bedrock, false);
                // -63 to -1 set tuff
                for (int y = -63; y <= -1; y++) {
                    chunk.m_6978_(pos.m_122178_(x, y, z), tuff, false);
                }
            }
        }

        // All the work happens synchronously on the calling thread, so the result is an already
        // completed future.
        return CompletableFuture.completedFuture(chunk);
    }

    @Override
    public void m_214194_(WorldGenRegion level, StructureManager structureManager, RandomState random, ChunkAccess chunk) {
    }

    @Override
    public void m_213679_(WorldGenRegion level, long seed, RandomState random, BiomeManager biomeManager, StructureManager structureManager, ChunkAccess chunk, GenerationStep.Carving step) {
    }

    @Override
    public void m_6929_(WorldGenRegion level) {
    }

    // Dimension limits: -64 to 319 (max_y = 319, min_y = -64)
    @Override
    public int m_6331_() { return 384; } // Max generation height (319 - (-64) + 1)

    @Override
    public int m_6337_() { return 0; } // Sea level

    @Override
    public int m_142062_() { return -64; } // Min Y

    @Override
    public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        // Every column and heightmap type reports 0, one above the top tuff layer at y -1. Blocks
        // added later by features are not reflected here.
        return 0; // Base height
    }

    @Override
    public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor heightAccessor, RandomState random) {
        // Reports no blocks for any column, even though the slab exists below y 0.
        return new NoiseColumn(0, new BlockState[0]);
    }

    @Override
    public void m_213600_(List<String> info, RandomState random, BlockPos pos) {
    }
}
