/*
 * A single effect callback that AttackFxTimeline runs with one shared context.
 */
package net.cysato.imaginarybranch.combatfx;

@FunctionalInterface
public interface AttackFxAction {
	void run(AttackFxContext context);
}
