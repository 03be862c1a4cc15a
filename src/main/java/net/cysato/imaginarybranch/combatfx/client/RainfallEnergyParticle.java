/*
 * Client particle for a beam mote whose size and the f_107230_ field are recomputed from its age
 * on every m_5989_ call. The constructor copies the spawn speeds and the lifetime into the base
 * particle and keeps the starting size, which m_5989_ later reads back. Two providers build it
 * with fixed values: size 0.4 and 20 ticks for the normal mote, 0.2 and 10 ticks for the Small
 * one.
 */
package net.cysato.imaginarybranch.combatfx.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SimpleAnimatedParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

/**
 * Energy mote along the rainfall beam. It drifts with its spawn speed, shrinks to nothing and
 * fades out over its lifetime.
 */
public class RainfallEnergyParticle extends SimpleAnimatedParticle {
	/**
	 * f_107663_ is overwritten on every m_5989_ call, so the size passed in is also kept here as
	 * the fixed start value for each recomputation.
	 */
	private final float startQuadSize;

	public RainfallEnergyParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites, float quadSize, int lifetime) {
		super(level, x, y, z, sprites, 0F);

		this.f_107215_ = xSpeed;
		this.f_107216_ = ySpeed;
		this.f_107217_ = zSpeed;

		this.f_107225_ = lifetime;
		this.startQuadSize = quadSize;
		this.f_107663_ = quadSize;
		this.m_107659_(0xF2DEC9);

		this.m_108339_(sprites);
	}

	@Override
	public void m_5989_() {
		// The base update runs first, so the size and f_107230_ written below take precedence over
		// anything it sets.
		super.m_5989_();

		// This branch keeps progress below 1. Once f_107224_ reaches f_107225_, the size is set to
		// 0 directly and f_107230_ keeps its last value.
		if (this.f_107224_ < this.f_107225_) {
			// The float casts avoid integer division, which would give 0 for every age below the
			// lifetime. For example, 5 of 20 ticks gives 0.25.
			float progress = (float)this.f_107224_ / (float)this.f_107225_;
			this.f_107663_ = Mth.m_14179_(progress, startQuadSize, 0.0F);
			this.f_107230_ = Mth.m_14179_(progress, 1.0F, 0.0F);
		}
		else {
			this.f_107663_ = 0.0F;
		}
	}

	@Override
	public ParticleRenderType m_7556_() {
		return ParticleRenderType.f_107431_;
	}

	public static class Provider implements ParticleProvider<SimpleParticleType> {
		/**
		 * Protected so that Small.Provider can pass the same sprite set to its own particles.
		 */
		protected final SpriteSet sprites;

		public Provider(SpriteSet sprites) {
			this.sprites = sprites;
		}

		@Override
		public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
			return new RainfallEnergyParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites, 0.4F, 20);
		}
	}

	/**
	 * Half the size and lifetime of the normal mote, for the sparks between beam particles.
	 */
	public static class Small {
		/**
		 * Never instantiated; Small only groups its Provider.
		 */
		private Small() {
		}

		public static class Provider extends RainfallEnergyParticle.Provider {
			public Provider(SpriteSet sprites) {
				super(sprites);
			}

			@Override
			public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
				return new RainfallEnergyParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites, 0.2F, 10);
			}
		}
	}
}
