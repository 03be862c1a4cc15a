/*
 * Holds registry keys for three mod dimensions, each one a level key paired with a dimension type
 * key in the imaginary_branch namespace. Other code compares a level's key to these constants, for
 * example with == in BjDimensionFlight.
 */
package net.cysato.imaginarybranch.dimension;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class ImaginaryDimensions {
    // --- 零号矩阵 ---
    public static final ResourceKey<Level> MATRIX_ZERO_KEY = ResourceKey.m_135785_(
            Registries.f_256858_,
            new ResourceLocation("imaginary_branch", "matrix_zero")
    );
    /**
     * Type keys live in a different registry from level keys, and each uses the level's base name
     * plus a _type suffix.
     */
    public static final ResourceKey<DimensionType> MATRIX_ZERO_TYPE = ResourceKey.m_135785_(
            Registries.f_256787_,
            new ResourceLocation("imaginary_branch", "matrix_zero_type")
    );

    // --- BJ 维度 ---
    public static final ResourceKey<Level> BJ_DIMENSION = ResourceKey.m_135785_(
            Registries.f_256858_,
            new ResourceLocation("imaginary_branch", "bj_dimension")
    );
    public static final ResourceKey<DimensionType> BJ_DIMENSION_TYPE = ResourceKey.m_135785_(
            Registries.f_256787_,
            new ResourceLocation("imaginary_branch", "bj_dimension_type")
    );

    // --- 破碎城市维度 ---
    public static final ResourceKey<Level> BROKEN_CITY = ResourceKey.m_135785_(
            Registries.f_256858_,
            new ResourceLocation("imaginary_branch", "broken_city")
    );
    public static final ResourceKey<DimensionType> BROKEN_CITY_TYPE = ResourceKey.m_135785_(
            Registries.f_256787_,
            new ResourceLocation("imaginary_branch", "broken_city_type")
    );
}
