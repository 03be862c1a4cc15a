/*
 * Renders ice spikes through GeckoLib with an IceSpikeModel. It draws the texture GeckoLib passes
 * in, keeps f_114477_ at 0.0F, answers false from m_6512_ and never culls against the frustum.
 */
package net.cysato.imaginarybranch.client.renderer;

import net.cysato.imaginarybranch.client.model.IceSpikeModel;
import net.cysato.imaginarybranch.entity.IceSpikeEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class IceSpikeRenderer extends GeoEntityRenderer<IceSpikeEntity> {

    public IceSpikeRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new IceSpikeModel());
        // 不显示阴影
        this.f_114477_ = 0.0F; 
    }

    @Override
    public RenderType getRenderType(IceSpikeEntity animatable, ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick) {
        // Unlike the renderers that look the texture up again through m_5478_, this uses the
        // texture argument directly with RenderType.m_110488_.
        return RenderType.m_110488_(texture);
    }

    @Override
    public boolean m_6512_(IceSpikeEntity entity) {
        // Answers false for every ice spike, whatever its state.
        return false;
    }

    @Override
    public boolean m_5523_(IceSpikeEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        // 覆盖视锥体裁剪逻辑，始终渲染
        return true;
    }
}
