package net.cysato.imaginarybranch.event;

/**
 * Holds the client-wide texture freeze flag. While it is set, GlobalTextureFreezeMixin skips
 * TextureManager ticks, so animated textures stop advancing.
 */
public final class GlobalTextureFreezeManager {
    public static volatile boolean isTextureFrozen = false;

    private GlobalTextureFreezeManager() {
    }
}
