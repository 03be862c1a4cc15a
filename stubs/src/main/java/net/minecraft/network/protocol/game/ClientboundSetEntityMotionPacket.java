// Stand-in for Minecraft's ClientboundSetEntityMotionPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClientboundSetEntityMotionPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final int xa;
    private final int ya;
    private final int za;

    public ClientboundSetEntityMotionPacket(Entity entity) {
        this(entity.m_19879_(), entity.m_20184_());
    }

    public ClientboundSetEntityMotionPacket(int id, Vec3 motion) {
        this.id = id;
        this.xa = (int) (Math.max(-3.9D, Math.min(3.9D, motion.f_82479_)) * 8000.0D);
        this.ya = (int) (Math.max(-3.9D, Math.min(3.9D, motion.f_82480_)) * 8000.0D);
        this.za = (int) (Math.max(-3.9D, Math.min(3.9D, motion.f_82481_)) * 8000.0D);
    }

    @Override
    public void m_5797_(ClientGamePacketListener handler) {
        // The client's entity of that id takes the motion.
        net.minecraft.client.multiplayer.ClientLevel level = net.minecraft.client.Minecraft.m_91087_().f_91073_;
        // The listener argument goes unused here, where the game passes the packet to the
        // listener's entity motion handler.
        Entity entity = level == null ? null : level.m_6815_(id);
        if (entity != null) entity.m_20334_(xa / 8000.0D, ya / 8000.0D, za / 8000.0D);
    }
}
