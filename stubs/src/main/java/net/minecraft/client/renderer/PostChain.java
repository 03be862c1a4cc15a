// Stand-in for Minecraft's PostChain.
package net.minecraft.client.renderer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.shaders.Uniform;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

import org.joml.Matrix4f;

public class PostChain implements AutoCloseable {
    private final RenderTarget screenTarget;
    private final ResourceManager resourceManager;
    private final String name;
    private final List<PostPass> f_110009_ = new ArrayList<>();
    /** PostChainAccessor's name for the list above, only for Mixin's annotation processor: the refmap it writes from
     *  mod/mixins.srg points the accessor at f_110009_, so nothing reads or writes this. */
    private List<PostPass> passes;
    private final Map<String, RenderTarget> customRenderTargets = new HashMap<>();
    private final List<RenderTarget> fullSizedTargets = new ArrayList<>();
    private int screenWidth;
    private int screenHeight;
    private float time;
    private float lastStamp;

    public PostChain(TextureManager textureManager, ResourceManager resourceManager, RenderTarget screenTarget,
            ResourceLocation name) throws IOException, JsonSyntaxException {
        this.resourceManager = resourceManager;
        this.screenTarget = screenTarget;
        this.screenWidth = screenTarget == null ? 0 : screenTarget.f_83917_;
        this.screenHeight = screenTarget == null ? 0 : screenTarget.f_83918_;
        this.name = name.toString();
        load(ShaderInstance.readJson(resourceManager, name));
    }

    private void load(JsonObject json) throws IOException {
        if (json.has("targets")) {
            for (JsonElement element : json.getAsJsonArray("targets")) {
                if (element.isJsonObject()) {
                    JsonObject target = element.getAsJsonObject();
                    String targetName = target.get("name").getAsString();
                    int width = target.has("width") ? target.get("width").getAsInt() : screenWidth;
                    int height = target.has("height") ? target.get("height").getAsInt() : screenHeight;
                    m_110038_(targetName, width, height);
                } else {
                    m_110038_(element.getAsString(), screenWidth, screenHeight);
                }
            }
        }
        if (!json.has("passes")) return;
        for (JsonElement element : json.getAsJsonArray("passes")) {
            JsonObject pass = element.getAsJsonObject();
            String program = pass.get("name").getAsString();
            // Only intarget and outtarget are read; the game also binds any auxtargets listed for
            // the pass.
            RenderTarget in = getRenderTarget(pass.get("intarget").getAsString());
            RenderTarget out = getRenderTarget(pass.get("outtarget").getAsString());
            // One message covers a missing input or output, where the game names which target is
            // absent.
            if (in == null || out == null) throw new JsonSyntaxException("Render target does not exist in " + name);
            PostPass postPass = m_110030_(program, in, out);
            if (pass.has("uniforms")) {
                for (JsonElement uniformElement : pass.getAsJsonArray("uniforms")) {
                    JsonObject uniformJson = uniformElement.getAsJsonObject();
                    Uniform uniform = postPass.m_110074_().m_108952_(uniformJson.get("name").getAsString());
                    if (uniform == null) throw new JsonSyntaxException("Uniform '" + uniformJson.get("name").getAsString() + "' does not exist");
                    JsonArray values = uniformJson.getAsJsonArray("values");
                    float[] floats = new float[values.size()];
                    // Every listed value goes to the uniform, where the game takes one to four and
                    // sets them by count.
                    for (int i = 0; i < floats.length; i++) floats[i] = values.get(i).getAsFloat();
                    uniform.m_5941_(floats);
                }
            }
        }
    }

    private RenderTarget getRenderTarget(String targetName) {
        if (targetName == null) return null;
        return "minecraft:main".equals(targetName) ? screenTarget : customRenderTargets.get(targetName);
    }

    public void m_110038_(String targetName, int width, int height) {
        RenderTarget target = new TextureTarget(width, height, true, false);
        customRenderTargets.put(targetName, target);
        if (width == screenWidth && height == screenHeight) fullSizedTargets.add(target);
    }

    public PostPass m_110030_(String program, RenderTarget in, RenderTarget out) throws IOException {
        PostPass pass = new PostPass(resourceManager, program, in, out);
        f_110009_.add(f_110009_.size(), pass);
        return pass;
    }

    public void m_110025_(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
        Matrix4f ortho = new Matrix4f().setOrtho(0.0F, width, 0.0F, height, 0.1F, 1000.0F);
        for (PostPass pass : f_110009_) pass.setOrthoMatrix(ortho);
        for (RenderTarget target : fullSizedTargets) target.m_83941_(width, height, false);
    }

    public void m_110023_(float partialTicks) {
        if (partialTicks < lastStamp) {
            time += 1.0F - lastStamp;
            time += partialTicks;
        } else {
            time += partialTicks - lastStamp;
        }
        lastStamp = partialTicks;
        while (time > 20.0F) time -= 20.0F;
        for (PostPass pass : f_110009_) pass.m_110065_(time / 20.0F);
    }

    @Override
    public void close() {
        customRenderTargets.values().forEach(RenderTarget::m_83930_);
        f_110009_.forEach(PostPass::close);
        f_110009_.clear();
    }
}
