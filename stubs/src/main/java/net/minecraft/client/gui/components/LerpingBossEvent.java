// Stand-in for Minecraft's LerpingBossEvent (client-side boss bar whose shown progress eases toward the target).
package net.minecraft.client.gui.components;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class LerpingBossEvent extends BossEvent {
    private static final long LERP_MILLISECONDS = 100L;
    protected float f_169021_;
    protected long f_169022_;

    public LerpingBossEvent(UUID id, Component name, float progress, BossEvent.BossBarColor color, BossEvent.BossBarOverlay overlay,
                            boolean darkenScreen, boolean bossMusic, boolean worldFog) {
        super(id, name, color, overlay);
        this.f_169021_ = progress;
        this.f_146638_ = progress;
        this.f_169022_ = System.currentTimeMillis();
        m_7003_(darkenScreen);
        m_7005_(bossMusic);
        m_7006_(worldFog);
    }

    @Override
    public void m_142711_(float progress) {
        this.f_146638_ = m_142717_();
        this.f_169021_ = progress;
        this.f_169022_ = System.currentTimeMillis();
    }

    @Override
    public float m_142717_() {
        // Reads the wall clock where Minecraft uses its own millisecond timer, and caps t only at
        // 1 where Minecraft clamps it to 0..1; 50 ms after a set from 0.2 to 0.6 it gives 0.4.
        float t = Math.min(1.0F, (System.currentTimeMillis() - f_169022_) / (float) LERP_MILLISECONDS);
        return f_146638_ + (f_169021_ - f_146638_) * t;
    }
}
