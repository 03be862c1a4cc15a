/*
 * Carries what an AttackFxAction receives for one timeline tick, resolving the target lazily
 * instead of storing it.
 */
package net.cysato.imaginarybranch.combatfx;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.world.entity.LivingEntity;

public record AttackFxContext(
		LivingEntity attacker,
		String action,
		int actionTick,
		Supplier<? extends LivingEntity> targetSupplier
) {
	/**
	 * Calls the supplier afresh on every call; a null supplier, a null result or a target failing
	 * m_6084_ all give an empty Optional.
	 */
	public Optional<LivingEntity> target() {
		if (targetSupplier == null) {
			return Optional.empty();
		}
		LivingEntity target = targetSupplier.get();
		return target == null || !target.m_6084_() ? Optional.empty() : Optional.of(target);
	}
}
