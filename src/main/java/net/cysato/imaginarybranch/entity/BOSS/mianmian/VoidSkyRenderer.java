/*
 * Client-side Forge event handlers that react to a Something_unto_death found near the local
 * player by isMianmianActive. While one is found, each render tick start eases the client level's
 * day time over six seconds toward the next time-of-day 18000, then holds it there. Meanwhile the
 * AFTER_SKY pass lowers fluidBottom. Once no boss is found, it lowers fluidTop instead, and both
 * values go to a shader drawn on a cube around the camera. The static fields carry this state
 * between frames, and each handler calls isMianmianActive on its own, so the two can disagree
 * within a frame.
 */
package net.cysato.imaginarybranch.entity.BOSS.mianmian;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.cysato.imaginarybranch.client.ModShaders;
import net.cysato.imaginarybranch.entity.BOSS.Something_unto_death;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "imaginary_branch", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class VoidSkyRenderer {
    /**
     * Shader bounds that move from 1.5 down to -0.5; both at 1.5 is the idle state, in which
     * nothing is drawn.
     */
    private static float fluidTop = 1.5F;
    private static float fluidBottom = 1.5F;
    /**
     * Animation clock sent to the shader as IB_Time. It grows by 0.05 on every AFTER_SKY call that
     * gets past the null checks, including calls that then draw nothing, and it is never reset.
     */
    private static float ibTime = 0;
    /**
     * True from the first render tick that finds the boss until the first one that does not; while
     * true, the three fields below hold the start of the current transition.
     */
    private static boolean clientTimeActive = false;
    private static long transitionStartMs = 0;
    private static long clientStartDayTime = 0;
    private static long clientTargetDistance = 0;

    private static final float TRANSITION_SECONDS = 6.0f;

    /**
     * Searches the client level for Something_unto_death instances in the player's box passed
     * through m_82400_(64) and kept by m_6084_; any single match counts. It returns false when
     * either client field is null.
     */
    private static boolean isMianmianActive(Minecraft mc) {
        if (mc.f_91073_ == null || mc.f_91074_ == null) return false;
        return !mc.f_91073_.m_6443_(Something_unto_death.class,
                mc.f_91074_.m_20191_().m_82400_(64),
                entity -> entity.m_6084_()).isEmpty();
    }

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        boolean hasMianmian = isMianmianActive(mc);

        if (hasMianmian) {
            // The transition is set up only on the first frame of an encounter, so later frames
            // interpolate from the same start point.
            if (!clientTimeActive) {
                clientTimeActive = true;
                transitionStartMs = System.currentTimeMillis();
                clientStartDayTime = mc.f_91073_.m_46468_();
                long timeInDay = clientStartDayTime % 24000L;
                // Distance forward to the next 18000 within the 24000 cycle, so time only moves
                // forward. Example: day time 30000 gives 6000 within the day and 12000 to go.
                // 20000 within the day gives -2000, which wraps to 22000.
                clientTargetDistance = 18000L - timeInDay;
                if (clientTargetDistance < 0) clientTargetDistance += 24000L;
            }


            long elapsedMs = System.currentTimeMillis() - transitionStartMs;
            // Wall-clock progress from 0 to 1 over TRANSITION_SECONDS, so the easing takes six
            // seconds whatever the frame rate; after that it stays clamped at 1.
            float progress = Math.min(1.0f, elapsedMs / (TRANSITION_SECONDS * 1000f));

            // Smoothstep easing, slow at both ends: progress 0.25 gives 0.15625, and 0.5 gives
            // 0.5.
            float smoothed = progress * progress * (3.0f - 2.0f * progress);

            // With smoothed at 1 this stays at start plus distance, so the same day time keeps
            // being written every frame while the boss remains.
            long currentTick = clientStartDayTime + (long)(clientTargetDistance * smoothed);
            mc.f_91073_.m_104746_(currentTick);


        } else {
            // Day time is left where it is; the next encounter starts a fresh transition from
            // whatever value the level then reports.
            clientTimeActive = false;
        }
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null || ModShaders.voidSkyShader == null) return;

        boolean hasMianmian = isMianmianActive(mc);

        ibTime += 0.05f;

        // Steps are per call, not per second: a full run from 1.5 to -0.5 covers 2.0 and takes
        // about 334 calls.
        float flowSpeed = 0.006f;
        if (hasMianmian) {
            if (fluidBottom > -0.5f) fluidBottom -= flowSpeed;
        } else {
            // Without the boss, fluidTop keeps dropping as long as fluidBottom is below 1.5.
            // Nothing here raises fluidBottom again, so the pair only returns to rest through the
            // reset below.
            if (fluidBottom < 1.5f) fluidTop -= flowSpeed;
        }

        // Once fluidTop reaches -0.5 the effect is over: both bounds go back to 1.5, and this
        // frame draws nothing.
        if (fluidTop <= -0.5f && !hasMianmian) {
            fluidTop = 1.5f; fluidBottom = 1.5f;
            return;
        }
        // Idle case with no boss and no run in progress; returning here skips the shader draw.
        if (fluidBottom >= 1.5f && !hasMianmian) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        Matrix4f viewMatrix = poseStack.m_85850_().m_252922_();
        // Inverse of the current pose matrix, copied first so that inverting leaves the pose
        // untouched; it is uploaded as InverseViewMat.
        Matrix4f inverseViewMatrix = new Matrix4f(viewMatrix).invert();

        ModShaders.voidSkyShader.m_173356_("IB_Time").m_5985_(ibTime);
        ModShaders.voidSkyShader.m_173356_("fluidTop").m_5985_(fluidTop);
        ModShaders.voidSkyShader.m_173356_("fluidBottom").m_5985_(fluidBottom);
        ModShaders.voidSkyShader.m_173356_("InverseViewMat").m_5679_(inverseViewMatrix);

        // Paired with m_85849_ at the end of the method.
        poseStack.m_85836_();
        // With depth test and depth writes off, the cube neither is hidden by nor writes to the
        // depth buffer. With culling off, its faces show from inside.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();

        RenderSystem.setShader(() -> ModShaders.voidSkyShader);

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder bufferbuilder = tesselator.m_85915_();
        float size = 100.0f;
        Matrix4f matrix4f = poseStack.m_85850_().m_252922_();
        // Six quads of four position-only vertices form a cube reaching 100 units from the origin
        // on every axis, transformed by the current pose.
        bufferbuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85814_);
        bufferbuilder.m_252986_(matrix4f, -size, -size, size).m_5752_();
        bufferbuilder.m_252986_(matrix4f, size, -size, size).m_5752_();
        bufferbuilder.m_252986_(matrix4f, size, size, size).m_5752_();
        bufferbuilder.m_252986_(matrix4f, -size, size, size).m_5752_();
        bufferbuilder.m_252986_(matrix4f, size, -size, -size).m_5752_();
        bufferbuilder.m_252986_(matrix4f, -size, -size, -size).m_5752_();
        bufferbuilder.m_252986_(matrix4f, -size, size, -size).m_5752_();
        bufferbuilder.m_252986_(matrix4f, size, size, -size).m_5752_();
        bufferbuilder.m_252986_(matrix4f, size, -size, size).m_5752_();
        bufferbuilder.m_252986_(matrix4f, size, -size, -size).m_5752_();
        bufferbuilder.m_252986_(matrix4f, size, size, -size).m_5752_();
        bufferbuilder.m_252986_(matrix4f, size, size, size).m_5752_();
        bufferbuilder.m_252986_(matrix4f, -size, -size, -size).m_5752_();
        bufferbuilder.m_252986_(matrix4f, -size, -size, size).m_5752_();
        bufferbuilder.m_252986_(matrix4f, -size, size, size).m_5752_();
        bufferbuilder.m_252986_(matrix4f, -size, size, -size).m_5752_();
        bufferbuilder.m_252986_(matrix4f, -size, size, -size).m_5752_();
        bufferbuilder.m_252986_(matrix4f, -size, size, size).m_5752_();
        bufferbuilder.m_252986_(matrix4f, size, size, size).m_5752_();
        bufferbuilder.m_252986_(matrix4f, size, size, -size).m_5752_();
        bufferbuilder.m_252986_(matrix4f, -size, -size, -size).m_5752_();
        bufferbuilder.m_252986_(matrix4f, size, -size, -size).m_5752_();
        bufferbuilder.m_252986_(matrix4f, size, -size, size).m_5752_();
        bufferbuilder.m_252986_(matrix4f, -size, -size, size).m_5752_();
        tesselator.m_85914_();

        // Render state is switched back in reverse order of the setup above.
        RenderSystem.disableBlend();
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        poseStack.m_85849_();
    }
}
