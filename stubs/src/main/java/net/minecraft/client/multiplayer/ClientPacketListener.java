// Stand-in for Minecraft's ClientPacketListener (holds the tab list and the local profile, and takes the server's packets).
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class ClientPacketListener implements ClientGamePacketListener {
    private final GameProfile localGameProfile;
    private final Map<UUID, PlayerInfo> playerInfoMap = new LinkedHashMap<>();

    public ClientPacketListener(GameProfile localGameProfile) {
        this.localGameProfile = localGameProfile;
        addPlayer(localGameProfile);
    }

    public GameProfile m_105144_() { return localGameProfile; }

    public Collection<PlayerInfo> m_105142_() { return playerInfoMap.values(); }

    public void addPlayer(GameProfile profile) {
        playerInfoMap.put(profile.getId(), new PlayerInfo(profile, false));
    }

    /** The respawn packet into another dimension: the player leaves the client's level for a new one of that dimension. */
    public void handleRespawn(ResourceKey<Level> dimension, DimensionType dimensionType) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        ClientLevel level = new ClientLevel(this, dimension, dimensionType);
        if (minecraft.f_91073_ != null) minecraft.f_91073_.removeEntity(player);
        minecraft.setLevel(level);
        level.m_7967_(player);
        System.out.println("[host] the client is in " + dimension.m_135782_());
    }
}
