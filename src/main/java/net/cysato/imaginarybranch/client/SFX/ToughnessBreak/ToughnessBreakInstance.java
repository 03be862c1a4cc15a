/*
 * Copies a screen region around one effect point into an offscreen texture, then cuts a disc
 * facing the camera into triangular shards whose texture coordinates map back into that copy.
 * capture must run before render and does its work at most once per instance, because
 * captureAttempted is set before any early return. render sorts the shards from far to near every
 * frame and draws them as one triangle batch, sampling the snapshot through the given shader's
 * SceneSampler. close releases the snapshot target and drops the shards, after which render draws
 * nothing.
 */
package net.cysato.imaginarybranch.client.SFX.ToughnessBreak;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector2f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/** Owns the live-screen snapshot and cracked-glass mesh for one toughness-break event. */
final class ToughnessBreakInstance implements AutoCloseable {
    /**
     * Every capture is resampled into a fixed 384 by 384 square, whatever the size of the screen
     * box. Because UVs are normalized to that box, the stretch cancels out when sampling.
     */
    private static final int SNAPSHOT_SIZE = 384;
    /**
     * Each sector yields three shards, so one break never produces more than 144 shards.
     */
    private static final int MAX_SECTORS = 48;
    /**
     * Reference radius: radius divided by this gives the size scale that drives both sector count
     * and shard motion.
     */
    private static final float HUMANOID_RADIUS = 1.62F;

    final Vec3 center;
    final float radius;

    private final double startTick;
    private final long seed;
    private final List<ToughnessBreakShard> shards = new ArrayList<>();

    /**
     * Stays null unless capture succeeds, and render returns early while it is null.
     */
    private RenderTarget snapshot;
    private Vec3 shardOrigin;
    /**
     * Set before any early return so that a failed capture (origin behind the camera, or a tiny
     * box) is not retried on later frames.
     */
    private boolean captureAttempted;

    ToughnessBreakInstance(Vec3 center, float radius, long seed, double startTick) {
        this.center = center;
        this.radius = radius;
        this.seed = seed;
        this.startTick = startTick;
    }

    /**
     * Converts ticks to seconds at 20 ticks per second, clamped at zero; for example, 30 ticks
     * after the start gives 1.5.
     */
    float age(double tick) {
        return (float) Math.max(0.0, (tick - startTick) / 20.0);
    }

