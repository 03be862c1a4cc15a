// Stand-in for Minecraft's ParticleEngine (keeps providers and live particles, ticks them and hands them the frame's buffer).
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final Map<ParticleType<?>, MutableSpriteSet> spriteSets = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private ClientLevel level;

    public void m_107342_(ClientLevel level) {
        this.level = level;
        particles.clear();
    }

    public <T extends ParticleOptions> void m_107378_(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    public <T extends ParticleOptions> void m_107381_(ParticleType<T> type, ParticleEngine.SpriteParticleRegistration<T> registration) {
        MutableSpriteSet sprites = new MutableSpriteSet();
        spriteSets.put(type, sprites);
        providers.put(type, registration.m_107419_(sprites));
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle m_107370_(T options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.m_6012_());
        if (provider == null || level == null) return null;
        Particle particle = provider.m_6966_(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) m_107344_(particle);
        return particle;
    }

    /**
     * Adds straight to the live list, unlike the game, which queues a new particle and only makes
     * it live on the next tick.
     */
    public void m_107344_(Particle particle) {
        particles.add(particle);
    }

    /**
     * No cap is kept on live particles here, where the game keeps at most 16384 of each render
     * type.
     */
    public void m_107388_() {
        for (Particle p : new ArrayList<>(particles)) {
            m_107393_(p);
            if (!p.m_107276_()) particles.remove(p);
        }
    }

    /** Renders each live particle into the tesselator's buffer, between its render type's begin and end, as the game does. */
    public void m_107336_(PoseStack poseStack, MultiBufferSource.BufferSource buffers, LightTexture lightTexture, Camera camera,
            float partialTick, Frustum frustum) {
        Tesselator tesselator = Tesselator.m_85913_();
        for (Particle particle : new ArrayList<>(particles)) {
            ParticleRenderType type = particle.m_7556_();
            if (type != null) type.m_6505_(tesselator.m_85915_(), Minecraft.m_91087_().m_91097_());
            particle.m_5744_(tesselator.m_85915_(), camera, partialTick);
            if (type != null) type.m_6294_(tesselator);
        }
    }

    private void m_107393_(Particle particle) {
        particle.m_5989_();
    }

    private void tickParticle(Particle particle) {
        m_107393_(particle);
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }

    public static class MutableSpriteSet implements SpriteSet {
        private List<TextureAtlasSprite> sprites = new ArrayList<>();

        /**
         * Sprites are never added to this list in the stub, so both getters give null; in the game
         * the set is filled when the particle atlas loads.
         */
        @Override
        public TextureAtlasSprite m_5819_(int age, int lifetime) {
            if (sprites.isEmpty()) return null;
            return sprites.get(Math.min(sprites.size() - 1, age * (sprites.size() - 1) / Math.max(1, lifetime)));
        }

        @Override
        public TextureAtlasSprite m_213979_(RandomSource random) {
            return sprites.isEmpty() ? null : sprites.get(random.m_188503_(sprites.size()));
        }
    }
}
