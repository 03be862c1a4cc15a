// Stand-in for Minecraft's SoundManager.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
    /** Every sound id passed to play(), in order, so a host can print them. */
    public final List<ResourceLocation> playedSounds = new ArrayList<>();
    private final List<SoundInstance> active = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        playedSounds.add(sound.m_7904_());
        System.out.println("[sound] " + sound.m_7904_());
        active.add(sound);
    }

    public void m_120399_(SoundInstance sound) {
        active.remove(sound);
    }

    public void m_120386_(ResourceLocation id, SoundSource source) {
        active.removeIf(s -> (id == null || id.equals(s.m_7904_())) && (source == null || source == s.m_8070_()));
    }

    /** Ticks the playing tickable sounds and drops the stopped ones. */
    public void m_120389_(boolean paused) {
        if (paused) return;
        for (SoundInstance s : new ArrayList<>(active)) {
            if (s instanceof TickableSoundInstance t) {
                t.m_7788_();
                if (t.m_7801_()) active.remove(s);
            }
        }
    }
}
