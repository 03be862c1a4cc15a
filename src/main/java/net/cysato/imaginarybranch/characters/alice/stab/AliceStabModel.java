/*
 * Tells GeckoLib which geometry, texture and animation files to use for the stab entity.
 */
package net.cysato.imaginarybranch.characters.alice.stab;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class AliceStabModel extends GeoModel<AliceStabEntity> {
    @Override
    public ResourceLocation getModelResource(AliceStabEntity object) {
        // 模型 JSON
        return new ResourceLocation("imaginary_branch", "geo/alice_stab.geo.json");
    }

    /**
     * AliceStabRenderer.m_5478_ builds its own frame path and does not return this one.
     */
    @Override
    public ResourceLocation getTextureResource(AliceStabEntity object) {
        // 兜底贴图，渲染器会改用动画帧贴图
        return new ResourceLocation("imaginary_branch", "textures/entities/zhao_slash.png");
    }

    /**
     * The animation file must contain an animation named idle, because that is the only name the
     * entity's controller plays.
     */
    @Override
    public ResourceLocation getAnimationResource(AliceStabEntity object) {
        // 动画文件
        return new ResourceLocation("imaginary_branch", "animations/zhao_slash.animation.json");
    }
}
