/*
 * Maps a character's resource key to fixed GeckoLib model, texture and animation locations in the
 * imaginary_branch namespace; for key demo the model is geo/ib_outer_demo.geo.json. The animatable
 * argument is ignored, so every display sharing one model gets the same three paths.
 */
package net.cysato.imaginarybranch.IB_Outer.renderer;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.GeoModel;

/**
 * 外部角色的资源模型解析。
 *
 * <p>根据渲染定义的资源 key 构造模型、贴图与动画的资源路径。
 */
@OnlyIn(Dist.CLIENT)
public final class IBOuterGeoModel extends GeoModel<IBOuterDisplay> {

    /**
     * Inserted into each path unchanged, so it must already be a valid resource path fragment.
     */
    private final String resourceKey;

    public IBOuterGeoModel(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    @Override
    public ResourceLocation getModelResource(IBOuterDisplay animatable) {
        return new ResourceLocation("imaginary_branch",
                "geo/ib_outer_" + resourceKey + ".geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(IBOuterDisplay animatable) {
        return new ResourceLocation("imaginary_branch",
                "textures/ib_outer_" + resourceKey + ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(IBOuterDisplay animatable) {
        return new ResourceLocation("imaginary_branch",
                "animations/ib_outer_" + resourceKey + ".animation.json");
    }
}
