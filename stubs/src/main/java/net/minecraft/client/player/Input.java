// Stand-in for Minecraft's Input (the local player's movement impulses).
package net.minecraft.client.player;

public class Input {
    public float f_108566_;
    public float f_108567_;
    public boolean f_108568_;
    public boolean f_108569_;
    public boolean f_108570_;
    public boolean f_108571_;
    public boolean f_108572_;
    public boolean f_108573_;
    /** Mapped-name copies of f_108567_ / f_108566_ (one mod file reads these); refreshed on each tick. */
    public float forwardImpulse;
    public float leftImpulse;

    public void m_214106_(boolean slowDown, float slowDownFactor) {
    }
}
