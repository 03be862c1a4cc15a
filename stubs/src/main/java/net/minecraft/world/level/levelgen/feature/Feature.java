// Stand-in for Minecraft's Feature.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    private final Codec<FC> configCodec;

    public Feature(Codec<FC> codec) { this.configCodec = codec; }

    /**
     * Returns the config codec, unlike Minecraft's ConfiguredFeature codec.
     */
    public Codec<FC> configuredCodec() { return configCodec; }

    public abstract boolean m_142674_(FeaturePlaceContext<FC> context);

}
