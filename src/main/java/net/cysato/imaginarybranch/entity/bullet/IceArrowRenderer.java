/*
 * GeckoLib renderer for the ice arrow, built on IceArrowModel. It turns the model by the entity's
 * m_146908_ and m_146909_ angles before drawing, and it chooses the render type from the texture
 * only, ignoring the buffer source and the partial tick.
 */
package net.cysato.imaginarybranch.entity.bullet;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Draws March 7th's ice arrow. The model is turned to the flight direction: yaw about Y, then pitch about X.
 */
public class IceArrowRenderer extends GeoEntityRenderer<IceArrowEntity> {

    public IceArrowRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new IceArrowModel());
        this.f_114477_ = 0.0F;
    }

    @Override
    public RenderType getRenderType(IceArrowEntity animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110488_(texture);
    }

    /**
     * The order of the rotations matters: the first is applied about the Y axis and the second
     * about X in the already turned frame, and swapping them changes the final orientation. Both
     * must precede super.preRender, or the model would be drawn unrotated.
     */
    @Override
    public void preRender(PoseStack poseStack, IceArrowEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-animatable.m_146908_()));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(animatable.m_146909_()));
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
