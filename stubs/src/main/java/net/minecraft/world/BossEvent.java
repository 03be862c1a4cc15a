// Stand-in for Minecraft's BossEvent.
package net.minecraft.world;

import java.util.UUID;
import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    private final UUID id;
    protected Component f_18840_;
    protected float f_146638_;
    protected BossBarColor f_18841_;
    protected BossBarOverlay f_18842_;

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.id = id;
        this.f_18840_ = name;
        this.f_146638_ = 1.0F;
        this.f_18841_ = color;
        this.f_18842_ = overlay;
    }

    public UUID m_18860_() { return id; }
    public Component m_18861_() { return f_18840_; }
    public float m_142717_() { return f_146638_; }
    public void m_142711_(float progress) { this.f_146638_ = progress; }
    /**
     * These three ignore their flag and keep nothing, where the game stores each flag for its
     * getter.
     */
    public BossEvent m_7003_(boolean darkenScreen) { return this; }
    public BossEvent m_7005_(boolean playMusic) { return this; }
    public BossEvent m_7006_(boolean createFog) { return this; }

    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }

    public enum BossBarOverlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }
}
