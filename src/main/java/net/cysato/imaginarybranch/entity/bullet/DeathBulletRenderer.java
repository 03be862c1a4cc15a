/*
 * GeckoLib renderer for the death bullet, built on DeathBulletModel. The pose stack is rotated by
 * the entity's two angles before GeckoLib draws the model, and every bullet uses a render type
 * built from its texture alone.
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
 * Draws the death bullet. The model is turned to the flight direction: yaw about Y, then pitch about X.
 */
public class DeathBulletRenderer extends GeoEntityRenderer<DeathBulletEntity> {

    public DeathBulletRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new DeathBulletModel());
        this.f_114477_ = 0.0F;
    }

    @Override
    public RenderType getRenderType(DeathBulletEntity animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110488_(texture);
    }

    /**
     * Both rotations are pushed before super.preRender, so the model is drawn inside the rotated
     * frame. The two multiplications do not commute, so swapping them would tilt the model about a
     * different axis. m_146908_ is negated; m_146909_ is used as is.
     */
    @Override
    public void preRender(PoseStack poseStack, DeathBulletEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-animatable.m_146908_()));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(animatable.m_146909_()));
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
