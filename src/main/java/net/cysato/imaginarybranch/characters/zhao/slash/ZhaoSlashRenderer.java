/*
 * Draws the slash with ZhaoSlashModel, swapping in one of ten texture frames by age. Before the
 * model's own animated pose is applied, it sizes and orients the slash from the entity's synced
 * scale, yaw, pitch and roll.
 */
package net.cysato.imaginarybranch.characters.zhao.slash;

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

public class ZhaoSlashRenderer extends GeoEntityRenderer<ZhaoSlashEntity> {

    public ZhaoSlashRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ZhaoSlashModel());
    }

    @Override
    public ResourceLocation m_5478_(ZhaoSlashEntity animatable) {
        // Frame is tick + 1 clamped to 1..10. Tick 0 shows slash1 and tick 4 shows slash5; tick 9
        // or later stays on slash10, so a default 20-tick slash spends its second half on the last
        // frame.
        int currentTick = animatable.f_19797_;
        int frame = Math.max(1, Math.min(10, currentTick + 1));

        // 顺播10帧
        if (frame > 10) frame = 10;

        return new ResourceLocation("imaginary_branch", "textures/entities/zhaoslash/slash" + frame + ".png");
    }

    @Override
    public RenderType getRenderType(ZhaoSlashEntity animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        // The same render type factory is used for every frame texture.
        return RenderType.m_110488_(texture);
    }

    @Override
    public void preRender(PoseStack poseStack, ZhaoSlashEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {

        // Pitch and roll are applied after the yaw turn, so they tilt about axes already facing
        // the attack direction. Follow type 0 or any value other than 1 and 2 gets yaw only, and
        // the stored pitch and roll are then ignored.
        int follow_type = animatable.getFollowType();
        float scale = animatable.getScale();
        // Uniform scale from the synced value, 1.0 unless spawn set another.
        poseStack.m_85841_(scale, scale, scale);

        // 初始化控制方向的旋转（仅绕 Y 轴，确保刀光始终水平指向攻击方向）
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-animatable.m_146908_()));

        // 1. Pitch：只有当跟随类型为 1 时，才绕 X 轴旋转（支持上挑、下劈）
        if (follow_type == 1) {
            poseStack.m_252781_(Axis.f_252529_.m_252977_(animatable.m_146909_()));
        }

        // 2. Roll：只有当跟随类型为 2 时，才绕 Z 轴旋转（支持角度自定义的侧斩/浮空斩等）
        if (follow_type == 2) {
            poseStack.m_252781_(Axis.f_252403_.m_252977_(animatable.getRoll()));
        }

        // 调用父类的 preRender，应用模型自身的动画逻辑
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
