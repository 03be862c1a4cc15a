/*
 * On the client, after each texture atlas stitch on the mod event bus, passes each of two fixed
 * character texture locations to m_118506_ on the object returned by the client instance's
 * m_91097_.
 */
package net.cysato.imaginarybranch.characters.betterrender;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 纹理预加载器
 * 在 TextureStitchEvent 后显式预加载角色纹理到 TextureManager 缓存
 */
@Mod.EventBusSubscriber(modid = "imaginary_branch", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModTexturePreloader {

    /**
     * Adding a location here includes another texture in the same pass; both paths sit in the
     * imaginary_branch namespace.
     */
    private static final ResourceLocation[] PRELOAD_TEXTURES = {
        new ResourceLocation("imaginary_branch", "textures/entities/brownie_texture.png"),
        new ResourceLocation("imaginary_branch", "textures/entities/hutao_texture.png"),
    };

    @SubscribeEvent
    public static void onTextureStitch(TextureStitchEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        for (ResourceLocation loc : PRELOAD_TEXTURES) {
            mc.m_91097_().m_118506_(loc);
        }
    }
}
