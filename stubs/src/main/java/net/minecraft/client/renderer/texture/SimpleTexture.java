// Stand-in for Minecraft's SimpleTexture.
package net.minecraft.client.renderer.texture;

import java.io.FileNotFoundException;
import java.io.IOException;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class SimpleTexture extends AbstractTexture {
    protected final ResourceLocation f_118129_;

    public SimpleTexture(ResourceLocation location) {
        this.f_118129_ = location;
    }

    @Override
    public void m_6704_(ResourceManager resourceManager) throws IOException {
        // Only checks existence, skipped on null manager; no image is read.
        if (resourceManager != null && resourceManager.m_213713_(f_118129_).isEmpty()) {
            throw new FileNotFoundException(f_118129_.toString());
        }
        m_117963_();
    }
}
