// Stand-in for Minecraft's ShaderInstance.
package net.minecraft.client.renderer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance implements AutoCloseable {
    private static final AbstractUniform DUMMY_UNIFORM = new AbstractUniform();
    private final Map<String, Uniform> uniforms;
    private final Map<String, Object> samplers = new HashMap<>();

    /**
     * The vertex format is ignored, no program is compiled or linked, and no samplers are read
     * from the definition, unlike the game.
     */
    public ShaderInstance(ResourceProvider provider, ResourceLocation shaderLocation, VertexFormat format) throws IOException {
        ResourceLocation file = new ResourceLocation(shaderLocation.m_135827_(), "shaders/core/" + shaderLocation.m_135815_() + ".json");
        JsonObject json = readJson(provider, file);
        readPrograms(provider, json, file, "shaders/core/");
        this.uniforms = readUniforms(json);
    }

    static JsonObject readJson(ResourceProvider provider, ResourceLocation file) throws IOException {
        Optional<Resource> resource = provider == null ? Optional.empty() : provider.m_213713_(file);
        if (resource.isEmpty()) throw new FileNotFoundException(file.toString());
        try (Reader reader = new InputStreamReader(resource.get().m_215507_(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("Invalid shader definition " + file, e);
        }
    }

    /**
     * Reads (does not compile) the vertex and fragment sources that the definition names, as the game
     * does before compiling them: a missing name or file throws.
     */
    static void readPrograms(ResourceProvider provider, JsonObject json, ResourceLocation file, String folder) throws IOException {
        for (String[] program : new String[][] {{"vertex", ".vsh"}, {"fragment", ".fsh"}}) {
            if (!json.has(program[0])) throw new IOException("Invalid shader definition " + file + ": no " + program[0]);
            ResourceLocation name = new ResourceLocation(json.get(program[0]).getAsString());
            ResourceLocation source = new ResourceLocation(name.m_135827_(), folder + name.m_135815_() + program[1]);
            if (provider.m_213713_(source).isEmpty()) throw new FileNotFoundException(source.toString());
        }
    }

    static Map<String, Uniform> readUniforms(JsonObject json) {
        Map<String, Uniform> result = new LinkedHashMap<>();
        JsonArray array = json.has("uniforms") ? json.getAsJsonArray("uniforms") : new JsonArray();
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            String uniformName = object.get("name").getAsString();
            // A missing type, count or values entry falls back to a default here, while the game's
            // parser requires all three.
            int type = switch (object.has("type") ? object.get("type").getAsString() : "float") {
                case "int" -> 0;
                case "matrix2x2" -> 8;
                case "matrix3x3" -> 9;
                case "matrix4x4" -> 10;
                default -> 4;
            };
            int count = object.has("count") ? object.get("count").getAsInt() : 1;
            Uniform uniform = new Uniform(uniformName, type + (count > 1 && count <= 4 && type < 8 ? count - 1 : 0), count);
            if (object.has("values")) {
                JsonArray values = object.getAsJsonArray("values");
                if (type <= 3) {
                    int[] ints = new int[values.size()];
                    for (int i = 0; i < ints.length; i++) ints[i] = values.get(i).getAsInt();
                    if (ints.length == 1) uniform.m_142617_(ints[0]);
                    else if (ints.length >= 2) uniform.m_142326_(ints[0], ints[1]);
                } else {
                    float[] floats = new float[values.size()];
                    for (int i = 0; i < floats.length; i++) floats[i] = values.get(i).getAsFloat();
                    uniform.m_5941_(floats);
                }
            }
            result.put(uniformName, uniform);
        }
        return result;
    }

    public Uniform m_173348_(String uniformName) { return uniforms.get(uniformName); }

    public AbstractUniform m_173356_(String uniformName) {
        Uniform uniform = m_173348_(uniformName);
        return uniform == null ? DUMMY_UNIFORM : uniform;
    }

    /**
     * Only stored: nothing here binds the texture, whereas the game binds samplers when the shader
     * is applied.
     */
    public void m_173350_(String samplerName, Object texture) {
        samplers.put(samplerName, texture);
    }

    @Override
    public void close() {
        uniforms.values().forEach(Uniform::close);
    }
}
