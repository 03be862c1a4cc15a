/*
 * Creates four custom core shaders when RegisterShadersEvent arrives on the mod bus. Each is
 * loaded by name from the imaginary_branch namespace with the vertex format its geometry uses. The
 * registration callback stores each instance in its public static field. These fields stay null
 * until the event has been handled, and handling it again replaces the stored instances. An
 * IOException from reading a shader propagates out of the handler.
 */
package net.cysato.imaginarybranch.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModShaders {
    /**
     * Null until the first RegisterShadersEvent has been handled, so code reading these before
     * then gets null.
     */
    public static ShaderInstance voidSkyShader;
    public static ShaderInstance gpuSkinningEntityShader;
    public static ShaderInstance toughnessBreakDistortionShader;
    public static ShaderInstance toughnessBreakShardShader;

    @SubscribeEvent
    public static void onRegisterShaders(RegisterShadersEvent event) throws IOException {
        // 韧性击破的扭曲与碎片特效
        event.registerShader(
                new ShaderInstance(event.getResourceProvider(),
                        new ResourceLocation("imaginary_branch", "toughness_break_distortion"),
                        DefaultVertexFormat.f_85817_),
                shader -> toughnessBreakDistortionShader = shader);
        // The two toughness-break shaders use different vertex formats, so geometry drawn with
        // each must match that shader's format.
        event.registerShader(
                new ShaderInstance(event.getResourceProvider(),
                        new ResourceLocation("imaginary_branch", "toughness_break_shard"),
                        DefaultVertexFormat.f_85819_),
                shader -> toughnessBreakShardShader = shader);

        event.registerShader(
                new ShaderInstance(
                        event.getResourceProvider(),
                        new ResourceLocation("imaginary_branch", "void_sky"),
                        DefaultVertexFormat.f_85814_),
                shaderInstance -> voidSkyShader = shaderInstance);

        // The skinning shader is given yet another format constant, and meshes drawn with it have
        // to supply that format's attributes.
        event.registerShader(
                new ShaderInstance(
                        event.getResourceProvider(),
                        new ResourceLocation("imaginary_branch", "gpu_skinning_entity"),
                        DefaultVertexFormat.f_85812_),
                shaderInstance -> gpuSkinningEntityShader = shaderInstance);
    }
}
