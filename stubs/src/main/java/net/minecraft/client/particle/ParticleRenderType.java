// Stand-in for Minecraft's ParticleRenderType.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;

import net.minecraft.client.renderer.texture.TextureManager;

public interface ParticleRenderType {
    ParticleRenderType f_107431_ = new Named("PARTICLE_SHEET_TRANSLUCENT");
    ParticleRenderType f_107433_ = new Named("CUSTOM");

    void m_6505_(BufferBuilder builder, TextureManager textureManager);

    void m_6294_(Tesselator tesselator);

    /** The built-in types: they set up no GL state here. */
    final class Named implements ParticleRenderType {
        private final String name;

        private Named(String name) { this.name = name; }

        /**
         * Unlike the game's sheet type, begin does not start the builder and end does not draw the
         * tesselator.
         */
        @Override
        public void m_6505_(BufferBuilder builder, TextureManager textureManager) {
        }

        @Override
        public void m_6294_(Tesselator tesselator) {
        }

        @Override
        public String toString() { return name; }
    }
}
