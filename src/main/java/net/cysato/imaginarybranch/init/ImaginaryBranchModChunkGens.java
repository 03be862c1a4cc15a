/*
 * Defers registration of one chunk generator codec, CityChunkGenerator.CODEC, under the name
 * city_generator in the imaginary_branch namespace.
 */
package net.cysato.imaginarybranch.init;

import com.mojang.serialization.Codec;

import net.cysato.imaginarybranch.worldgen.dimension.CityChunkGenerator;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * 自定义 ChunkGenerator 注册。
 *
 * <p>使用 {@link DeferredRegister} 注册到 ChunkGenerator 编解码器注册表，
 * 在 JSON 中通过 {@code "type": "imaginary_branch:city_generator"} 引用。</p>
 */
public class ImaginaryBranchModChunkGens {

	/**
	 * This class exposes REGISTRY without a register helper, so the caller must attach it to the
	 * mod event bus for the entry to exist.
	 */
	public static final DeferredRegister<Codec<? extends ChunkGenerator>> REGISTRY =
			DeferredRegister.create(Registries.f_256783_, "imaginary_branch");

	/**
	 * The supplier returns the existing static codec rather than building a new one, so the
	 * registered entry is that same object.
	 */
	public static final RegistryObject<Codec<? extends ChunkGenerator>> CITY_GEN =
			REGISTRY.register("city_generator", () -> CityChunkGenerator.CODEC);

}
