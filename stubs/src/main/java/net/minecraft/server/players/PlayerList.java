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

    /** The game folder's world/playerdata, where each player is saved under its UUID. */
    private static java.nio.file.Path playerData() {
        return net.minecraftforge.fml.loading.FMLPaths.GAMEDIR.get().resolve("world").resolve("playerdata");
    }

    /** Loads the player's saved data (position, health, effects, capabilities...) if it was saved before; returns it or null. */
    public net.minecraft.nbt.CompoundTag m_11224_(ServerPlayer player) {
        // The folder is fixed under the game directory, not the loaded world's save folder that
        // Minecraft uses.
        java.nio.file.Path file = playerData().resolve(player.m_20149_() + ".dat");
        if (!java.nio.file.Files.isRegularFile(file)) return null;
        try (java.io.DataInputStream in = new java.io.DataInputStream(java.nio.file.Files.newInputStream(file))) {
            net.minecraft.nbt.CompoundTag tag = net.minecraft.nbt.NbtIo.m_128928_(in);
            player.m_20258_(tag);
            return tag;
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Saves every connected player. */
    public void m_11302_() {
        for (ServerPlayer player : players) {
            try {
                java.nio.file.Files.createDirectories(playerData());
                // Minecraft writes to a temporary file and swaps it in, keeping a backup, and logs
                // a failure per player; this stub writes the file directly, and one I/O error
                // stops the loop for the remaining players.
                try (java.io.DataOutputStream out = new java.io.DataOutputStream(java.nio.file.Files.newOutputStream(playerData().resolve(player.m_20149_() + ".dat")))) {
                    net.minecraft.nbt.NbtIo.m_128941_(player.m_20240_(new net.minecraft.nbt.CompoundTag()), out);
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
    }

    public ServerPlayer m_11259_(UUID id) { return playersByUUID.get(id); }

    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) if (p.m_7755_().getString().equalsIgnoreCase(name)) return p;
        return null;
    }
}
