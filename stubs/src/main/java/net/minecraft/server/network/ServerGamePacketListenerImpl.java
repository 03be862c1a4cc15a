// Stand-in for Minecraft's ServerGamePacketListenerImpl (records outgoing packets; the host's own client handles them).
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public ServerPlayer f_9743_;
    private final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.f_9743_ = player;
        player.f_8906_ = this;
    }

    /** Records the packet; to the player of this process's client, the client handles it at the start of its next tick. */
    @SuppressWarnings("unchecked")
    public void m_9829_(Packet<?> packet) {
        sent.add(packet);
        net.minecraft.client.Minecraft client = net.minecraft.client.Minecraft.m_91087_();
        if (client.f_91074_ == null || !client.f_91074_.m_20148_().equals(f_9743_.m_20148_())) return;
        client.tell(() -> {
            if (client.m_91403_() != null) ((Packet<net.minecraft.network.protocol.game.ClientGamePacketListener>) packet).m_5797_(client.m_91403_());
        });
    }
}
