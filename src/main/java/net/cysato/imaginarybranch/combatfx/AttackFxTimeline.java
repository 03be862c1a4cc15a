/*
 * Schedules effect callbacks by action name and tick number. A Builder collects them, build
 * freezes them, and tick is called with the current action and tick to run whatever matches.
 * Lookups miss silently, so a tick with nothing registered costs only one or two map reads.
 */
package net.cysato.imaginarybranch.combatfx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.entity.LivingEntity;

public final class AttackFxTimeline {
	private final Map<String, Map<Integer, List<AttackFxAction>>> actions;

	AttackFxTimeline(Map<String, Map<Integer, List<AttackFxAction>>> actions) {
		this.actions = actions;
	}

	public void tick(LivingEntity attacker, String action, int actionTick, Supplier<? extends LivingEntity> targetSupplier) {
		Map<Integer, List<AttackFxAction>> byTick = this.actions.get(action);
		if (byTick == null) {
			return;
		}
		List<AttackFxAction> tickActions = byTick.get(actionTick);
		if (tickActions == null || tickActions.isEmpty()) {
			return;
		}
		// One context is shared by every callback of this tick, and they run in the order they
		// were added.
		AttackFxContext context = new AttackFxContext(attacker, action, actionTick, targetSupplier);
		for (AttackFxAction tickAction : tickActions) {
			tickAction.run(context);
		}
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {
		private final Map<String, Map<Integer, List<AttackFxAction>>> actions = new HashMap<>();

		/**
		 * Appends; registering the same action and tick twice runs both callbacks.
		 */
		public Builder on(String action, int tick, AttackFxAction tickAction) {
			this.actions.computeIfAbsent(action, ignored -> new HashMap<>())
					.computeIfAbsent(tick, ignored -> new ArrayList<>())
					.add(tickAction);
			return this;
		}

		public AttackFxTimeline build() {
			// Copies into immutable maps and lists, so later calls to on leave a built timeline
			// unchanged and the builder can be reused; Map.copyOf and List.copyOf throw on a null
			// action name or callback.
			Map<String, Map<Integer, List<AttackFxAction>>> copy = new HashMap<>();
			this.actions.forEach((action, byTick) -> {
				Map<Integer, List<AttackFxAction>> tickCopy = new HashMap<>();
				byTick.forEach((tick, tickActions) -> tickCopy.put(tick, List.copyOf(tickActions)));
				copy.put(action, Map.copyOf(tickCopy));
			});
			return new AttackFxTimeline(Map.copyOf(copy));
		}
	}
}
