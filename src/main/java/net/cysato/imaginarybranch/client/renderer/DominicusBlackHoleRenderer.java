/*
 * Keeps the black hole entity in the render pass from every camera angle while drawing nothing for
 * it: m_7392_ is empty and f_114477_ is 0f.
 */
package net.cysato.imaginarybranch.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.cysato.imaginarybranch.entity.DominicusBlackHoleEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class DominicusBlackHoleRenderer extends EntityRenderer<DominicusBlackHoleEntity> {
    public DominicusBlackHoleRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0f;
    }

    @Override
    public void m_7392_(DominicusBlackHoleEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // 黑洞本身不绘制任何内容
    }

    @Override
    public boolean m_5523_(DominicusBlackHoleEntity entity, Frustum frustum, double x, double y, double z) {
        // Returns true without looking at the frustum or the coordinates, so the entity is never
        // culled, even when it is far off-screen.
        return true;
    }

    @Override
    public ResourceLocation m_5478_(DominicusBlackHoleEntity entity) { return null; }
}
