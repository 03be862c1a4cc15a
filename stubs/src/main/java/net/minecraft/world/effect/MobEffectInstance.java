// Stand-in for Minecraft's MobEffectInstance.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    public static final int INFINITE_DURATION = -1;
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier, ambient, visible, visible); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }
    public MobEffectInstance(MobEffectInstance other) { this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon); }

    /** Saves the effect under its registry name (Forge's "forge:id"), with its amplifier, duration and flags. */
    public net.minecraft.nbt.CompoundTag m_19555_(net.minecraft.nbt.CompoundTag tag) {
        tag.m_128359_("forge:id", String.valueOf(net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS.getKey(effect)));
        tag.m_128344_("Amplifier", (byte) amplifier);
        tag.m_128405_("Duration", duration);
        tag.m_128379_("Ambient", ambient);
        tag.m_128379_("ShowParticles", visible);
        tag.m_128379_("ShowIcon", showIcon);
        return tag;
    }

    /** Loads a saved effect, or null when its effect is not registered. */
    public static MobEffectInstance m_19560_(net.minecraft.nbt.CompoundTag tag) {
        net.minecraft.resources.ResourceLocation id = net.minecraft.resources.ResourceLocation.m_214293_(
                tag.m_128461_("forge:id").contains(":") ? tag.m_128461_("forge:id").split(":", 2)[0] : "minecraft",
                tag.m_128461_("forge:id").contains(":") ? tag.m_128461_("forge:id").split(":", 2)[1] : tag.m_128461_("forge:id"));
        MobEffect effect = id == null || !net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS.containsKey(id) ? null
                : net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS.getValue(id);
        if (effect == null) return null;
        // Absent ShowParticles and ShowIcon read as false here; the game defaults ShowParticles to
        // true and ShowIcon to the ShowParticles value.
        return new MobEffectInstance(effect, tag.m_128451_("Duration"), tag.m_128445_("Amplifier") & 255, tag.m_128471_("Ambient"),
                tag.m_128471_("ShowParticles"), tag.m_128471_("ShowIcon"));
    }

    public MobEffect m_19544_() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    public boolean m_19571_() { return ambient; }
    public boolean m_19572_() { return visible; }
    public boolean m_19575_() { return showIcon; }
    public boolean m_267577_() { return duration == INFINITE_DURATION; }
    public String m_19576_() { return effect.m_19481_(); }

    /** Merges a re-applied effect: stronger amplifier or longer duration wins. */
    public boolean m_19558_(MobEffectInstance other) {
        boolean changed = false;
        // No weaker effect is kept hidden for later, and ambient copies any change, where the game
        // keeps such an effect and adopts ambient only when it turns off or something else
        // changed.
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && !m_267577_() && (other.m_267577_() || other.duration > duration)) {
            duration = other.duration;
            changed = true;
        }
        if (other.ambient != ambient) { ambient = other.ambient; changed = true; }
        if (other.visible != visible) { visible = other.visible; changed = true; }
        if (other.showIcon != showIcon) { showIcon = other.showIcon; changed = true; }
        return changed;
    }

    /** Runs one tick; returns false when the effect has run out. */
    public boolean m_19552_(LivingEntity entity, Runnable onUpdate) {
        // onUpdate is never run; the game runs it when a hidden effect takes over at duration 0.
        if (m_267577_() || duration > 0) {
            // An infinite effect passes the entity's age instead, as Minecraft does.
            int remaining = m_267577_() ? entity.f_19797_ : duration;
            if (effect.m_6584_(remaining, amplifier)) effect.m_6742_(entity, amplifier);
            if (!m_267577_()) --duration;
        }
        return m_267577_() || duration > 0;
    }
    public boolean tick(LivingEntity entity, Runnable onUpdate) { return m_19552_(entity, onUpdate); }

    @Override
    public int compareTo(MobEffectInstance o) {
        if (ambient != o.ambient) return ambient ? 1 : -1;
        return Integer.compare(o.duration, duration);
    }
    @Override
    public String toString() { return m_19576_() + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
