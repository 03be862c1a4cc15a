/*
 * Shared client state for the starfield: a toggle flag, plus a draw routine that fills the chain's
 * main shader uniforms from the window, camera matrices and game time, then runs the chain.
 */
package net.cysato.imaginarybranch.client.render;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EffectInstance;

import org.joml.Matrix4f;

public final class CelestialFieldClientState {
    /**
     * A single scratch matrix is reused by every call, so no new matrix is allocated each frame.
     */
    private static final Matrix4f INVERSE_MAT = new Matrix4f();
    /**
     * Starts enabled; being atomic means a change made on one thread is seen by the render thread.
     */
    private static final AtomicBoolean STARFIELD = new AtomicBoolean(true);

    private CelestialFieldClientState() {
    }

    public static boolean isStarfieldEnabled() {
        return STARFIELD.get();
    }

    public static void setStarfieldEnabled(boolean enabled) {
        STARFIELD.set(enabled);
    }

    public static void applyStarfield(PoseStack poseStack, float frameTime) {
        Minecraft minecraft = Minecraft.m_91087_();
        ExtendedPostChain shaderChain = CelestialFieldShaders.getStarfield();
        // Nothing is drawn until a reload has loaded the chain, and nothing is drawn while no
        // level is loaded.
        if (shaderChain == null || minecraft.f_91073_ == null) return;
        EffectInstance shader = shaderChain.getMainShader();
        // All three uniforms are set before processing. As a worked example for iTime, tick
        // 2,400,010 with frameTime 0.5 gives (10 + 0.5) / 20 = 0.525 seconds.
        if (shader != null) {
            shader.m_108960_("iResolution").m_142326_(minecraft.m_91268_().m_85441_(), minecraft.m_91268_().m_85442_());
            shader.m_108960_("InverseTransformMatrix").m_5679_(getInverseTransformMatrix(INVERSE_MAT, poseStack.m_85850_().m_252922_()));
            // Game time in seconds, wrapped to keep float precision
            shader.m_108960_("iTime").m_5985_((minecraft.f_91073_.m_46467_() % 2400000L + frameTime) / 20.0F);
            // After the chain runs, the main render target is bound again, so later drawing in the
            // frame lands there and not on the chain's last target.
            shaderChain.m_110023_(frameTime);
            (minecraft.m_91385_()).m_83947_(false);
        }
    }

    /**
     * Resets outMat to identity, multiplies projection by model-view, then inverts the product in
     * place, so the shader can map screen positions back to view space.
     */
    private static Matrix4f getInverseTransformMatrix(Matrix4f outMat, Matrix4f modelView) {
        return outMat
                .identity()
                .mul(RenderSystem.getProjectionMatrix())
                .mul(modelView)
                .invert();
    }
}
