/*
 * Draws a short electric arc as a chain of flat, textured, two-sided quads. The Provider passes
 * the colour from LightningParticleOptions to the constructor, which picks a random starting
 * direction dir. Each m_5989_ call rebuilds trailQueue as 11 points that walk from the current
 * position along a jittered dir, and m_5744_ joins consecutive points into segments facing the
 * camera. trailQueue is empty until the first m_5989_ call, so m_5744_ draws nothing before then.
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

/**
 * 电弧拖尾粒子：渲染由多段四边形组成的扁平电弧，每段宽度 1/4 格，形成带贴图的细长电弧效果。
 */
@OnlyIn(Dist.CLIENT)
public class LightningEffectParticle extends TextureSheetParticle {

	private static final float DIR_RANGE = 1F;   // 每轴的初始方向随机范围 [-1, 1]
	private static final float DIR_JITTER = 0.1F; // 每段方向的随机抖动幅度 ±0.1
	private static final float TRAIL_LENGTH = 0.2F; // 每段长度 0.2 格
	private static final float TRAIL_JITTER = 0.1F; // 每段位移的随机抖动幅度 ±0.1
	private static final int TRAIL_POINTS = 10; // 起点之后再生成 10 个点 → 10 段

	private static final float TRAIL_WIDTH = 0.25F / 2F; // 拖尾半宽（格），总宽 0.25F，即 1/4 格

	/**
	 * Rebuilt from scratch on every m_5989_ call and read by m_5744_; it holds world coordinates,
	 * not camera-relative ones.
	 */
	private final Queue<Vec3> trailQueue = new LinkedList<>();
	/**
	 * Not reset between m_5989_ calls and never normalized, so its jitter accumulates over the
	 * particle's life and its length scales every step. The starting length can reach √3 ≈ 1.73,
	 * which gives steps of up to about 0.35 before jitter.
	 */
	private Vec3 dir;

