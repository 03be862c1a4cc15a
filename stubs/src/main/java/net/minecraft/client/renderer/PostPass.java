// Stand-in for Minecraft's PostPass.
package net.minecraft.client.renderer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.server.packs.resources.ResourceManager;

import org.joml.Matrix4f;

public class PostPass implements AutoCloseable {
    private final EffectInstance effect;
    private final List<String> auxNames = new ArrayList<>();
    private final List<IntSupplier> auxAssets = new ArrayList<>();
    private Matrix4f shaderOrthoMatrix = new Matrix4f();

    /**
     * Ignores both targets, unlike the game, whose pass samples the input target and draws into
     * the output one.
     */
    public PostPass(ResourceManager resourceManager, String name, RenderTarget inTarget, RenderTarget outTarget) throws IOException {
        this.effect = new EffectInstance(resourceManager, name);
    }

    public void setOrthoMatrix(Matrix4f orthoMatrix) {
        this.shaderOrthoMatrix = orthoMatrix;
    }

    public void m_110065_(float partialTicks) {
        for (int i = 0; i < auxNames.size(); i++) {
            effect.m_108954_(auxNames.get(i), auxAssets.get(i));
        }
        effect.m_108960_("ProjMat").m_5679_(shaderOrthoMatrix);
        effect.m_108960_("Time").m_5985_(partialTicks);
        effect.m_108966_();
        effect.m_108965_();
    }

    public EffectInstance m_110074_() { return effect; }

    public String m_173046_() { return effect.m_108962_(); }

    @Override
    public void close() {
        effect.close();
    }
}
