/*
 * Renders VttcEntity with VttcModel through GeckoLib, with f_114477_ set to zero and a render type
 * chosen from the texture alone.
 */
package net.cysato.imaginarybranch.client.renderer;

import net.cysato.imaginarybranch.client.model.VttcModel;
import net.cysato.imaginarybranch.entity.VttcEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Draws the Vttc effect entity without a shadow.
 */
public class VttcRenderer extends GeoEntityRenderer<VttcEntity> {

    public VttcRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new VttcModel());
        this.f_114477_ = 0.0F;
    }

    @Override
    public RenderType getRenderType(VttcEntity animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        // Always derived from the texture only; the nullable bufferSource and partialTick do not
        // change it.
        return RenderType.m_110488_(texture);
    }
}
