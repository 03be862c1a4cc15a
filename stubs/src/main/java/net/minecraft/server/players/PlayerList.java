// Stand-in for Minecraft's PlayerList (the players connected to the server).
package net.minecraft.server.players;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
    private final Map<UUID, ServerPlayer> playersByUUID = new ConcurrentHashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public void m_11261_(Connection connection, ServerPlayer player) {
        new net.minecraft.server.network.ServerGamePacketListenerImpl(server, player);
        players.add(player);
        playersByUUID.put(player.m_20148_(), player);
    }

    public void m_11286_(ServerPlayer player) {
        players.remove(player);
        playersByUUID.remove(player.m_20148_(), player);
    }

    public List<ServerPlayer> m_11314_() { return players; }

    public ServerPlayer m_11259_(UUID id) { return playersByUUID.get(id); }

    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) if (p.m_7755_().getString().equalsIgnoreCase(name)) return p;
        return null;
    }
}
