// Stand-in for Minecraft's LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener f_108617_;
    public Input f_108618_;
    /** Mapped-name reference to the same Input object as f_108618_. */
    public Input input;
    protected final Minecraft f_108619_;
    private int sprintTriggerTime;

    /** Shortened from the real constructor (stats, recipe book and flags are not kept). */
    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection) {
        super(level, connection.m_105144_());
        this.f_108619_ = minecraft;
        this.f_108617_ = connection;
        this.f_108618_ = new KeyboardInput(minecraft.f_91066_);
        this.input = f_108618_;
    }

    /** Sneaking is the sneak key of the input, as in the game. */
    @Override
    public boolean m_6144_() {
        return f_108618_ != null && f_108618_.f_108573_;
    }

    /**
     * As the game's aiStep: reads the movement keys into f_108618_ (slowed while crouching), lets Forge's
     * listeners change them, starts sprinting (sprint key, or forward pressed twice within 7 ticks) and
     * stops it when forward is let go, moves a flying player up and down with jump and sneak, and hands the
     * impulses to the living-entity step, whose travel moves the player. Food is not kept by the stand-in.
     */
    @Override
    public void m_8107_() {
        if (sprintTriggerTime > 0) --sprintTriggerTime;
        boolean wasSneaking = f_108618_.f_108573_;
        boolean hadImpulse = enoughImpulseToSprint();
        f_108618_.m_214106_(m_6047_(), 0.3F);
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, f_108618_));
        boolean mayStart = enoughImpulseToSprint() && !m_6117_() && !m_21023_(MobEffects.f_19610_);
        if (m_20096_() && !wasSneaking && !hadImpulse && mayStart && !m_20142_()) {
            if (sprintTriggerTime <= 0 && !f_108619_.f_91066_.f_92091_.m_90857_()) sprintTriggerTime = 7;
            else m_6858_(true);
        }
        if (!m_20142_() && mayStart && f_108619_.f_91066_.f_92091_.m_90857_()) m_6858_(true);
        if (m_20142_() && f_108618_.f_108567_ <= 1.0E-5F) m_6858_(false);
        if (m_150110_().f_35935_) {
            int up = (f_108618_.f_108572_ ? 1 : 0) - (f_108618_.f_108573_ ? 1 : 0);
            if (up != 0) m_20256_(m_20184_().m_82520_(0.0, up * m_150110_().m_35942_() * 3.0F, 0.0));
        }
        f_20900_ = f_108618_.f_108566_;
        f_20902_ = f_108618_.f_108567_;
        super.m_8107_();
    }

    private boolean enoughImpulseToSprint() {
        return m_5842_() ? f_108618_.f_108567_ > 1.0E-5F : f_108618_.f_108567_ >= 0.8F;
    }
}
