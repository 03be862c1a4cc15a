package net.cysato.imaginarybranch.combatfx.client;

import java.util.List;
import java.util.Random;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Draws the lightning bolt of one owner (a particle). update() hands a new bolt over (its segments are generated
 * once); render() draws it as camera-independent cross quads while it lives.
 */
public class LightningRender {
    private static final float TICK_MILLIS = 50.0F;
    private final Random random = new Random();
    private LightningBoltData bolt;
    private List<LightningBoltData.Segment> segments;
    private long spawnMillis;

    /**
     * Replaces the bolt drawn for this owner; partialTicks shifts the start inside the current tick.
     */
    public void update(Object owner, LightningBoltData bolt, float partialTicks) {
        this.bolt = bolt;
        this.segments = bolt.generate(random);
        this.spawnMillis = System.currentTimeMillis() + (long) (bolt.getSpawn().delay(random) * TICK_MILLIS - partialTicks * TICK_MILLIS);
    }

    public void render(float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource) {
        if (bolt == null) return;
        float age = (System.currentTimeMillis() - spawnMillis) / TICK_MILLIS;
        if (age < 0) return;
        if (age > bolt.getLifespan()) {
            bolt = null;
            segments = null;
            return;
        }
        Vector4f color = bolt.getInfo().color();
        float alpha = color.w() * bolt.getFade().alpha(age / bolt.getLifespan());
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_110502_());
        for (LightningBoltData.Segment segment : segments) {
            // Two crossed quads, one widened along X and one along Z, so the bolt reads from any side.
            quad(buffer, matrix, segment.start(), segment.end(), segment.size(), 0, color, alpha);
            quad(buffer, matrix, segment.start(), segment.end(), 0, segment.size(), color, alpha);
        }
    }

    private static void quad(VertexConsumer buffer, Matrix4f matrix, Vector3f from, Vector3f to, float dx, float dz, Vector4f color, float alpha) {
        vertex(buffer, matrix, from.x() - dx, from.y(), from.z() - dz, color, alpha);
        vertex(buffer, matrix, from.x() + dx, from.y(), from.z() + dz, color, alpha);
        vertex(buffer, matrix, to.x() + dx, to.y(), to.z() + dz, color, alpha);
        vertex(buffer, matrix, to.x() - dx, to.y(), to.z() - dz, color, alpha);
    }

    private static void vertex(VertexConsumer buffer, Matrix4f matrix, float x, float y, float z, Vector4f color, float alpha) {
        buffer.m_252986_(matrix, x, y, z).m_85950_(color.x(), color.y(), color.z(), alpha).m_5752_();
    }
}
