package net.cysato.imaginarybranch.characters.betterrender;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/**
 * 优化角色渲染器
 * 继承 OptimizedGeoRenderer
 * 纹理由 GeoModel 提供
 */
public class FastCharacterRenderer<T extends GeoAnimatable> extends OptimizedGeoRenderer<T> {

    public FastCharacterRenderer(GeoModel<T> model, boolean isStaticTexture) {
        super(model, isStaticTexture);
    }

    public FastCharacterRenderer(GeoModel<T> model, boolean isStaticTexture, boolean backfaceCulling) {
        super(model, isStaticTexture, backfaceCulling);
    }

    @Override
    public ResourceLocation getTextureLocation(T animatable) {
        // The model gets the animatable on each call, so one renderer can serve instances that use
        // different textures.
        return this.model.getTextureResource(animatable);
    }
}
