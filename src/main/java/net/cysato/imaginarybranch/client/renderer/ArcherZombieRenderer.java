/*
 * Draws the archer zombie through GeckoLib, pairing the entity with an ArcherZombieModel for
 * geometry and animation, and sets the inherited f_114477_ to 0.5F when the renderer is built.
 */
package net.cysato.imaginarybranch.client.renderer;

import net.cysato.imaginarybranch.client.model.ArcherZombieModel;
import net.cysato.imaginarybranch.entity.ArcherZombieEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ArcherZombieRenderer extends GeoEntityRenderer<ArcherZombieEntity> {
    public ArcherZombieRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ArcherZombieModel());
        this.f_114477_ = 0.5F;
    }

    @Override
    public RenderType getRenderType(ArcherZombieEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // The texture argument is ignored: the render type is rebuilt from whatever m_5478_
        // returns for this entity, so a texture change has to go through that lookup.
        return RenderType.m_110470_(this.m_5478_(animatable));
    }
}
