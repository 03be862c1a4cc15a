/*
 * Draws AliceRushEntity with GeckoLib through AliceRushModel, using a render type built from the
 * texture, and before each draw scales and rotates the pose stack from the entity's synced scale,
 * yaw, pitch and roll.
 */
package net.cysato.imaginarybranch.characters.alice.rush;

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

public class AliceRushRenderer extends GeoEntityRenderer<AliceRushEntity> {

    public AliceRushRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new AliceRushModel());
    }

    @Override
    public RenderType getRenderType(AliceRushEntity animatable, ResourceLocation texture,
                                    @Nullable MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110488_(texture);
    }

    @Override
    public void preRender(PoseStack poseStack, AliceRushEntity animatable, BakedGeoModel model,
                          MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                          float partialTick, int packedLight, int packedOverlay,
                          float red, float green, float blue, float alpha) {

        int follow_type = animatable.getFollowType();
        float scale = animatable.getScale();

        // The model is drawn at three times the synced scale, so scale 1.0 gives a factor of 3 on
        // every axis and 0.5 gives 1.5.
        poseStack.m_85841_(scale*3, scale*3, scale*3);

        // 始终应用偏航与俯仰
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-animatable.m_146908_()));
        // Unlike AliceSlashRenderer, pitch is applied for every follow type, after the yaw turn.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(animatable.m_146909_()));
        // Roll comes last and only for follow type 2; any other value ignores the synced roll.
        if (follow_type == 2) {
            poseStack.m_252781_(Axis.f_252403_.m_252977_(animatable.getRoll()));
        }

        // Called after the scale and rotations so the model is drawn under the transformed pose.
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
