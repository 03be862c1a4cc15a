/*
 * Renders Tyrfing through GeckoLib with a TyrfingModel, sets f_114477_ to 0.6F, and turns off the
 * rotation GeckoLib applies while the entity dies.
 */
package net.cysato.imaginarybranch.client.renderer;

import net.cysato.imaginarybranch.client.model.TyrfingModel;
import net.cysato.imaginarybranch.entity.TyrfingEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TyrfingRenderer extends GeoEntityRenderer<TyrfingEntity> {
    public TyrfingRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new TyrfingModel());
        this.f_114477_ = 0.6F;// 设置阴影大小
    }
    @Override
    protected float getDeathMaxRotation(TyrfingEntity animatable) {
        // A maximum of 0 means the model stays upright during its death instead of tipping over.
        return 0.0F;
    }
    @Override
    public RenderType getRenderType(TyrfingEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // The texture argument is unused; m_5478_ supplies the location for RenderType.m_110470_.
        return RenderType.m_110470_(this.m_5478_(animatable));
    }
}