	protected LightningEffectParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed,
			double zSpeed, SpriteSet spriteSet, float r, float g, float b) {
		super(level, x, y, z);
		this.m_107250_(0.2F, 0.2F);
		this.f_107225_ = 5;
		this.f_107226_ = 0;
		this.f_107219_ = false;
		this.f_107215_ = xSpeed;
		this.f_107216_ = ySpeed;
		this.f_107217_ = zSpeed;
		this.dir = new Vec3(
				Mth.m_216267_(this.f_107223_, -DIR_RANGE, DIR_RANGE),
				Mth.m_216267_(this.f_107223_, -DIR_RANGE, DIR_RANGE),
				Mth.m_216267_(this.f_107223_, -DIR_RANGE, DIR_RANGE));
		this.m_108335_(spriteSet);
		this.m_107253_(r, g, b);
	}

	public boolean shouldCull() {
		return false;
	}

	@Override
	public int m_6355_(float pPartialTick) {
		// Returns the same LightTexture constant on every call, ignoring the partial tick and the
		// particle's position.
		return LightTexture.f_173040_;
	}

	public ParticleRenderType m_7556_() {
		return ParticleRenderType.f_107431_;
	}

	@Override
	public void m_5989_() {
		super.m_5989_();
		// Clearing first keeps the chain at exactly 11 points, which is 10 segments; without it,
		// each call would append another 11 points.
		trailQueue.clear();
		Vec3 p = new Vec3(f_107212_, f_107213_, f_107214_);
		trailQueue.add(p);
		for (int i = 0; i < TRAIL_POINTS; i++) {
			// Each step adds dir × 0.2 plus an independent ±0.1 jitter per axis. With dir = (1, 0,
			// 0) and no jitter, a start at (0, 0, 0) gives (0.2, 0, 0) next. dir is perturbed only
			// after the point is placed, so each step uses the direction from before its own
			// jitter.
			p = new Vec3(
					p.f_82479_ + dir.f_82479_ * TRAIL_LENGTH + Mth.m_216267_(this.f_107223_, -TRAIL_JITTER, TRAIL_JITTER),
					p.f_82480_ + dir.f_82480_ * TRAIL_LENGTH + Mth.m_216267_(this.f_107223_, -TRAIL_JITTER, TRAIL_JITTER),
					p.f_82481_ + dir.f_82481_ * TRAIL_LENGTH + Mth.m_216267_(this.f_107223_, -TRAIL_JITTER, TRAIL_JITTER));
			// 每段方向基于当前 dir 随机抖动
			dir = new Vec3(
					dir.f_82479_ + Mth.m_216267_(this.f_107223_, -DIR_JITTER, DIR_JITTER),
					dir.f_82480_ + Mth.m_216267_(this.f_107223_, -DIR_JITTER, DIR_JITTER),
					dir.f_82481_ + Mth.m_216267_(this.f_107223_, -DIR_JITTER, DIR_JITTER));
			trailQueue.add(p);
		}
	}

	/**
	 * 电弧拖尾渲染：沿拖尾点链构建扁平四边形带（类似绳索渲染），每段带 UV 贴图。
	 */
	@Override
	public void m_5744_(VertexConsumer pVertexConsumer, Camera pRenderInfo, float pPartialTicks) {
		Vec3 cameraPos = pRenderInfo.m_90583_();
		Vec3 prevP = null;
		Vector3f prevLeft = new Vector3f();
		Vector3f prevRight = new Vector3f();
		boolean firstSegment = true;

		float u0 = this.m_5970_();
		float u1 = this.m_5952_();
		float v0 = this.m_5951_();
		float v1 = this.m_5950_();
		int light = this.m_6355_(pPartialTicks);

		// The points are used as stored at the last m_5989_ call and are not interpolated with
		// pPartialTicks; only the camera position is subtracted.
		for (Vec3 curP : trailQueue) {
			if (prevP == null) {
				prevP = curP; // 跳过第一个点，需要 prev+cur 才能画段
				continue;
			}

			// 当前段在相机空间的起点和终点坐标
			float px1 = (float) (prevP.f_82479_ - cameraPos.f_82479_);
			float py1 = (float) (prevP.f_82480_ - cameraPos.f_82480_);
			float pz1 = (float) (prevP.f_82481_ - cameraPos.f_82481_);
			float px2 = (float) (curP.f_82479_ - cameraPos.f_82479_);
			float py2 = (float) (curP.f_82480_ - cameraPos.f_82480_);
			float pz2 = (float) (curP.f_82481_ - cameraPos.f_82481_);

			// 段方向
			Vector3f dirVec = new Vector3f(
					(float) (curP.f_82479_ - prevP.f_82479_),
					(float) (curP.f_82480_ - prevP.f_82480_),
					(float) (curP.f_82481_ - prevP.f_82481_));
			dirVec.normalize();

			// 相机方向（从段终点到相机，用于确定右向量使四边形面向相机）
			Vector3f camDir = new Vector3f(
					(float) (cameraPos.f_82479_ - curP.f_82479_),
					(float) (cameraPos.f_82480_ - curP.f_82480_),
					(float) (cameraPos.f_82481_ - curP.f_82481_));
			camDir.normalize();

			// right = dirVec × camDir，保证四边形在相机可见面内延展
			Vector3f right = new Vector3f();
			// The cross product of the segment direction and the direction to the camera is
			// perpendicular to both, so the ribbon's width lies across the view. After normalising
			// it is scaled to TRAIL_WIDTH, 0.125 on each side and 0.25 in total.
			dirVec.cross(camDir, right);
			right.normalize().mul(TRAIL_WIDTH);

			// 当前段左右侧位置
			Vector3f leftP = new Vector3f(px1, py1, pz1).sub(right);
			Vector3f rightP = new Vector3f(px1, py1, pz1).add(right);
			Vector3f leftP2 = new Vector3f(px2, py2, pz2).sub(right);
			Vector3f rightP2 = new Vector3f(px2, py2, pz2).add(right);

			// 复用前一段终点作为当前段起点，保证段间无缝拼接
			if (firstSegment) {
				firstSegment = false;
			} else {
				leftP = prevLeft;
				rightP = prevRight;
			}

			prevLeft = leftP2;
			prevRight = rightP2;

			// 始终完全不透明
			this.f_107230_ = 1F;
			float a = this.f_107230_;

			// 正反两面各绘制一个四边形，保证双面可见
			pVertexConsumer.m_5483_(leftP.x(), leftP.y(), leftP.z()).m_7421_(u1, v1)
					.m_85950_(f_107227_, f_107228_, f_107229_, a).m_85969_(light).m_5752_();
			pVertexConsumer.m_5483_(leftP2.x(), leftP2.y(), leftP2.z()).m_7421_(u1, v0)
					.m_85950_(f_107227_, f_107228_, f_107229_, a).m_85969_(light).m_5752_();
			pVertexConsumer.m_5483_(rightP2.x(), rightP2.y(), rightP2.z()).m_7421_(u0, v0)
					.m_85950_(f_107227_, f_107228_, f_107229_, a).m_85969_(light).m_5752_();
			pVertexConsumer.m_5483_(rightP.x(), rightP.y(), rightP.z()).m_7421_(u0, v1)
					.m_85950_(f_107227_, f_107228_, f_107229_, a).m_85969_(light).m_5752_();

			pVertexConsumer.m_5483_(rightP.x(), rightP.y(), rightP.z()).m_7421_(u0, v1)
					.m_85950_(f_107227_, f_107228_, f_107229_, a).m_85969_(light).m_5752_();
			pVertexConsumer.m_5483_(rightP2.x(), rightP2.y(), rightP2.z()).m_7421_(u0, v0)
					.m_85950_(f_107227_, f_107228_, f_107229_, a).m_85969_(light).m_5752_();
			pVertexConsumer.m_5483_(leftP2.x(), leftP2.y(), leftP2.z()).m_7421_(u1, v0)
					.m_85950_(f_107227_, f_107228_, f_107229_, a).m_85969_(light).m_5752_();
			pVertexConsumer.m_5483_(leftP.x(), leftP.y(), leftP.z()).m_7421_(u1, v1)
					.m_85950_(f_107227_, f_107228_, f_107229_, a).m_85969_(light).m_5752_();

			prevP = curP;
		}
	}

	@OnlyIn(Dist.CLIENT)
	public static class Provider implements ParticleProvider<LightningParticleOptions> {
		private final SpriteSet spriteSet;

		public Provider(SpriteSet spriteSet) {
			this.spriteSet = spriteSet;
		}

		@Override
		public Particle m_6966_(LightningParticleOptions type, ClientLevel world, double x, double y, double z,
				double xSpeed, double ySpeed, double zSpeed) {
			// The options' red, green and blue go to the constructor, which passes them to
			// m_107253_.
			return new LightningEffectParticle(world, x, y, z, xSpeed, ySpeed, zSpeed, spriteSet,
					type.red(), type.green(), type.blue());
		}
	}
}
