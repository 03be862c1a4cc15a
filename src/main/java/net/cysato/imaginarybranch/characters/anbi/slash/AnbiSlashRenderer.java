/*
 * Draws AnbiSlashEntity through GeckoLib with AnbiSlashModel, but picks a texture frame from the
 * entity's age and applies its own scale and rotations before the base pre-render step. Scale,
 * follow type and roll come from the entity's synced data, so the values chosen at spawn decide
 * size and orientation here.
 */
package net.cysato.imaginarybranch.characters.anbi.slash;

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

public class AnbiSlashRenderer extends GeoEntityRenderer<AnbiSlashEntity> {
    public AnbiSlashRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new AnbiSlashModel());
    }

    @Override
    public ResourceLocation m_5478_(AnbiSlashEntity animatable) {
        // The frame follows f_19797_: 0 gives anbi_slash1.png, 4 gives anbi_slash5.png, and 9 or
        // more stays on anbi_slash10.png.
        int currentTick = animatable.f_19797_;
        int frame = Math.max(1, Math.min(10, currentTick + 1));
        if (frame > 10) frame = 10;
        return new ResourceLocation("imaginary_branch", "textures/entities/anbislash/anbi_slash" + frame + ".png");
    }

    @Override
    public RenderType getRenderType(AnbiSlashEntity animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110488_(texture);
    }

    @Override
    public void preRender(PoseStack poseStack, AnbiSlashEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {

        int follow_type = animatable.getFollowType();
        float scale = animatable.getScale();

        // Uniform scale is three times the synced value, so a scale of 0.5 draws at 1.5.
        poseStack.m_85841_(scale * 3.0f, scale * 3.0f, scale * 3.0f);

        // Yaw is negated and applied first, so a later pitch or roll turns within the already
        // yawed frame.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-animatable.m_146908_()));

        // Follow type 0, the default, and any value other than 1 or 2 get yaw only.
        if (follow_type == 1) {
            poseStack.m_252781_(Axis.f_252529_.m_252977_(animatable.m_146909_()));
        }
        if (follow_type == 2) {
            poseStack.m_252781_(Axis.f_252403_.m_252977_(animatable.getRoll()));
        }

        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
