// Stand-in for Minecraft's GameRenderer.
package net.minecraft.client.renderer;

import java.io.IOException;

import com.google.gson.JsonSyntaxException;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class GameRenderer implements AutoCloseable {
    private static ShaderInstance positionShader;
    private static ShaderInstance positionColorShader;
    private static ShaderInstance positionTexShader;
    private static ShaderInstance positionTexColorShader;
    private static ShaderInstance rendertypeEntityTranslucentShader;
    final Minecraft f_109059_;
    private final ResourceManager resourceManager;
    private final RenderBuffers renderBuffers;
    private final ItemInHandRenderer itemInHandRenderer;
    private final LightTexture lightTexture = new LightTexture();
    private final Camera mainCamera = new Camera();
    private PostChain postEffect;
    private boolean effectActive;
    private boolean renderHand = true;

    public GameRenderer(Minecraft minecraft, ItemInHandRenderer itemInHandRenderer, ResourceManager resourceManager,
            RenderBuffers renderBuffers) {
        this.f_109059_ = minecraft;
        this.itemInHandRenderer = itemInHandRenderer;
        this.resourceManager = resourceManager;
        this.renderBuffers = renderBuffers;
    }

    public static ShaderInstance m_172808_() { return positionShader; }

    public static ShaderInstance getPositionShader() { return m_172808_(); }

    public static ShaderInstance m_172811_() { return positionColorShader; }

    public static ShaderInstance getPositionColorShader() { return m_172811_(); }

    public static ShaderInstance m_172817_() { return positionTexShader; }

    public static ShaderInstance getPositionTexShader() { return m_172817_(); }

    public static ShaderInstance m_172820_() { return positionTexColorShader; }

    public static ShaderInstance getPositionTexColorShader() { return m_172820_(); }

    public static ShaderInstance m_172645_() { return rendertypeEntityTranslucentShader; }

    public static ShaderInstance getRendertypeEntityTranslucentShader() { return m_172645_(); }

    public Camera m_109153_() { return mainCamera; }

    public Camera getMainCamera() { return m_109153_(); }

    public LightTexture m_109154_() { return lightTexture; }

    public LightTexture lightTexture() { return m_109154_(); }

    public ItemInHandRenderer m_109151_() { return itemInHandRenderer; }

    public PostChain m_109149_() { return postEffect; }

    public PostChain currentEffect() { return m_109149_(); }

    public boolean m_109152_() { return effectActive; }

    public boolean effectActive() { return m_109152_(); }

    public void m_109086_() {
        if (postEffect != null) postEffect.close();
        postEffect = null;
        effectActive = false;
    }

    public void shutdownEffect() { m_109086_(); }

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

    public void loadEffect(ResourceLocation location) { m_109128_(location); }

    public void m_109093_(float partialTicks, long nanoTime, boolean renderLevel) {
        if (postEffect != null && effectActive) postEffect.m_110023_(partialTicks);
    }

    public void render(float partialTicks, long nanoTime, boolean renderLevel) { m_109093_(partialTicks, nanoTime, renderLevel); }

    public void m_109087_(float partialTicks) {
    }

    public void pick(float partialTicks) { m_109087_(partialTicks); }

    public void m_172736_(boolean renderHand) {
        this.renderHand = renderHand;
    }

    public void setRenderHand(boolean renderHand) { m_172736_(renderHand); }

    public void m_109097_(int width, int height) {
        if (postEffect != null) postEffect.m_110025_(width, height);
    }

    public void resize(int width, int height) { m_109097_(width, height); }

    public RenderBuffers renderBuffers() { return renderBuffers; }

    @Override
    public void close() {
        m_109086_();
    }
}
