// Stand-in for Minecraft's EffectInstance.
package net.minecraft.client.renderer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.IntSupplier;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.shaders.Uniform;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class EffectInstance implements AutoCloseable {
    private static final AbstractUniform DUMMY_UNIFORM = new AbstractUniform();
    private final String name;
    private final Map<String, Uniform> uniforms;
    private final Map<String, IntSupplier> samplers = new HashMap<>();

    public EffectInstance(ResourceManager resourceManager, String name) throws IOException {
        this.name = name;
        ResourceLocation id = new ResourceLocation(name);
        ResourceLocation file = new ResourceLocation(id.m_135827_(), "shaders/program/" + id.m_135815_() + ".json");
        JsonObject json = ShaderInstance.readJson(resourceManager, file);
        ShaderInstance.readPrograms(resourceManager, json, file, "shaders/program/");
        this.uniforms = ShaderInstance.readUniforms(json);
    }

    public String m_108962_() { return name; }

    public Uniform m_108952_(String uniformName) { return uniforms.get(uniformName); }

    public AbstractUniform m_108960_(String uniformName) {
        Uniform uniform = m_108952_(uniformName);
        return uniform == null ? DUMMY_UNIFORM : uniform;
    }

    public void m_108954_(String samplerName, IntSupplier textureId) {
        samplers.put(samplerName, textureId);
    }

    /**
     * Binds no program and uploads no uniforms, unlike the game's apply, so the samplers stored
     * above are never read.
     */
    public void m_108966_() {
    }

    public void m_108965_() {
    }

    @Override
    public void close() {
        uniforms.values().forEach(Uniform::close);
    }
}
