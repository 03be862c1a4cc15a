// Stand-in for Minecraft's WrappedGoal.
package net.minecraft.world.entity.ai.goal;

/**
 * Has no equals or hashCode in this stub, so two wrappers of one goal stay distinct, whereas
 * Minecraft compares wrappers by their goal.
 */
public class WrappedGoal extends Goal {
    private final Goal goal;
    private final int priority;
    private boolean isRunning;

    public WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    public int m_26012_() { return priority; }
    public boolean m_7620_() { return isRunning; }
    @Override
    public boolean m_8036_() { return goal.m_8036_(); }
    @Override
    public boolean m_8045_() { return goal.m_8045_(); }
    @Override
    public void m_8056_() { if (!isRunning) { isRunning = true; goal.m_8056_(); } }
    @Override
    public void m_8041_() { if (isRunning) { isRunning = false; goal.m_8041_(); } }
    @Override
    public void m_8037_() { goal.m_8037_(); }
    @Override
    public boolean m_183429_() { return goal.m_183429_(); }
    @Override
    public boolean m_6767_() { return goal.m_6767_(); }
    @Override
    public java.util.EnumSet<Flag> m_7684_() { return goal.m_7684_(); }
    /** A running goal gives way to one of a lower priority number when it can be interrupted. */
    public boolean m_26001_(WrappedGoal other) { return m_6767_() && other.m_26012_() < m_26012_(); }
}
