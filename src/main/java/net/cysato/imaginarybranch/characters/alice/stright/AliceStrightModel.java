/*
 * Gives GeckoLib the straight slash geometry file, plus a texture and animation file named after
 * the zhao slash effect.
 */
package net.cysato.imaginarybranch.characters.alice.stright;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class AliceStrightModel extends GeoModel<AliceStrightEntity> {
    @Override
    public ResourceLocation getModelResource(AliceStrightEntity object) {
        // 模型 JSON
        return new ResourceLocation("imaginary_branch", "geo/alice_stright.geo.json");
    }

    /**
     * AliceStrightRenderer.m_5478_ returns its own frame path and does not return this one.
     */
    @Override
    public ResourceLocation getTextureResource(AliceStrightEntity object) {
        // 兜底贴图，渲染器会改用动画帧贴图
        return new ResourceLocation("imaginary_branch", "textures/entities/zhao_slash.png");
    }

    /**
     * The file needs an animation named idle, the only animation the entity's controller requests.
     */
    @Override
    public ResourceLocation getAnimationResource(AliceStrightEntity object) {
        // 动画文件
        return new ResourceLocation("imaginary_branch", "animations/zhao_slash.animation.json");
    }
}
