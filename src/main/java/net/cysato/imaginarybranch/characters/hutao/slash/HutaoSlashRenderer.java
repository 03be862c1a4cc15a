/*
 * Renders the slash with GeckoLib, switching its texture each tick through a ten-frame sequence
 * and orienting the model from the entity's synced data. The texture method picks a frame from the
 * entity's tick count. preRender scales the pose, applies yaw, and then adds either pitch or roll
 * depending on the follow type before passing control to the base renderer.
 */
package net.cysato.imaginarybranch.characters.hutao.slash;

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

public class HutaoSlashRenderer extends GeoEntityRenderer<HutaoSlashEntity> {

    public HutaoSlashRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new HutaoSlashModel());
    }

    @Override
    public ResourceLocation m_5478_(HutaoSlashEntity animatable) {
        int currentTick = animatable.f_19797_;
        // The frame is the tick count plus one, clamped to 1..10: tick 0 gives slash1.png, tick 4
        // gives slash5.png, and every tick from 9 on stays on slash10.png.
        int frame = Math.max(1, Math.min(10, currentTick + 1));

        if (frame > 10) {
            frame = 10;
        }

        return new ResourceLocation("imaginary_branch", "textures/entities/hutaoslash/slash" + frame + ".png");
    }

    @Override
    public RenderType getRenderType(HutaoSlashEntity animatable, ResourceLocation texture,
                                    @Nullable MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110488_(texture);
    }

    @Override
    public void preRender(PoseStack poseStack, HutaoSlashEntity animatable, BakedGeoModel model,
                          MultiBufferSource bufferSource, VertexConsumer buffer,
                          boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                          float red, float green, float blue, float alpha) {

        int follow_type = animatable.getFollowType();
        float scale = animatable.getScale();
        // Uniform scale comes from synced data; a value of 2 doubles the model on every axis.
        poseStack.m_85841_(scale, scale, scale);
        // Yaw is applied about the Y axis with its sign flipped, and every follow type gets this
        // rotation.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-animatable.m_146908_()));

        // Follow type 1 also tilts the model by its pitch about X; the synced roll is ignored in
        // this mode.
        if (follow_type == 1) {
            poseStack.m_252781_(Axis.f_252529_.m_252977_(animatable.m_146909_()));
        }

        // Follow type 2 rolls about Z by the synced roll and leaves pitch out; any other value,
        // including the default 0, gets yaw only.
        if (follow_type == 2) {
            poseStack.m_252781_(Axis.f_252403_.m_252977_(animatable.getRoll()));
        }

        // The base preRender runs after these pose changes, so the model is drawn with them
        // applied.
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
