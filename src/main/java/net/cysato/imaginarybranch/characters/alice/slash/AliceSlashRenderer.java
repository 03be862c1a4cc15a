/*
 * Draws AliceSlashEntity with GeckoLib, choosing one of ten numbered texture frames from the
 * entity's age so the slash animates through its textures, and orienting it by synced yaw plus
 * either pitch or roll depending on the follow type.
 */
package net.cysato.imaginarybranch.characters.alice.slash;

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

public class AliceSlashRenderer extends GeoEntityRenderer<AliceSlashEntity> {

    public AliceSlashRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new AliceSlashModel());
    }

    /**
     * Texture depends only on f_19797_, one frame per tick clamped into 1..10.
     */
    @Override
    public ResourceLocation m_5478_(AliceSlashEntity entity) {
        // 基于实体当前存在的tick数决定帧数（0帧时显示第一帧）
        int currentTick = entity.f_19797_;
        // Age 0 gives frame 1, age 4 gives 5, and from age 9 on it stays 10, e.g. age 15 gives
        // min(10, 16) = 10.
        int frame = Math.max(1, Math.min(10, currentTick + 1)); // 第0帧显示第一帧

        // 如果超过10帧，保持显示第10帧
        if (frame > 10) {
            frame = 10;
        }

        // Frame files are expected as slash_frame1.png through slash_frame10.png in this folder.
        return new ResourceLocation("imaginary_branch", "textures/entities/aliceslash/slash_frame" + frame + ".png");
    }

    @Override
    public RenderType getRenderType(AliceSlashEntity animatable, ResourceLocation texture,
                                    @Nullable MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110488_(texture);
    }

    @Override
    public void preRender(PoseStack poseStack, AliceSlashEntity animatable, BakedGeoModel model,
                          MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                          float partialTick, int packedLight, int packedOverlay,
                          float red, float green, float blue, float alpha) {

        int follow_type = animatable.getFollowType();
        float scale = animatable.getScale();

        // Same three-times scale as the rush renderer: scale 0.8 draws at 2.4.
        poseStack.m_85841_(scale*3, scale*3, scale*3);

        // 基础偏航角始终应用，俯仰与翻滚按跟随类型应用
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-animatable.m_146908_()));
        // Pitch only for follow type 1, so types 0 and 2 stay unpitched.
        if (follow_type == 1) {
            poseStack.m_252781_(Axis.f_252529_.m_252977_(animatable.m_146909_()));
        }
        // Roll only for type 2; one int selects at most one of pitch and roll, never both.
        if (follow_type == 2) {
            poseStack.m_252781_(Axis.f_252403_.m_252977_(animatable.getRoll()));
        }

        // Called after the transforms so the model is drawn under them.
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
