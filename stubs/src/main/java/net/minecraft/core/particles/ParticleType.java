// Stand-in for Minecraft's ParticleType.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;

public abstract class ParticleType<T extends ParticleOptions> {
    /**
     * Both arguments are dropped here, while Minecraft's ParticleType stores them.
     */
    protected ParticleType(boolean overrideLimiter, ParticleOptions.Deserializer<T> deserializer) {
    }

    public abstract Codec<T> m_7652_();
}
