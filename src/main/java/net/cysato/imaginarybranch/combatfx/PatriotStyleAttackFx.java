/*
 * Builds a sample timeline that wires attack names to lightning effects, creating a fresh timeline
 * on each call.
 */
package net.cysato.imaginarybranch.combatfx;

public final class PatriotStyleAttackFx {
	private PatriotStyleAttackFx() {
	}

	public static AttackFxTimeline scytheSoldierExample() {
		return AttackFxTimeline.builder()
				.on("atk_1", 3, context -> AttackFxEffects.forwardLightning(context.attacker(), 4.5D, 0.0F))
				.on("atk_2", 3, context -> AttackFxEffects.rangeLightning(context.attacker(), 5.5D, 90.0D, 3, 0.0F))
				.on("atk_3", 3, context -> {
					AttackFxEffects.rangeLightning(context.attacker(), 6.5D, 120.0D, 4, 0.0F);
					context.target().ifPresent(target -> AttackFxEffects.targetLightning(context.attacker(), target));
				})
				.on("bow_release", 2, context -> AttackFxEffects.rangeLightning(context.attacker(), 12.0D, 70.0D, 5, 0.2F))
				.build();
	}
}
