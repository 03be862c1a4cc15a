/*
 * Builds and draws a client-side lightning bolt as a camera-facing ribbon through a list of
 * points. The constructor fills trailQueue with a rising trunk of random steps and then five
 * falling branches, each preceded by the NO_POS marker. Halfway through the lifetime, m_5989_
 * replaces the whole list with a wider, straighter trunk and no branches. m_5744_ walks the same
 * list each frame, joining neighbouring points with quads and fading them out with age. Provider
 * builds each particle from a LightningParticleOptions, taking colour and size from it.
 */
package net.cysato.imaginarybranch.particle.lightning;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedList;
import java.util.Queue;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Vector3f;

@OnlyIn(Dist.CLIENT)
public class LightningMainSmallParticle extends TextureSheetParticle {

    private static final float TRAIL_WIDTH_START = 0.25f;
    private static final float TRAIL_WIDTH_BURST = 1.0f;

    /**
     * Point count for both the initial trunk and the trunk rebuilt at the halfway tick.
     */
    private static final int TRUNK_POINTS = 75;
    private static final float TRUNK_STEP_UP = 1.7f;
    private static final float TRUNK_STEP_SIDE = 0.22f;

    private static final float BURST_STEP_UP = 1.0f;
    private static final float BURST_STEP_SIDE = 0.25f;

    private static final int BRANCH_COUNT = 5;
    /**
     * Upper bound on how far below the top of the trunk a branch may start, before scaling by
     * size.
     */
    private static final float BRANCH_START_DROP = 60;
    private static final float BRANCH_STEP_DOWN = 2f;
    private static final float BRANCH_STEP_SIDE = 1.8f;
    private static final int BRANCH_POINTS_MIN = 10;
    private static final int BRANCH_POINTS_MAX = 20;

    // marks a break in the trail; never rendered
    private static final Vec3 NO_POS = new Vec3(-1145141919,-1145141919,-1145141919);

    /**
     * Ordered path rendered by m_5744_. NO_POS entries split it into separate strands. It is
     * matched by reference, so only that exact instance breaks the strand; a new Vec3 with the
     * same coordinates would be drawn.
     */
    private final Queue<Vec3> trailQueue = new LinkedList<>();

    private final float size;

    /**
     * Half the ribbon width: m_5744_ puts vertices at plus and minus this distance from each
     * point, so the drawn width is twice this value.
     */
    private float trailWidth;

