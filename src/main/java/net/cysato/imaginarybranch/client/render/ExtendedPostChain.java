/*
 * A post-processing chain, loaded from a JSON definition under shaders/post/, that keeps its
 * targets sized to the current window. The short constructor supplies the client's texture
 * manager, resource manager and main render target, then sizes the chain once. The processing
 * override resizes again before every run, so a window resize between frames never leaves the
 * targets at an old size.
 */
package net.cysato.imaginarybranch.client.render;

import com.google.gson.JsonSyntaxException;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import java.io.IOException;

import net.cysato.imaginarybranch.mixins.PostChainAccessor;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class ExtendedPostChain extends PostChain {
    public ExtendedPostChain(TextureManager textureManager, ResourceManager resourceManager, RenderTarget screenTarget, ResourceLocation name) throws IOException, JsonSyntaxException {
        super(textureManager, resourceManager, screenTarget, name);
    }

    public ExtendedPostChain(String domain, String name) throws IOException, JsonSyntaxException {
        // For example, domain imaginary_branch with name starfield loads
        // imaginary_branch:shaders/post/starfield.json.
        this(Minecraft.m_91087_().m_91097_(), Minecraft.m_91087_().m_91098_(), Minecraft.m_91087_().m_91385_(), new ResourceLocation(domain, "shaders/post/" + name + ".json"));
        m_110025_((Minecraft.m_91087_().m_91268_()).m_85441_(), (Minecraft.m_91087_().m_91268_()).m_85442_());
    }

    public EffectInstance getMainShader() {
        // Reads the first pass's effect through the mixin accessor, so uniforms set on it reach
        // only that pass.
        return ((PostChainAccessor)this).imaginary_branch$getPasses().get(0).m_110074_();
    }

    @Override
    public void m_110023_(float partialTicks) {
        Window window = Minecraft.m_91087_().m_91268_();
        m_110025_(window.m_85441_(), window.m_85442_());
        super.m_110023_(partialTicks);
    }
}
