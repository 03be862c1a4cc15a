/*
 * Draws the straight slash through GeckoLib, stepping its texture through twelve numbered frames
 * as the entity ages. m_5478_ derives the frame from f_19797_, and getRenderType uses one render
 * type for every frame. preRender scales and turns the pose stack by the follow type before
 * calling the GeckoLib parent. Unlike the stab renderer, pitch is applied here only for follow
 * type 1.
 */
package net.cysato.imaginarybranch.characters.alice.stright;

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

public class AliceStrightRenderer extends GeoEntityRenderer<AliceStrightEntity> {

    public AliceStrightRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new AliceStrightModel());
    }

    @Override
    public ResourceLocation m_5478_(AliceStrightEntity animatable) {
        // 1. 获取实体存活的 Tick (tickCount)
        int currentTick = animatable.f_19797_;

        // 2. 游戏 Tick 转换为 帧数 (1-12)
        // 加 1 是因为文件从第 1 帧开始。确保最小是 1，最大是 12
        int frame = Math.max(1, Math.min(12, currentTick + 1));

        // 3. 防越界保护
        if (frame > 12) {
            frame = 12;
        }

        // 4. 拼装完整 Resource Location
        return new ResourceLocation("imaginary_branch", "textures/entities/alicestright/alice_stright" + frame + ".png");
    }

    @Override
    public RenderType getRenderType(AliceStrightEntity animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        // Every frame texture is wrapped in the same m_110488_ render type.
        return RenderType.m_110488_(texture);
    }

    @Override
    public void preRender(PoseStack poseStack, AliceStrightEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // 在父类渲染前修改姿态栈
        int follow_type = animatable.getFollowType();
        float scale = animatable.getScale();
        // Renders at three times the synced scale; a scale of 0.5 gives 1.5.
        poseStack.m_85841_(scale * 3, scale * 3, scale * 3);// 应用实体上存的缩放
        // Yaw is applied for every follow type, so type 0 gets yaw only: no pitch and no roll.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-animatable.m_146908_()));// 应用水平朝向
        // 跟随类型 1 应用俯仰角，类型 2 应用翻滚角
        if (follow_type == 1) {
            poseStack.m_252781_(Axis.f_252529_.m_252977_(animatable.m_146909_()));
        }
        if (follow_type == 2) {
            poseStack.m_252781_(Axis.f_252403_.m_252977_(animatable.getRoll()));
        }

        // 必须调用父类方法，否则 GeckoLib 不会真正渲染
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
