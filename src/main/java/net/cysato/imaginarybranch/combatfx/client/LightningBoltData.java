package net.cysato.imaginarybranch.combatfx.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * One lightning bolt between two points: its look (BoltRenderInfo), thickness, fade, lifespan and
 * spawn delay, and the jagged segments that LightningRender draws.
 */
public class LightningBoltData {
    private final BoltRenderInfo info;
    private final Vector3f start;
    private final Vector3f end;
    private final int segments;
    private float size = 0.1F;
    private FadeFunction fade = FadeFunction.NONE;
    private int lifespan = 30;
    private SpawnFunction spawn = SpawnFunction.NO_DELAY;

    public LightningBoltData(BoltRenderInfo info, Vec3 start, Vec3 end, int segments) {
        this.info = info;
        this.start = new Vector3f((float) start.f_82479_, (float) start.f_82480_, (float) start.f_82481_);
        this.end = new Vector3f((float) end.f_82479_, (float) end.f_82480_, (float) end.f_82481_);
        this.segments = Math.max(1, segments);
    }

    public LightningBoltData size(float size) {
        this.size = size;
        return this;
    }

    public LightningBoltData fade(FadeFunction fade) {
        this.fade = fade;
        return this;
    }

    public LightningBoltData lifespan(int lifespan) {
        this.lifespan = lifespan;
        return this;
    }

    public LightningBoltData spawn(SpawnFunction spawn) {
        this.spawn = spawn;
        return this;
    }

    public BoltRenderInfo getInfo() { return info; }
    public FadeFunction getFade() { return fade; }
    public int getLifespan() { return lifespan; }
    public SpawnFunction getSpawn() { return spawn; }

    /**
     * Builds the bolt as a chain of segments from start to end. Each inner joint is pushed sideways
     * by spreadFactor times the bolt length, pulled back toward the straight line by parallelNoise;
     * a joint starts a branch with chance branchInitiationFactor and a branch keeps growing with
     * chance branchContinuationFactor, each branch segment half as thick.
     */
    public List<Segment> generate(Random random) {
        List<Segment> out = new ArrayList<>();
        Vector3f diff = new Vector3f(end).sub(start);
        float length = diff.length();
        float step = 1.0F / segments;
        Vector3f prev = new Vector3f(start);
        Vector3f offset = new Vector3f();
        for (int i = 1; i <= segments; i++) {
            Vector3f next = new Vector3f(diff).mul(i * step).add(start);
            if (i < segments) {
                offset.mul(info.parallelNoise()).add(randomVector(random).mul(info.spreadFactor() * length * step));
                next.add(offset);
            }
            out.add(new Segment(new Vector3f(prev), new Vector3f(next), size));
            if (i < segments && random.nextFloat() < info.branchInitiationFactor())
                branch(random, next, diff, length * step, size * 0.5F, out);
            prev = next;
        }
        return out;
    }

    private void branch(Random random, Vector3f from, Vector3f direction, float step, float width, List<Segment> out) {
        Vector3f dir = new Vector3f(direction).normalize().add(randomVector(random).mul(info.closeness())).normalize(step);
        Vector3f prev = new Vector3f(from);
        do {
            Vector3f next = new Vector3f(prev).add(dir).add(randomVector(random).mul(info.spreadFactor() * step));
            out.add(new Segment(prev, next, width));
            prev = next;
        } while (random.nextFloat() < info.branchContinuationFactor());
    }

    private static Vector3f randomVector(Random random) {
        return new Vector3f(random.nextFloat() * 2 - 1, random.nextFloat() * 2 - 1, random.nextFloat() * 2 - 1);
    }

    public record Segment(Vector3f start, Vector3f end, float size) {
    }

    /**
     * parallelNoise: how much of the previous sideways offset each joint keeps (0 to 1);
     * spreadFactor: sideways jitter per segment, as a share of the bolt length;
     * branchInitiationFactor and branchContinuationFactor: chances to start and to extend a branch;
     * color: RGBA of the bolt; closeness: how far a branch may turn away from the bolt.
     */
    public record BoltRenderInfo(float parallelNoise, float spreadFactor, float branchInitiationFactor,
                                 float branchContinuationFactor, Vector4f color, float closeness) {
    }

    /**
     * Alpha of the bolt over its life, from lifeScale 0 (just spawned) to 1 (expired).
     */
    public interface FadeFunction {
        FadeFunction NONE = lifeScale -> 1.0F;

        float alpha(float lifeScale);

        /**
         * Fades in over the first fraction of the life and out over the last fraction.
         */
        static FadeFunction fade(float fraction) {
            return lifeScale -> {
                if (fraction <= 0) return 1.0F;
                return Math.max(0.0F, Math.min(1.0F, Math.min(lifeScale, 1.0F - lifeScale) / fraction));
            };
        }
    }

    /**
     * Ticks to wait before the bolt shows.
     */
    public interface SpawnFunction {
        SpawnFunction NO_DELAY = random -> 0;

        int delay(Random random);
    }
}
