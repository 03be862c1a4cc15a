/*
 * Draws AliceCraveFiveEntity through GeckoLib using AliceCraveFiveModel. The entity's synced
 * values are turned into pose transforms before the model renders. Scale, yaw and pitch always
 * apply, while roll applies only for follow type 2.
 */
package net.cysato.imaginarybranch.characters.alice.cravefive;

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

public class AliceCraveFiveRenderer extends GeoEntityRenderer<AliceCraveFiveEntity> {
    public AliceCraveFiveRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new AliceCraveFiveModel());
    }

    @Override
    public RenderType getRenderType(AliceCraveFiveEntity animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        // Uses RenderType.m_110488_ with the model texture in place of GeckoLib's default render
        // type.
        return RenderType.m_110488_(texture);
    }

    @Override
    public void preRender(PoseStack poseStack, AliceCraveFiveEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        int follow_type = animatable.getFollowType();
        float scale = animatable.getScale();
        // The stored scale is tripled on all three axes, so a scale of 0.5 draws at 1.5.
        poseStack.m_85841_(scale*3.0F, scale*3.0F, scale*3.0F);

        // Yaw is negated about Axis.f_252436_ and pitch is applied about Axis.f_252529_. Order
        // matters because each rotation composes onto the transforms already on the stack.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-animatable.m_146908_()));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(animatable.m_146909_()));

        // 处理横滚角
        if (follow_type == 2) {
            // Other follow types ignore the stored roll even when it is nonzero.
            poseStack.m_252781_(Axis.f_252403_.m_252977_(animatable.getRoll()));
        }

        // The super call comes last so GeckoLib's own preRender runs with these transforms already
        // on the stack.
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