    void capture(RenderTarget gameFramebuffer, Matrix4f view, Matrix4f projection, Vec3 cameraPos) {
        if (captureAttempted) return;
        captureAttempted = true;

        // Inverting the view matrix turns the camera's local axes into world directions, so the
        // shard sheet can be built flat to the screen.
        Matrix4f invView = new Matrix4f(view).invert();
        Vector3f cameraRight = invView.transformDirection(new Vector3f(1, 0, 0)).normalize();
        Vector3f cameraUp = invView.transformDirection(new Vector3f(0, 1, 0)).normalize();
        Vector3f cameraForward = invView.transformDirection(new Vector3f(0, 0, 1)).normalize();
        // Moves the origin along the view's +Z axis, capped at 0.55 of the radius.
        float frontOffset = (float) Math.min(this.radius * 0.55F, this.center.m_82554_(cameraPos) * 0.25);
        this.shardOrigin = this.center.m_82520_(
                cameraForward.x * frontOffset,
                cameraForward.y * frontOffset,
                cameraForward.z * frontOffset
        );

        // The matrix is applied to positions relative to the camera, which is why every projected
        // point goes through originRel.
        Matrix4f mvp = new Matrix4f(projection).mul(view);
        Vec3 originRel = this.shardOrigin.m_82546_(cameraPos);
        Vector4f center = mvp.transform(new Vector4f(
                (float) originRel.f_82479_,
                (float) originRel.f_82480_,
                (float) originRel.f_82481_,
                1.0F
        ));
        // A clip w this small means the origin lies behind or nearly on the camera plane, where
        // the perspective divide would flip or blow up, so no snapshot is taken.
        if (center.w <= 0.1F) return;

        float sheetRadius = this.radius * 0.85F;
        float minX = Float.POSITIVE_INFINITY, minY = Float.POSITIVE_INFINITY;
        float maxX = Float.NEGATIVE_INFINITY, maxY = Float.NEGATIVE_INFINITY;
        // Projects the four corners of a square that is ±sheetRadius along the camera's right and
        // up axes and keeps their pixel bounding box. For a radius of 1.62, sheetRadius is about
        // 1.377.
        for (int sx = -1; sx <= 1; sx += 2) for (int sy = -1; sy <= 1; sy += 2) {
            Vector3f worldPoint = new Vector3f(cameraRight).mul(sx * sheetRadius).fma(sy * sheetRadius, cameraUp);
            Vector2f screen = project(worldPoint, originRel, mvp, gameFramebuffer);
            minX = Math.min(minX, screen.x);
            minY = Math.min(minY, screen.y);
            maxX = Math.max(maxX, screen.x);
            maxY = Math.max(maxY, screen.y);
        }

        int x0 = Mth.m_14045_(Mth.m_14143_(minX), 0, gameFramebuffer.f_83915_);
        int y0 = Mth.m_14045_(Mth.m_14143_(minY), 0, gameFramebuffer.f_83916_);
        int x1 = Mth.m_14045_(Mth.m_14167_(maxX), 0, gameFramebuffer.f_83915_);
        int y1 = Mth.m_14045_(Mth.m_14167_(maxY), 0, gameFramebuffer.f_83916_);
        // A box less than 4 pixels wide or tall is too small to texture, so the effect stays
        // invisible.
        if (x1 - x0 < 4 || y1 - y0 < 4) return;

        this.snapshot = new TextureTarget(SNAPSHOT_SIZE, SNAPSHOT_SIZE, false, Minecraft.f_91002_);
        this.snapshot.m_83936_(GL11.GL_LINEAR);
        // Both project and the blit use the bottom-left pixel origin, so the copied region needs
        // no vertical flip.
        GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, gameFramebuffer.f_83920_);
        GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, this.snapshot.f_83920_);
        GlStateManager._glBlitFrameBuffer(
                x0, y0, x1, y1,
                0, 0, SNAPSHOT_SIZE, SNAPSHOT_SIZE,
                GL11.GL_COLOR_BUFFER_BIT,
                GL11.GL_LINEAR
        );
        gameFramebuffer.m_83947_(true);

        // Seeding makes the crack pattern, and the shard motion that reuses this same random,
        // repeat exactly for the same seed.
        RandomSource random = RandomSource.m_216335_(this.seed);
        float sizeScale = this.radius / HUMANOID_RADIUS;
        int baseSectors = Math.round(12.0F * Mth.m_14116_(sizeScale));
        // The lower bound is at least 6 and the upper bound is at least the lower one, and both
        // stay within MAX_SECTORS. The +1 below lets the upper bound itself be drawn.
        int minSectors = Mth.m_14045_(Mth.m_14143_(baseSectors * 0.8F), 6, MAX_SECTORS);
        int maxSectors = Mth.m_14045_(Mth.m_14167_(baseSectors * 1.25F), minSectors, MAX_SECTORS);
        int sectors = minSectors + random.m_188503_(maxSectors - minSectors + 1);
        // 6.2831855 is one full turn in radians, so the whole pattern gets a random rotation.
        float rotation = random.m_188501_() * 6.2831855F;
        Vector3f[] ringA = new Vector3f[sectors];
        Vector3f[] ringB = new Vector3f[sectors];
        for (int i = 0; i < sectors; i++) {
            // Each spoke is jittered around its even slot by up to 0.225 of one sector's angle
            // either way, so cracks look irregular but never cross.
            float angle = rotation + ((i + (random.m_188501_() - 0.5F) * 0.45F) * 6.2831855F / sectors);
            // Ring points lie in the plane facing the camera and are relative to shardOrigin. The
            // inner ring sits at about a third of sheetRadius and the outer ring near its edge.
            float nearDistance = sheetRadius * (0.28F + random.m_188501_() * 0.2F);
            float farDistance = sheetRadius * (0.82F + random.m_188501_() * 0.18F);
            ringA[i] = new Vector3f(cameraRight).mul(Mth.m_14089_(angle) * nearDistance)
                    .fma(Mth.m_14031_(angle) * nearDistance, cameraUp);
            ringB[i] = new Vector3f(cameraRight).mul(Mth.m_14089_(angle) * farDistance)
                    .fma(Mth.m_14031_(angle) * farDistance, cameraUp);
        }

        // Per sector, one fan triangle runs from the center to the inner ring and two triangles
        // fill the quad between the rings. The modulo closes the loop by joining the last spoke to
        // spoke 0.
        for (int i = 0; i < sectors; i++) {
            int next = (i + 1) % sectors;
            addShard(new Vector3f(), ringA[i], ringA[next], cameraForward, originRel, mvp, gameFramebuffer, x0, y0, x1, y1, random);
            addShard(ringA[i], ringB[i], ringB[next], cameraForward, originRel, mvp, gameFramebuffer, x0, y0, x1, y1, random);
            addShard(ringA[i], ringB[next], ringA[next], cameraForward, originRel, mvp, gameFramebuffer, x0, y0, x1, y1, random);
        }
    }

    private void addShard(
            Vector3f a, Vector3f b, Vector3f c, Vector3f normal,
            Vec3 originRel, Matrix4f mvp, RenderTarget source,
            int x0, int y0, int x1, int y1, RandomSource random
    ) {
        // Each UV is the corner's pixel position, shifted by the box origin and divided by the box
        // size. For example, with x0 = 100 and x1 = 300, a corner at pixel 200 gets u = 0.5.
        Vector3f[] corners = new Vector3f[] {a, b, c};
        Vector2f[] uvs = new Vector2f[3];
        for (int i = 0; i < 3; i++) {
            uvs[i] = project(corners[i], originRel, mvp, source)
                    .sub(x0, y0)
                    .div(x1 - x0, y1 - y0);
        }
        // The sum of the corners points the same way as their centroid, and only the direction is
        // used. For a fan triangle, a is the zero vector.
        Vector3f outward = new Vector3f(a).add(b).add(c);
        shards.add(new ToughnessBreakShard(corners, uvs, outward, normal, this.radius / HUMANOID_RADIUS, random));
    }

    /**
     * Performs the perspective divide, then maps NDC from -1..1 to pixels; clip.x/w = 0 lands at
     * half the width.
     */
    private static Vector2f project(Vector3f point, Vec3 originRel, Matrix4f mvp, RenderTarget source) {
        Vector4f clip = mvp.transform(new Vector4f(
                (float) originRel.f_82479_ + point.x,
                (float) originRel.f_82480_ + point.y,
                (float) originRel.f_82481_ + point.z,
                1.0F
        ));
        return new Vector2f(
                (clip.x / clip.w * 0.5F + 0.5F) * source.f_83915_,
                (clip.y / clip.w * 0.5F + 0.5F) * source.f_83916_
        );
    }

    void render(ShaderInstance shader, Vec3 cameraPos, float age) {
        if (this.snapshot == null || this.shards.isEmpty()) return;

        // Shard positions are relative to shardOrigin, so the camera is moved into that same space
        // before measuring distances.
        Vec3 cameraRel = cameraPos.m_82546_(this.shardOrigin);
        Vector3f camera = new Vector3f(
                (float) cameraRel.f_82479_,
                (float) cameraRel.f_82480_,
                (float) cameraRel.f_82481_
        );
        // Sorts in place from farthest to nearest each frame so that blended, translucent shards
        // draw back to front.
        this.shards.sort(Comparator.<ToughnessBreakShard>comparingDouble(shard ->
                (double) shard.distanceSquared(camera, age)).reversed());

        shader.m_173350_("SceneSampler", this.snapshot.m_83975_());
        RenderSystem.setShader(() -> shader);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        // Three vertices per shard form separate triangles in a single draw.
        buffer.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85819_);
        for (ToughnessBreakShard shard : this.shards) {
            shard.append(buffer, this.shardOrigin, cameraPos, age);
        }

        BufferUploader.m_231202_(buffer.m_231175_());
    }

    /**
     * Can be called more than once; later calls only clear an already empty list.
     */
    @Override
    public void close() {
        if (this.snapshot != null) {
            this.snapshot.m_83930_();
            this.snapshot = null;
        }
        this.shards.clear();
    }
}
