/*
 * Renders SYQ ice entities with GeckoLib and an SYQIceModel, resizing each model uniformly by the
 * entity's own getIceScale value before GeckoLib draws it. Like the ice spike renderer, it uses
 * the incoming texture, answers false from m_6512_ and skips frustum culling.
 */
package net.cysato.imaginarybranch.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.cysato.imaginarybranch.client.model.SYQIceModel;
import net.cysato.imaginarybranch.entity.SYQIceEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SYQIceRenderer extends GeoEntityRenderer<SYQIceEntity> {

    public SYQIceRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SYQIceModel());
        this.f_114477_ = 0.0F; 
    }

    @Override
    public void m_7392_(SYQIceEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The pose pushed here is popped after super returns. Without this pair, the scale would
        // carry into whatever is drawn next on the same stack.
        poseStack.m_85836_();
        // 按实体的冰块缩放比例整体缩放模型
        float scale = entity.getIceScale();
        // The same factor on all three axes keeps proportions: 2.0 doubles the model and 0.5
        // halves it.
        poseStack.m_85841_(scale, scale, scale);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }

    @Override
    public RenderType getRenderType(SYQIceEntity animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110488_(texture);
    }

    @Override
    public boolean m_6512_(SYQIceEntity entity) {
        return false;
    }

    @Override
    public boolean m_5523_(SYQIceEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        // Always true, so the entity is drawn regardless of the frustum or the camera position.
        return true;
    }
}
