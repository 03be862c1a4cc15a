// Stand-in for Minecraft's TextureManager.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class TextureManager implements AutoCloseable {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();
    private final ResourceManager resourceManager;
    private int ticks;

    public TextureManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    public void m_174784_(ResourceLocation location) {
        m_118506_(location).m_117966_();
    }

    public void bindForSetup(ResourceLocation location) { m_174784_(location); }

    public void m_118495_(ResourceLocation location, AbstractTexture texture) {
        AbstractTexture previous = byPath.put(location, texture);
        if (previous != null && previous != texture) previous.close();
    }

    public void register(ResourceLocation location, AbstractTexture texture) { m_118495_(location, texture); }

    public AbstractTexture m_118506_(ResourceLocation location) {
        AbstractTexture texture = byPath.get(location);
        if (texture == null) {
            texture = new SimpleTexture(location);
            try {
                texture.m_6704_(resourceManager);
            } catch (IOException e) {
                texture = MissingTextureHolder.MISSING;
            }
            byPath.put(location, texture);
        }
        return texture;
    }

    public AbstractTexture getTexture(ResourceLocation location) { return m_118506_(location); }

    public AbstractTexture m_174786_(ResourceLocation location, AbstractTexture fallback) {
        return byPath.getOrDefault(location, fallback);
    }

    public AbstractTexture getTexture(ResourceLocation location, AbstractTexture fallback) { return m_174786_(location, fallback); }

    public void m_118513_(ResourceLocation location) {
        AbstractTexture texture = byPath.remove(location);
        if (texture != null) texture.close();
    }

    public void release(ResourceLocation location) { m_118513_(location); }

    public void m_7673_() {
        ticks++;
    }

    public void tick() { m_7673_(); }

    public int getTicks() { return ticks; }

    @Override
    public void close() {
        byPath.values().forEach(AbstractTexture::close);
        byPath.clear();
    }

    private static final class MissingTextureHolder {
        static final AbstractTexture MISSING = new DynamicTexture(16, 16, false);
    }
}
