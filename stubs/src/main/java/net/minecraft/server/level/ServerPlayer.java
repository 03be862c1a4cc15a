// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_;
    public final MinecraftServer f_8924_;
    private BlockPos respawnPosition;
    private float respawnAngle;
    private ResourceKey<Level> respawnDimension = Level.f_46428_;
    private boolean disconnected;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
        this.f_8924_ = server;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public ServerLevel serverLevel() { return m_284548_(); }
    @Override
    public MinecraftServer m_20194_() { return f_8924_; }

    /** Moves the player into the given level (the level's own entity list is updated by the caller/host). */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != m_9236_()) m_284535_(level);
        m_7678_(x, y, z, yRot, xRot);
        m_5616_(yRot);
    }
    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) { m_8999_(level, x, y, z, yRot, xRot); }

    public BlockPos m_8961_() { return respawnPosition; }
    public float m_8962_() { return respawnAngle; }
    public ResourceKey<Level> m_8963_() { return respawnDimension; }

    public boolean m_9232_() { return disconnected; }
    public void m_9230_() { disconnected = true; }
    public void disconnect() { m_9230_(); }

    @Override
    public void m_213846_(Component message) { m_240418_(message, false); }
    public void m_240418_(Component message, boolean overlay) { super.m_5661_(message, overlay); }
    public void sendSystemMessage(Component message, boolean overlay) { m_240418_(message, overlay); }
    @Override
    protected int m_8088_() { return f_8924_ == null ? 0 : f_8924_.m_129944_(m_36316_()); }
    @Override
    public boolean m_6999_() { return true; }
    @Override
    public boolean m_7028_() { return true; }
    @Override
    public boolean m_6102_() { return true; }
}
