/*
 * Draws the stab entity through GeckoLib and swaps its texture through a numbered frame sequence
 * as the entity ages. m_5478_ picks the frame from f_19797_, and getRenderType wraps that texture
 * in one render type. preRender scales and rotates the pose stack from the entity's synced values
 * before the GeckoLib parent draws the model.
 */
package net.cysato.imaginarybranch.characters.alice.stab;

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

public class AliceStabRenderer extends GeoEntityRenderer<AliceStabEntity> {

    public AliceStabRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new AliceStabModel());
    }

    @Override
    public ResourceLocation m_5478_(AliceStabEntity animatable) {
        // 1. 获取实体存活的 Tick (tickCount)
        int currentTick = animatable.f_19797_;
        // 2. 游戏 Tick 转换为 帧数 (1-13)
        // 加 1 是因为文件从 frame1 开始。确保最小是 1，最大是 13
        int frame = Math.max(1, Math.min(13, currentTick + 1));
        // 3. 防越界保护
        if (frame > 13) {
            frame = 13;
        }

        // 4. 拼装完整 Resource Location
        return new ResourceLocation("imaginary_branch", "textures/entities/alicestab/stick_frame" + frame + ".png");
    }

    @Override
    public RenderType getRenderType(AliceStabEntity animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        // Every frame texture goes through the same m_110488_ render type.
        return RenderType.m_110488_(texture);
    }

    @Override
    public void preRender(PoseStack poseStack, AliceStabEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // 在父类渲染前修改姿态栈
        int follow_type = animatable.getFollowType();
        float scale = animatable.getScale();
        // The model is drawn at three times the synced scale, so the default scale of 1 renders at
        // size 3.
        poseStack.m_85841_(scale * 3, scale * 3, scale * 3);// 应用实体上存的缩放
        // The steps run in this order: scale, then yaw, then pitch, then roll for type 2 only.
        // Reordering them changes which way the stab points.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-animatable.m_146908_()));// 应用水平朝向
        // Here pitch is applied for every follow type, unlike AliceStrightRenderer, which applies
        // it only for type 1.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(animatable.m_146909_()));// 应用垂直俯仰角
        // 跟随类型 2 时应用翻滚角
        if (follow_type == 2) {
            poseStack.m_252781_(Axis.f_252403_.m_252977_(animatable.getRoll()));
        }

        // 必须调用父类方法，否则 GeckoLib 不会真正渲染
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
