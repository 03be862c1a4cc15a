/*
 * Renders Bug_0_Entity with GeckoLib using a Bug_0_Model, sets f_114477_ to 0.5F and picks its
 * render type per entity.
 */
package net.cysato.imaginarybranch.client.renderer;

import net.cysato.imaginarybranch.client.model.Bug_0_Model;
import net.cysato.imaginarybranch.entity.Bug_0_Entity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class Bug_0_Renderer extends GeoEntityRenderer<Bug_0_Entity> {
    public Bug_0_Renderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new Bug_0_Model());
        this.f_114477_ = 0.5F;
    }

    @Override
    public RenderType getRenderType(Bug_0_Entity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // The passed texture goes unused; the location comes from m_5478_ and is wrapped in
        // RenderType.m_110470_, so both stay in step.
        return RenderType.m_110470_(this.m_5478_(animatable));
    }
}
