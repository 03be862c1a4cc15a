// Stand-in for Blaze3D's RenderSystem.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public final class RenderSystem {
    private static final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};
    private static final Object[] shaderTextures = new Object[12];
    private static Supplier<ShaderInstance> shader;
    private static Matrix4f projectionMatrix = new Matrix4f();
    private static Matrix4f modelViewMatrix = new Matrix4f();

    private RenderSystem() {
    }

    /**
     * Blend, depth, cull, scissor and viewport calls do nothing here, whereas Blaze3D's change
     * OpenGL state.
     */
    public static void enableBlend() { }

    public static void disableBlend() { }

    public static void defaultBlendFunc() { blendFuncSeparate(770, 771, 1, 0); }

    public static void blendFuncSeparate(int sourceRgb, int destRgb, int sourceAlpha, int destAlpha) {
    }

    public static void enableDepthTest() { }

    public static void disableDepthTest() { }

    public static void depthMask(boolean mask) {
    }

    public static void depthFunc(int func) {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void disableScissor() {
    }

    public static void viewport(int x, int y, int width, int height) {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
    }

    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier; }

    public static ShaderInstance getShader() { return shader == null ? null : shader.get(); }

    /**
     * Keeps the location itself, where Blaze3D's looks up its texture id through the texture
     * manager.
     */
    public static void setShaderTexture(int unit, ResourceLocation texture) {
        if (unit >= 0 && unit < shaderTextures.length) shaderTextures[unit] = texture;
    }

    public static Matrix4f getProjectionMatrix() { return projectionMatrix; }

    public static Matrix4f getModelViewMatrix() { return modelViewMatrix; }

}
