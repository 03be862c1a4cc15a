// Stand-in for Minecraft's GoalSelector: runs the registered goals by priority, each flag held by one goal.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public GoalSelector() {}

    public void m_25352_(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }

    /**
     * Stops the running goals that cannot go on, then starts each goal that can be used and whose flags
     * are free or held by goals it may replace (those stop), then ticks the running goals.
     */
    public void m_25373_() {
        for (WrappedGoal goal : availableGoals) {
            if (goal.m_7620_() && !goal.m_8045_()) goal.m_8041_();
        }
        lockedFlags.entrySet().removeIf(entry -> !entry.getValue().m_7620_());
        for (WrappedGoal goal : availableGoals) {
            if (goal.m_7620_() || !canReplaceAll(goal) || !goal.m_8036_()) continue;
            for (Goal.Flag flag : goal.m_7684_()) {
                WrappedGoal held = lockedFlags.get(flag);
                if (held != null) held.m_8041_();
                lockedFlags.put(flag, goal);
            }
            goal.m_8056_();
        }
        m_186081_(true);
    }
    public void tick() { m_25373_(); }

    /** Ticks the running goals: all of them, or only those that ask for every tick. */
    public void m_186081_(boolean tickAll) {
        for (WrappedGoal goal : availableGoals) {
            if (goal.m_7620_() && (tickAll || goal.m_183429_())) goal.m_8037_();
        }
    }

    private boolean canReplaceAll(WrappedGoal goal) {
        for (Goal.Flag flag : goal.m_7684_()) {
            WrappedGoal held = lockedFlags.get(flag);
            if (held != null && !held.m_26001_(goal)) return false;
        }
        return true;
    }
}
