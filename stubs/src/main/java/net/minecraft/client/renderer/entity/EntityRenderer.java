// Stand-in for Minecraft's EntityRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntityRenderer<T extends Entity> {
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public final int m_114505_(T entity, float partialTicks) {
        return LightTexture.m_109885_(m_6086_(entity, entity.m_20183_()), m_114508_(entity, entity.m_20183_()));
    }

    /**
     * Fixed at 15; the game reads the sky light at pos from the level.
     */
    protected int m_114508_(T entity, BlockPos pos) {
        return 15;
    }

    /**
     * Zero unless burning; the game reads the level's block light there.
     */
    protected int m_6086_(T entity, BlockPos pos) {
        return entity.m_6060_() ? 15 : 0;
    }

    /** The game's culling check; the host's frame draws every entity, so only the mod's overrides need it. */
    public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) {
        return true;
    }

    public Vec3 m_7860_(T entity, float partialTicks) {
        return Vec3.f_82478_;
    }

    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        if (m_6512_(entity)) m_7649_(entity, entity.m_5446_(), poseStack, buffer, packedLight);
    }

    protected boolean m_6512_(T entity) {
        return entity.m_20151_() && entity.m_8077_();
    }

    public ResourceLocation m_5478_(T entity) {
        return null;
    }

    public ResourceLocation getTextureLocation(T entity) { return m_5478_(entity); }

    /**
     * Draws no name tag, unlike the game.
     */
    protected void m_7649_(T entity, Component name, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
    }

}
