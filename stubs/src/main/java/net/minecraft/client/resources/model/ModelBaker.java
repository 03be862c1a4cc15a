// Stand-in for Minecraft's ModelBaker.
package net.minecraft.client.resources.model;

import java.util.function.Function;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

public interface ModelBaker {
    BakedModel m_245240_(ResourceLocation location, ModelState state);

    default BakedModel bake(ResourceLocation location, ModelState state) { return m_245240_(location, state); }

    Function<Material, TextureAtlasSprite> getModelTextureGetter();
}
