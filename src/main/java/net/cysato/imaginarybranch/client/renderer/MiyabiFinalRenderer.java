/*
 * Renders MiyabiFinalEntity with MiyabiFinalModel through GeckoLib, with f_114477_ set to zero and
 * a render type chosen from the texture alone.
 */
package net.cysato.imaginarybranch.client.renderer;

import net.cysato.imaginarybranch.client.model.MiyabiFinalModel;
import net.cysato.imaginarybranch.entity.MiyabiFinalEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Draws the visual of Miyabi's final without a shadow.
 */
public class MiyabiFinalRenderer extends GeoEntityRenderer<MiyabiFinalEntity> {

    public MiyabiFinalRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new MiyabiFinalModel());
        this.f_114477_ = 0.0F;
    }

    @Override
    public RenderType getRenderType(MiyabiFinalEntity animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        // Only the texture decides the render type; the nullable bufferSource and partialTick are
        // ignored.
        return RenderType.m_110488_(texture);
    }
}
