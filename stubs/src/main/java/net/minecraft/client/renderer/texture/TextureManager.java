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

    public void m_118495_(ResourceLocation location, AbstractTexture texture) {
        AbstractTexture previous = byPath.put(location, texture);
        if (previous != null && previous != texture) previous.close();
    }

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

    /**
     * Only counts ticks; the game also ticks its animated textures.
     */
    public void m_7673_() {
        ticks++;
    }

    public void tick() { m_7673_(); }

    @Override
    public void close() {
        byPath.values().forEach(AbstractTexture::close);
        byPath.clear();
    }

    private static final class MissingTextureHolder {
        static final AbstractTexture MISSING = new DynamicTexture(16, 16, false);
    }
}
