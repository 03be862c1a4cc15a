/*
 * Renders Bug_1_Entity with GeckoLib and a Bug_1_Model. Its f_114477_ is 1.5F, three times the
 * 0.5F used for the archer zombie.
 */
package net.cysato.imaginarybranch.client.renderer;

import net.cysato.imaginarybranch.client.model.Bug_1_Model;
import net.cysato.imaginarybranch.entity.Bug_1_Entity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class Bug_1_Renderer extends GeoEntityRenderer<Bug_1_Entity> {
    public Bug_1_Renderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new Bug_1_Model());
        this.f_114477_ = 1.5F;
    }

    @Override
    public RenderType getRenderType(Bug_1_Entity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Ignores the texture parameter and asks m_5478_ for the location instead, so that lookup
        // alone decides what is drawn.
        return RenderType.m_110470_(this.m_5478_(animatable));
    }
}
