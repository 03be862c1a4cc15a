/*
 * Draws the scythe death soldier with GeckoLib through a ScytheDeathSoldierModel, with f_114477_
 * set to 0.5F when the renderer is built.
 */
package net.cysato.imaginarybranch.client.renderer;

import net.cysato.imaginarybranch.client.model.ScytheDeathSoldierModel;
import net.cysato.imaginarybranch.entity.ScytheDeathSoldierEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ScytheDeathSoldierRenderer extends GeoEntityRenderer<ScytheDeathSoldierEntity> {
    public ScytheDeathSoldierRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ScytheDeathSoldierModel());
        this.f_114477_ = 0.5F;
    }

    @Override
    public RenderType getRenderType(ScytheDeathSoldierEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // The texture parameter is skipped. m_5478_ is asked again for this entity, and its result
        // feeds RenderType.m_110470_.
        return RenderType.m_110470_(this.m_5478_(animatable));
    }
}
