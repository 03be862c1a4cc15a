// Stand-in for GeckoLib's GeoEntityRenderer.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Entity renderer whose render call feeds GeckoLib's default flow, turning the model to the
 * entity's yaw before walking its bones without drawing them; body rotation, movement and death
 * tilt are simplified compared with GeckoLib's entity renderer.
 */
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected final GeoModel<T> model;
    protected float scaleWidth = 1;
    protected float scaleHeight = 1;
    protected Matrix4f modelRenderTranslations = new Matrix4f();

    public GeoEntityRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model) {
        super(renderManager);
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return this.model;
    }

    @Override
    public long getInstanceId(T animatable) {
        return animatable.m_19879_();
    }

    /** EntityRenderer#getTextureLocation. */
    @Override
    public ResourceLocation m_5478_(T animatable) {
        return this.model.getTextureResource(animatable);
    }

    public ResourceLocation getTextureLocation(T animatable) {
        return m_5478_(animatable);
    }

    @Override
    public List<GeoRenderLayer<T>> getRenderLayers() {
        return this.renderLayers;
    }

    @Override
    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource,
            VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red,
            float green, float blue, float alpha) {
        scaleModelForRender(this.scaleWidth, this.scaleHeight, poseStack, animatable, model, isReRender, partialTick,
                packedLight, packedOverlay);
    }

    /** EntityRenderer#render. */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight) {
        defaultRender(poseStack, entity, bufferSource, null, null, entityYaw, partialTick, packedLight, getPackedOverlay(entity, 0));
    }

    @Override
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType,
            MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick,
            int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        poseStack.m_85836_();
        // GeckoLib interpolates body yaw across the partial tick and passes limb swing values;
        // here the current yaw is used as is, limb swing and its amount stay 0, and moving means
        // the entity's squared horizontal step since last tick exceeds 1.0E-6.
        float lerpYaw = animatable.m_146908_();
        double dx = animatable.m_20185_() - animatable.f_19854_;
        double dz = animatable.m_20189_() - animatable.f_19856_;
        boolean isMoving = dx * dx + dz * dz > 1.0E-6;
        applyRotations(animatable, poseStack, animatable.f_19797_ + partialTick, lerpYaw, partialTick);
        if (!isReRender) {
            AnimationState<T> animationState = new AnimationState<>(animatable, 0, 0, partialTick, isMoving);
            animationState.setData("tick", animatable.getTick(animatable) + partialTick);
            this.model.handleAnimations(animatable, getInstanceId(animatable), animationState);
        }
        this.modelRenderTranslations = new Matrix4f(poseStack.m_85850_().m_252922_());
        GeoRenderer.super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender,
                partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        poseStack.m_85849_();
    }

    /** Turns the model to the entity's yaw; dying living entities tip over by getDeathMaxRotation. */
    protected void applyRotations(T animatable, PoseStack poseStack, float ageInTicks, float rotationYaw,
            float partialTick) {
        float yawRadians = (float) Math.toRadians(180f - rotationYaw);
        poseStack.m_85850_().m_252922_().rotateY(yawRadians);
        poseStack.m_85850_().m_252943_().rotateY(yawRadians);
        if (animatable instanceof LivingEntity living && living.m_21224_()) {
            // The full death angle applies as soon as the entity is dead or dying, unlike
            // GeckoLib, which grows the tilt over the death time.
            float deathRadians = (float) Math.toRadians(getDeathMaxRotation(animatable));
            poseStack.m_85850_().m_252922_().rotateZ(deathRadians);
            poseStack.m_85850_().m_252943_().rotateZ(deathRadians);
        }
    }

    protected float getDeathMaxRotation(T animatable) {
        return 90f;
    }

    /**
     * Always gives one fixed overlay and ignores u and the entity's hurt or death state, unlike
     * GeckoLib, which packs those into the overlay for living entities.
     */
    public int getPackedOverlay(T animatable, float u) {
        return OverlayTexture.f_118083_;
    }
}
