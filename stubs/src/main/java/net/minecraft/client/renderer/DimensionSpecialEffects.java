// Stand-in for Minecraft's DimensionSpecialEffects.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.DimensionSpecialEffectsManager;

import org.joml.Matrix4f;

public abstract class DimensionSpecialEffects {
    /**
     * The arguments are dropped here, so no cloud level, sky type or lighting flags are kept,
     * unlike the game, which stores them for its getters.
     */
    public DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType, boolean forceBrightLightmap,
            boolean constantAmbientLight) {
    }

    /** The effects that the dimension type names, as Forge looks them up. */
    public static DimensionSpecialEffects m_108876_(DimensionType type) {
        return DimensionSpecialEffectsManager.getForType(type.effectsLocation());
    }

    public abstract Vec3 m_5927_(Vec3 fogColor, float brightness);

    public abstract boolean m_5781_(int x, int y);

    public boolean renderSky(ClientLevel level, int ticks, float partialTick, PoseStack poseStack, Camera camera,
            Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
        return false;
    }

    public static class OverworldEffects extends DimensionSpecialEffects {
        public OverworldEffects() {
            super(192.0F, true, SkyType.NORMAL, false, false);
        }

        @Override
        public Vec3 m_5927_(Vec3 fogColor, float brightness) {
            return new Vec3(fogColor.x * (brightness * 0.94F + 0.06F), fogColor.y * (brightness * 0.94F + 0.06F), fogColor.z * (brightness * 0.91F + 0.09F));
        }

        @Override
        public boolean m_5781_(int x, int y) { return false; }
    }

    public static class NetherEffects extends DimensionSpecialEffects {
        public NetherEffects() {
            super(Float.NaN, true, SkyType.NONE, false, true);
        }

        @Override
        public Vec3 m_5927_(Vec3 fogColor, float brightness) { return fogColor; }

        @Override
        public boolean m_5781_(int x, int y) { return true; }
    }

    public static class EndEffects extends DimensionSpecialEffects {
        public EndEffects() {
            super(Float.NaN, false, SkyType.END, true, false);
        }

        @Override
        public Vec3 m_5927_(Vec3 fogColor, float brightness) { return fogColor.m_82490_(0.15F); }

        @Override
        public boolean m_5781_(int x, int y) { return false; }
    }

    public enum SkyType {
        NONE,
        NORMAL,
        END
    }
}
