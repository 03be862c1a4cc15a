/*
 * A short-lived animated particle for the rainfall beam. The constructor sets its speed, a
 * ten-tick f_107225_, a fixed m_107659_ value and its sprite, and each m_5989_ brings f_107663_
 * and f_107230_ down toward zero as f_107224_ advances. Providers create one particle per spawn
 * request from a shared sprite set, with Quasar as a separately registered subclass.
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

public class RainfallBeamParticle extends SimpleAnimatedParticle {
	public RainfallBeamParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
		super(level, x, y, z, sprites, 0F);
		
		// Assigned after super, so these speeds override anything the superclass constructor set.
		this.f_107215_ = xSpeed;
		this.f_107216_ = ySpeed;
		this.f_107217_ = zSpeed;
		
		// This 10 is also the divisor for the progress computed in m_5989_.
		this.f_107225_ = 10;
		this.m_107659_(0xF2DEC9);
		
		this.m_108339_(sprites);
	}
	
	@Override
	public void m_5989_() {
		// super runs first, so the values below overwrite f_107663_ and f_107230_ afterwards.
		super.m_5989_();
		
		float startQuadSize = 1.0F;
		float endQuadSize = 0.0F;
		
		if (this.f_107224_ < this.f_107225_) {
			// Integer ticks are cast to float, so f_107224_ 5 of 10 gives progress 0.5; f_107663_
			// goes from 2 toward 0 and f_107230_ from 1 toward 0 through Mth.m_14179_.
			float progress = (float)this.f_107224_ / (float)this.f_107225_;
			this.f_107663_ = Mth.m_14179_(progress, startQuadSize * 2,  endQuadSize);
			this.f_107230_ = Mth.m_14179_(progress, startQuadSize,  endQuadSize);
		}
		else {
			// Once f_107224_ reaches f_107225_, f_107663_ is pinned to 0 and f_107230_ keeps its
			// last value.
			this.f_107663_ = endQuadSize;
		}
	}
	
	@Override
	public ParticleRenderType m_7556_() {
		return ParticleRenderType.f_107431_;
	}
	
	@Override
	public void m_6257_(double x, double y, double z) {
		// Replaces the inherited m_6257_ with a plain offset of the bounding box by x, y and z,
		// followed by m_107275_.
		this.m_107259_(this.m_107277_().m_82386_(x, y, z));
		this.m_107275_();
	}
	
	public static class Provider implements ParticleProvider<SimpleParticleType> {
		protected final SpriteSet sprites;
		
		public Provider(SpriteSet sprites) {
			this.sprites = sprites;
		}
		
		@Override
		public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
			return new RainfallBeamParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
		}
	}
	
	/**
	 * Adds no behaviour of its own; only its class differs, and Quasar.Provider selects it.
	 */
	public static class Quasar extends RainfallBeamParticle {
		public Quasar(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
			super(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
		}
		
		public static class Provider extends RainfallBeamParticle.Provider {
			public Provider(SpriteSet sprites) {
				super(sprites);
			}
			
			@Override
			public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
				return new Quasar(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
			}
		}
	}
}
