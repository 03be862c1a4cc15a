// Stand-in for Minecraft's GameRenderer.
package net.minecraft.client.renderer;

import java.io.IOException;

import com.google.gson.JsonSyntaxException;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class GameRenderer implements AutoCloseable {
    private static ShaderInstance positionColorShader;
    final Minecraft f_109059_;
    private final ResourceManager resourceManager;
    private final LightTexture lightTexture = new LightTexture();
    private final Camera mainCamera = new Camera();
    private PostChain postEffect;
    private boolean effectActive;

    public GameRenderer(Minecraft minecraft, ItemInHandRenderer itemInHandRenderer, ResourceManager resourceManager,
            RenderBuffers renderBuffers) {
        this.f_109059_ = minecraft;
        this.resourceManager = resourceManager;
    }

    public static ShaderInstance m_172811_() { return positionColorShader; }

    public Camera m_109153_() { return mainCamera; }

    public LightTexture m_109154_() { return lightTexture; }

    public PostChain m_109149_() { return postEffect; }

    public void m_109086_() {
        if (postEffect != null) postEffect.close();
        postEffect = null;
        effectActive = false;
    }

    public void m_109128_(ResourceLocation location) {
        if (postEffect != null) postEffect.close();
        ResourceManager manager = resourceManager != null ? resourceManager : f_109059_.m_91098_();
        try {
            postEffect = new PostChain(f_109059_.m_91097_(), manager, f_109059_.m_91385_(), location);
            postEffect.m_110025_(f_109059_.m_91268_().m_85441_(), f_109059_.m_91268_().m_85442_());
            effectActive = true;
        } catch (IOException | JsonSyntaxException e) {
            postEffect = null;
            effectActive = false;
        }
    }

    /**
     * Only runs the post effect here; the game's render also draws the level, the hand and the
     * GUI.
     */
    public void m_109093_(float partialTicks, long nanoTime, boolean renderLevel) {
        if (postEffect != null && effectActive) postEffect.m_110023_(partialTicks);
    }

    /**
     * Empty here: no hit result or crosshair target is worked out, unlike the game's pick.
     */
    public void m_109087_(float partialTicks) {
    }

    public void pick(float partialTicks) { m_109087_(partialTicks); }

    @Override
    public void close() {
        m_109086_();
    }
}
