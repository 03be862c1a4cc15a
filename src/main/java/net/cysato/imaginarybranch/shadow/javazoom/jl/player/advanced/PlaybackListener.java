/*
 * An abstract listener whose start and finish callbacks do nothing, so a subclass overrides only
 * the events it cares about.
 */
package net.cysato.imaginarybranch.shadow.javazoom.jl.player.advanced;

@SuppressWarnings("all")
public abstract class PlaybackListener {
    public void playbackStarted(PlaybackEvent evt) {
    }

    public void playbackFinished(PlaybackEvent evt) {
    }
}
