package net.cysato.imaginarybranch.shadow.javazoom.jl.player;

/**
 * Audio device that plays nothing.
 */
@SuppressWarnings("all")
public class NullAudioDevice extends AudioDeviceBase {
    @Override
    public int getPosition() {
        // No audio is played, so the reported position always stays at zero.
        return 0;
    }
}
