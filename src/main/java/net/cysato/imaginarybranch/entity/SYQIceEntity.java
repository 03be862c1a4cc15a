/*
 * Ice effect entity with a short life. On the server it bursts snowflake particles and starts a
 * freeze through FreezeEvent on its first tick. Once 40 ticks have passed it bursts again and
 * calls m_146870_. Its size factor lives in synced entity data, so clients see the same value. The
 * size is saved under the IceScale tag and scales the particle burst, while GeckoLib plays one
 * idle animation.
 */
package net.cysato.imaginarybranch.entity;

import net.cysato.imaginarybranch.event.FreezeEvent;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SYQIceEntity extends Entity implements GeoEntity {
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	private static final RawAnimation ANIM_IDLE = RawAnimation.begin().thenPlay("idle");

	private static final int LIFETIME_TICKS = 40;

	/**
	 * Synced float scale, registered with a default of 1.0 in m_8097_. setIceScale changes it for
	 * both sides.
	 */
	private static final EntityDataAccessor<Float> ICE_SCALE =
			SynchedEntityData.m_135353_(SYQIceEntity.class, EntityDataSerializers.f_135029_);

	public SYQIceEntity(EntityType<?> entityType, Level level) {
		super(entityType, level);
		this.f_19811_ = true;
		this.f_19794_ = true;
		this.m_20242_(true);
	}

	@Override
	protected void m_8097_() {
		this.f_19804_.m_135372_(ICE_SCALE, 1.0F);
	}

	public void setIceScale(float scale) {
		this.f_19804_.m_135381_(ICE_SCALE, scale);
	}

	public float getIceScale() {
		return this.f_19804_.m_135370_(ICE_SCALE);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (!this.m_9236_().m_5776_() && this.m_9236_() instanceof ServerLevel serverLevel) {
			// Runs only when the counter equals 1. FreezeEvent receives this entity's position and
			// the entity itself.
			if (this.f_19797_ == 1) {
				spawnSnowflakeParticles(serverLevel);
				FreezeEvent.startFreeze(serverLevel, this.m_20182_(), 1.0, 40, this);
			}
			// The closing burst and removal share one tick, so the particles appear where the ice
			// stood.
			if (this.f_19797_ >= LIFETIME_TICKS) {
				spawnSnowflakeParticles(serverLevel);
				this.m_146870_();
			}
		}
	}

	private void spawnSnowflakeParticles(ServerLevel serverLevel) {
		// Particle count and spread grow with scale. At scale 2 there are 40 particles spread 1.0
		// each way, centred at half the scaled height.
		float scale = getIceScale();
		serverLevel.m_8767_(
				ParticleTypes.f_175821_,
				this.m_20185_(),
				this.m_20186_() + this.m_20206_() * scale / 2.0,
				this.m_20189_(),
				(int) (20.0F * scale),
				0.5 * scale,
				0.5 * scale,
				0.5 * scale,
				0.05
		);
	}

	@Override
	protected void m_7378_(CompoundTag compound) {
		// A missing tag keeps the default 1.0 set in m_8097_.
		if (compound.m_128441_("IceScale")) setIceScale(compound.m_128457_("IceScale"));
	}

	@Override
	protected void m_7380_(CompoundTag compound) {
		compound.m_128350_("IceScale", getIceScale());
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// One controller with no transition time keeps playing idle in every state.
		controllers.add(new AnimationController<>(this, "controller", 0, state ->
				state.setAndContinue(ANIM_IDLE)));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public boolean m_6063_() { return false; }

	@Override
	public boolean m_5829_() { return false; }
}
