// Stand-in for Minecraft's ClientPacketListener (holds the tab list and the local profile).
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

public class ClientPacketListener {
    private final GameProfile localGameProfile;
    private final Map<UUID, PlayerInfo> playerInfoMap = new LinkedHashMap<>();

    public ClientPacketListener(GameProfile localGameProfile) {
        this.localGameProfile = localGameProfile;
        addPlayer(localGameProfile);
    }

    public GameProfile m_105144_() { return localGameProfile; }

    public Collection<PlayerInfo> m_105142_() { return playerInfoMap.values(); }

    public PlayerInfo m_104949_(UUID id) { return playerInfoMap.get(id); }

    public void addPlayer(GameProfile profile) {
        playerInfoMap.put(profile.getId(), new PlayerInfo(profile, false));
    }

    public void removePlayer(UUID id) { playerInfoMap.remove(id); }
}
