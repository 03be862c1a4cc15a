// Stand-in for Minecraft's PlayerInfo (tab-list entry).
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

public class PlayerInfo {
    private final GameProfile profile;

    /**
     * The secure-chat flag is dropped here, though Minecraft keeps it.
     */
    public PlayerInfo(GameProfile profile, boolean enforcesSecureChat) {
        this.profile = profile;
    }

    public GameProfile m_105312_() { return profile; }
}