    /**
     * All step and drop constants are multiplied by size. For example, size 2 gives a starting
     * half-width of 0.5, trunk steps of 3.4 up and 0.44 sideways, and branch starts up to 120
     * below the top.
     */
    protected LightningMainSmallParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet spriteSet,float red,float green, float blue , float size) {
        super(level, x, y, z);
        this.m_107250_(0.2f, 0.2f);
        // Set to 20 here; m_5989_ compares against half of it (10), and m_5744_ divides by it for
        // the fade.
        this.f_107225_ = 20;
        this.f_107226_ = 0.0f;
        this.f_107219_ = false;
        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;
        this.size = size;
        this.trailWidth = TRAIL_WIDTH_START * size;

        float trunkStepUp = TRUNK_STEP_UP * size;
        float trunkStepSide = TRUNK_STEP_SIDE * size;
        float branchStartDrop = BRANCH_START_DROP * size;
        float branchStepDown = BRANCH_STEP_DOWN * size;
        float branchStepSide = BRANCH_STEP_SIDE * size;

        trailQueue.clear();

        Vec3 pos = new Vec3(this.f_107212_, this.f_107213_, this.f_107214_);
        // Each point is stored before the next is computed, so 75 points are queued. The 76th
        // position, one step above the last stored point, is kept in pos and used only as the
        // branches' anchor.
        for(int index = 0;index < TRUNK_POINTS;++index){
            trailQueue.add(pos);
            // Every step rises by (f_107223_.m_188500_() + .5) times trunkStepUp and shifts
            // sideways by an amount drawn with bounds of plus and minus trunkStepSide.
            pos = new Vec3(
                    pos.m_7096_() + Mth.m_216267_(f_107223_,-trunkStepSide,trunkStepSide),
                    pos.m_7098_() + (f_107223_.m_188500_() + .5) * trunkStepUp,
                    pos.m_7094_() + Mth.m_216267_(f_107223_,-trunkStepSide,trunkStepSide)
            );
        }
        // Every branch shares the anchor's x and z and starts lower by a random amount bounded by
        // branchStartDrop. Its points then descend, so all branches hang down from near the top of
        // the trunk.
        for(int branchIndex = 0;branchIndex < BRANCH_COUNT;++branchIndex){
            Vec3 branchPos = new Vec3(
                    pos.f_82479_,
                    pos.f_82480_ - Mth.m_216267_(f_107223_, 0, branchStartDrop),
                    pos.f_82481_
                    );
            int branchPoints = Mth.m_216271_(f_107223_, BRANCH_POINTS_MIN, BRANCH_POINTS_MAX);
            // Without this marker, the first branch point would be joined to the previous strand's
            // last point, drawing a stray segment.
            trailQueue.add(NO_POS);
            for (int index = 0;index < branchPoints;++index){
                trailQueue.add(branchPos);
                branchPos = new Vec3(
                        branchPos.m_7096_() + Mth.m_216267_(f_107223_,-branchStepSide,branchStepSide),
                        branchPos.m_7098_() - (f_107223_.m_188500_() + .5) * branchStepDown,
                        branchPos.m_7094_() + Mth.m_216267_(f_107223_,-branchStepSide,branchStepSide)
                );
            }
        }
        this.m_108335_(spriteSet);
        this.m_107253_(red,green,blue);
    }

    @Override
    public boolean shouldCull() {
        return false;
    }

    @Override
    public int m_6355_(float partialTick) {
        // One fixed light value, read once per frame in m_5744_ and applied to every vertex.
        return LightTexture.f_173040_;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    public void m_5989_() {
        if(this.f_107224_ == this.f_107225_ / 2){
            this.trailWidth = TRAIL_WIDTH_BURST * size;

            // Clearing also removes every branch and NO_POS marker, so only the single new trunk
            // is drawn from then on.
            trailQueue.clear();

            float burstStepUp = BURST_STEP_UP * size;
            float burstStepSide = BURST_STEP_SIDE * size;

            Vec3 pos = new Vec3(this.f_107212_, this.f_107213_, this.f_107214_);
            for(int index = 0;index < TRUNK_POINTS;++index){
                trailQueue.add(pos);
                pos = new Vec3(
                        pos.m_7096_() + Mth.m_216267_(f_107223_,-burstStepSide,burstStepSide),
                        pos.m_7098_() + (f_107223_.m_188500_() + .5) * burstStepUp,
                        pos.m_7094_() + Mth.m_216267_(f_107223_,-burstStepSide,burstStepSide)
                );
            }
        }
        // Called after the rebuild, so the parent logic runs on the same tick as the new trail.
        super.m_5989_();
    }

    @Override
    public void m_5744_(VertexConsumer consumer, Camera camera, float partialTicks) {
        Vec3 camPos = camera.m_90583_();

        Vec3 lastPos = null;
        Vector3f lastLeft = new Vector3f();
        Vector3f lastRight = new Vector3f();
        boolean isFirst = true;

        float uMin = this.m_5970_(), uMax = this.m_5952_(), vMin = this.m_5951_(), vMax = this.m_5950_();
        int light = this.m_6355_(partialTicks);

        for(Vec3 pos : trailQueue){
            // A segment needs a previous point, and neither end may be a break marker. So the
            // first point of the queue and the first point after each marker only set lastPos.
            if(lastPos != null && lastPos != NO_POS && pos != NO_POS){
                float x1 = (float) (lastPos.f_82479_ - camPos.f_82479_);
                float y1 = (float) (lastPos.f_82480_ - camPos.f_82480_);
                float z1 = (float) (lastPos.f_82481_ - camPos.f_82481_);
                float x2 = (float) (pos.f_82479_ - camPos.f_82479_);
                float y2 = (float) (pos.f_82480_ - camPos.f_82480_);
                float z2 = (float) (pos.f_82481_ - camPos.f_82481_);

                Vector3f direction = new Vector3f((float) (pos.f_82479_ - lastPos.f_82479_), (float) (pos.f_82480_ - lastPos.f_82480_), (float) (pos.f_82481_ - lastPos.f_82481_));
                direction.normalize();
                Vector3f toCamera = new Vector3f((float) (camPos.f_82479_ - pos.f_82479_), (float) (camPos.f_82480_ - pos.f_82480_), (float) (camPos.f_82481_ - pos.f_82481_));
                toCamera.normalize();
                Vector3f halfWidth = new Vector3f();
                // The segment direction crossed with the direction to the camera gives a sideways
                // vector. It is normalized and scaled to trailWidth, so the ribbon faces the
                // viewer whatever the bolt's angle.
                direction.cross(toCamera, halfWidth);
                halfWidth.normalize().mul(trailWidth);

                Vector3f vLeft1 = new Vector3f(x1,y1,z1).sub(halfWidth);
                Vector3f vRight1 = new Vector3f(x1,y1,z1).add(halfWidth);
                Vector3f vLeft2 = new Vector3f(x2,y2,z2).sub(halfWidth);
                Vector3f vRight2 = new Vector3f(x2,y2,z2).add(halfWidth);
                // After the first segment of a strand, the near edge reuses the previous segment's
                // far edge. This keeps joints closed when the sideways vector turns between
                // segments.
                if(isFirst){
                    isFirst = false;
                }else {
                    vLeft1 = lastLeft;
                    vRight1 = lastRight;
                }
                lastLeft = vLeft2;
                lastRight = vRight2;
                // For example, f_107224_ 5 and partialTicks 0.5 give progress 0.275 and alpha
                // 0.725. At f_107224_ equal to f_107225_, alpha is forced to 0.
                float progress = (f_107224_ + partialTicks) / f_107225_;
                this.f_107230_ = this.f_107224_ != this.f_107225_ ? 1.0f * (1 - progress) : 0;
                consumer.m_5483_(vLeft1.x(), vLeft1.y(), vLeft1.z()).m_7421_(uMax, vMax).m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_).m_85969_(light).m_5752_();
                consumer.m_5483_(vLeft2.x(), vLeft2.y(), vLeft2.z()).m_7421_(uMax, vMin).m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_).m_85969_(light).m_5752_();
                consumer.m_5483_(vRight2.x(), vRight2.y(), vRight2.z()).m_7421_(uMin, vMin).m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_).m_85969_(light).m_5752_();
                consumer.m_5483_(vRight1.x(), vRight1.y(), vRight1.z()).m_7421_(uMin, vMax).m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_).m_85969_(light).m_5752_();

                // The same four corners in reverse order, so the quad shows from both sides.
                consumer.m_5483_(vRight1.x(), vRight1.y(), vRight1.z()).m_7421_(uMin, vMax).m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_).m_85969_(light).m_5752_();
                consumer.m_5483_(vRight2.x(), vRight2.y(), vRight2.z()).m_7421_(uMin, vMin).m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_).m_85969_(light).m_5752_();
                consumer.m_5483_(vLeft2.x(), vLeft2.y(), vLeft2.z()).m_7421_(uMax, vMin).m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_).m_85969_(light).m_5752_();
                consumer.m_5483_(vLeft1.x(), vLeft1.y(), vLeft1.z()).m_7421_(uMax, vMax).m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_).m_85969_(light).m_5752_();

            }
            // A marker clears lastPos and resets isFirst, so the next strand starts fresh and no
            // edge is carried over from the previous one.
            if(pos != NO_POS){
                lastPos = pos;
            }else{
                lastPos = null;
                isFirst = true;
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<LightningParticleOptions> {
        private final SpriteSet sprites;

        public Provider(SpriteSet spriteSet){
            this.sprites = spriteSet;
        }

        @Override
        public Particle m_6966_(LightningParticleOptions options, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new LightningMainSmallParticle(level, x, y, z, xSpeed, ySpeed, zSpeed,this.sprites, options.red(), options.green(), options.blue(), options.size());
        }
    }
}
