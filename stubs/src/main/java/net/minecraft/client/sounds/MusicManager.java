// Stand-in for Minecraft's MusicManager (nothing starts music here; stopping clears the current track).
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class MusicManager {
    private final SoundManager soundManager;
    private SoundInstance currentMusic;

    public MusicManager(SoundManager soundManager) {
        this.soundManager = soundManager;
    }

    public void m_120186_() {
        if (currentMusic != null) {
            soundManager.m_120399_(currentMusic);
            currentMusic = null;
        }
    }
}
