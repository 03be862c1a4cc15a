/*
 * Moves an entity straight up from a stored start height over a fixed lifetime, then calls
 * m_146870_ on the server. setRiseStart places it and records startY. Each tick then zeroes its
 * velocity and, on the server only, works out its height from the tick counter.
 */
package net.cysato.imaginarybranch.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class DominicusBlackHoleEntity extends Entity {
	public static final int LIFETIME_TICKS = 145;
	private static final double RISE_HEIGHT = 45.0;

	/**
	 * Base of the climb. It stays 0 until setRiseStart sets it.
	 */
	private double startY;

	public DominicusBlackHoleEntity(EntityType<? extends DominicusBlackHoleEntity> type, Level level) {
		super(type, level);
		this.f_19811_ = true;
		this.f_19794_ = true;
	}

	public void setRiseStart(double x, double y, double z) {
		this.startY = y;
		this.m_7678_(x, y, z, 0, 0);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();

		this.m_20256_(Vec3.f_82478_);

		if (!this.m_9236_().f_46443_) {
			// Progress is capped at 1. At tick 29 the height is startY + 9, and from tick 145 on
			// it holds at startY + 45.
			double progress = Math.min(1.0, (double) this.f_19797_ / LIFETIME_TICKS);
			this.m_6034_(this.m_20185_(), this.startY + RISE_HEIGHT * progress, this.m_20189_());
		}

		if (!this.m_9236_().f_46443_ && this.f_19797_ > LIFETIME_TICKS) {
			this.m_146870_();
		}
	}

	@Override
	public boolean m_6087_() {
		return false;
	}

	@Override
	public boolean m_5829_() {
		return false;
	}

	@Override
	protected void m_8097_() {
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
