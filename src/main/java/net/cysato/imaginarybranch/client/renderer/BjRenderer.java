/*
 * Renders BjEntity with BjModel through GeckoLib, sets f_114477_ to 0.5F, and picks a render type
 * from the texture alone.
 */
package net.cysato.imaginarybranch.client.renderer;

import net.cysato.imaginarybranch.client.model.BjModel;
import net.cysato.imaginarybranch.entity.BjEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Draws BJ with its GeckoLib model and a normal shadow.
 */
public class BjRenderer extends GeoEntityRenderer<BjEntity> {

    public BjRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new BjModel());
        this.f_114477_ = 0.5F;
    }

    @Override
    public RenderType getRenderType(BjEntity animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        // The same texture always gives the same render type; bufferSource may be null and is not
        // used.
        return RenderType.m_110488_(texture);
    }
}
