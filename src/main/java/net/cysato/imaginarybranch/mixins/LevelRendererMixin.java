/*
 * Hooks LevelRenderer.renderLevel for three jobs. It wraps the whole render in visual bullet time
 * when BulletTimeController asks for it, and it draws the camera's entity into the view when
 * InternalRealCameraCompat is active. It also lets a player capability flag hide chunk geometry.
 * The first-person pass renders the entity into a FirstPersonModelBuffer and then replays that
 * buffer into the client's buffer source.
 */
package net.cysato.imaginarybranch.mixins;

import com.mojang.blaze3d.vertex.PoseStack;

import net.cysato.imaginarybranch.bullettime.BulletTimeClock;
import net.cysato.imaginarybranch.bullettime.BulletTimeController;
import net.cysato.imaginarybranch.client.InternalRealCameraCompat;
import net.cysato.imaginarybranch.client.firstperson.FirstPersonModelBuffer;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public abstract class LevelRendererMixin {
    /**
     * Pairs with the return hook below, which pops only under the same shouldOverrideMillis check.
     */
    @Inject(method = "renderLevel", at = @At("HEAD"))
    private void imaginaryBranch$beginVisualBulletTime(PoseStack poseStack, float partialTick, long finishNanoTime,
            boolean renderBlockOutline, Camera camera, GameRenderer gameRenderer, LightTexture lightTexture,
            Matrix4f projectionMatrix, CallbackInfo ci) {
        if (BulletTimeController.shouldOverrideMillis())
            BulletTimeClock.pushVisualBulletTime();
    }

    @Inject(method = "renderLevel", at = @At("RETURN"))
    private void imaginaryBranch$endVisualBulletTime(PoseStack poseStack, float partialTick, long finishNanoTime,
            boolean renderBlockOutline, Camera camera, GameRenderer gameRenderer, LightTexture lightTexture,
            Matrix4f projectionMatrix, CallbackInfo ci) {
        if (BulletTimeController.shouldOverrideMillis())
            BulletTimeClock.popVisualBulletTime();
    }

    /**
     * Injects just before the first endLastBatch call inside renderLevel; ordinal 0 selects that
     * first call.
     */
    @Inject(method = "renderLevel", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/MultiBufferSource$BufferSource;endLastBatch()V", ordinal = 0))
    private void imaginaryBranch$renderFirstPersonCharacter(PoseStack poseStack, float partialTick,
            long finishNanoTime, boolean renderBlockOutline, Camera camera, GameRenderer gameRenderer,
            LightTexture lightTexture, Matrix4f projectionMatrix, CallbackInfo ci) {
        Minecraft minecraft = Minecraft.m_91087_();
        Entity renderViewEntity = camera.m_90592_();
        // Returns early unless the m_92176_().m_90612_() check passes and the compat layer is
        // active for the camera's entity. This is the same condition GameRendererMixin uses for
        // picking.
        if (!minecraft.f_91066_.m_92176_().m_90612_() || !InternalRealCameraCompat.isActive(renderViewEntity))
            return;
        Vec3 cameraPos = camera.m_90583_();
        FirstPersonModelBuffer vertexConsumer = new FirstPersonModelBuffer();
        // The flag read by m_20145_ is set to false with m_6842_ for the draw, and the finally
        // block restores it. An exception during rendering therefore cannot leave the entity with
        // a changed value.
        boolean wasInvisible = renderViewEntity.m_20145_();
        renderViewEntity.m_6842_(false);
        try {
            // Calls the shadowed m_109517_ with the camera coordinates and with the buffer as its
            // MultiBufferSource. It then replays the buffer into m_91269_().m_110104_(), passing
            // the disablingDepth result for this entity.
            this.m_109517_(renderViewEntity, cameraPos.f_82479_, cameraPos.f_82480_, cameraPos.f_82481_, partialTick,
                    poseStack, vertexConsumer);
            vertexConsumer.replay(minecraft.m_91269_().m_110104_(),
                    InternalRealCameraCompat.disablingDepth(renderViewEntity));
        } finally {
            renderViewEntity.m_6842_(wasInvisible);
        }
    }

    // ==========================================================
    // 无端消失 (开启隐藏世界霸体模式)
    // ==========================================================

    @Inject(method = "renderChunkLayer", at = @At("HEAD"), cancellable = true)
    private void onRenderChunkLayer(net.minecraft.client.renderer.RenderType pRenderType,
                                    com.mojang.blaze3d.vertex.PoseStack pPoseStack,
                                    double pCameraX, double pCameraY, double pCameraZ,
                                    org.joml.Matrix4f pProjectionMatrix,
                                    org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        // Cancelling at the head skips this call's RenderType layer entirely; each layer call
        // checks the flag again.
        if (isHideWorldEnabled()) {
            ci.cancel(); // 拦截宏观方块几何体的渲染
        }
    }

    private void onRenderBlockEntities(com.mojang.blaze3d.vertex.PoseStack pPoseStack,
                                       net.minecraft.client.renderer.MultiBufferSource pBufferSource,
                                       net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher pBlockEntityRenderDispatcher,
                                       double pCamX, double pCamY, double pCamZ,
                                       org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        if (isHideWorldEnabled()) {
            ci.cancel(); // 拦截方块实体（箱子、粒子效果生成器和附魔台等）的渲染
        }
    }

    /**
     * Reads Hide_World_Blocks from the PLAYER_VARIABLES_CAPABILITY of f_91074_. It returns false
     * when f_91074_ is null or the capability is absent.
     */
    private boolean isHideWorldEnabled() {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            return mc.f_91074_.getCapability(net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).map(vars -> vars.Hide_World_Blocks).orElse(false);
        }
        return false;
    }

    /**
     * Shadowed so that the first-person hook can call this LevelRenderer's own m_109517_.
     */
    @Shadow
    protected abstract void m_109517_(Entity pEntity, double pCamX, double pCamY, double pCamZ,
            float pPartialTick, PoseStack pPoseStack, MultiBufferSource pBufferSource);
}
