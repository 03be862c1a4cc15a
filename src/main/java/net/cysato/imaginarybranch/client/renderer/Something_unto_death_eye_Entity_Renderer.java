/*
 * Renders Something_unto_death_eye_Entity through GeckoLib with its matching model class. The
 * constructor sets f_114477_ to 0.5F.
 */
package net.cysato.imaginarybranch.client.renderer;

import net.cysato.imaginarybranch.client.model.Something_unto_death_eye_Entity_Model;
import net.cysato.imaginarybranch.entity.Something_unto_death_eye_Entity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class Something_unto_death_eye_Entity_Renderer extends GeoEntityRenderer<Something_unto_death_eye_Entity> {
    public Something_unto_death_eye_Entity_Renderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new Something_unto_death_eye_Entity_Model());
        this.f_114477_ = 0.5F;
    }

    @Override
    public RenderType getRenderType(Something_unto_death_eye_Entity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // The render type comes from m_5478_ on this entity rather than the texture handed in, so
        // changing the texture only in the GeckoLib model would have no effect here.
        return RenderType.m_110470_(this.m_5478_(animatable));
    }
}
