package net.cysato.imaginarybranch.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Sky of the celestial_field dimension effects: no clouds, no vanilla sky, and the starfield post
 * shader drawn in its place while it is enabled.
 */
public class CelestialFieldDimensionSpecialEffects extends DimensionSpecialEffects {
    public CelestialFieldDimensionSpecialEffects() {
        super(Float.NaN, false, DimensionSpecialEffects.SkyType.NONE, false, false);
    }

    @Override
    public Vec3 m_5927_(Vec3 fogColor, float brightness) {
        return fogColor;
    }

    @Override
    public boolean m_5781_(int x, int y) {
        return false;
    }

    @Override
    public boolean renderSky(ClientLevel level, int ticks, float partialTick, PoseStack poseStack, Camera camera,
                             Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
        if (!CelestialFieldClientState.isStarfieldEnabled()) return false;
        CelestialFieldClientState.applyStarfield(poseStack, partialTick);
        return true;
    }
}
