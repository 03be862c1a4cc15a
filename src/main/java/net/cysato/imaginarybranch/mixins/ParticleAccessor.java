/*
 * Exposes Particle's x, y and z for reading, and xo, yo, zo and xd, yd, zd for writing, through a
 * cast to this interface. ParticleEngineFreezeMixin uses these to hold particles in place.
 */
package net.cysato.imaginarybranch.mixins;

import net.minecraft.client.particle.Particle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Particle.class)
public interface ParticleAccessor {

	@Accessor("x")
	double imaginary$getX();

	@Accessor("y")
	double imaginary$getY();

	@Accessor("z")
	double imaginary$getZ();

	@Accessor("xo")
	void imaginary$setXo(double v);

	@Accessor("yo")
	void imaginary$setYo(double v);

	@Accessor("zo")
	void imaginary$setZo(double v);

	@Accessor("xd")
	void imaginary$setXd(double v);

	@Accessor("yd")
	void imaginary$setYd(double v);

	@Accessor("zd")
	void imaginary$setZd(double v);
}
