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
import net.minecraft.world.phys.Vec3;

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

    /** A server player is not moved by the server: its client moves it and sends the position back. */
    @Override
    public void m_7023_(Vec3 travelVector) {}

    /** Closes the open menu; the close packet closes the menu's screen on this player's client. */
    @Override
    public void m_6915_() {
        boolean open = f_36096_ != f_36095_;
        super.m_6915_();
        net.minecraft.client.Minecraft client = net.minecraft.client.Minecraft.m_91087_();
        if (open && clientPlayer() != null && client.f_91080_ instanceof net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?>) {
            client.m_91152_(null);
            System.out.println("[host] the server closed " + m_36316_().getName() + "'s menu");
        }
    }

    /** The player's save names the dimension it is in. */
    @Override
    protected void m_7380_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7380_(tag);
        if (m_9236_() != null) tag.m_128359_("Dimension", m_9236_().m_46472_().m_135782_().toString());
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    @Override
    public MinecraftServer m_20194_() { return f_8924_; }

    /**
     * Moves the player; into another level it leaves the old level's entity list, joins the new one and posts
     * PlayerChangedDimensionEvent. The teleport packet moves the client's copy too, and stops it.
     */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        Level from = m_9236_();
        m_7678_(x, y, z, yRot, xRot);
        m_5616_(yRot);
        net.minecraft.world.entity.player.Player client = clientPlayer();
        if (client != null) {
            client.m_7678_(x, y, z, yRot, xRot);
            client.m_20256_(Vec3.f_82478_);
        }
        if (level != from) {
            if (from != null) from.removeEntity(this);
            level.m_7967_(this);
            // The respawn packet: the client leaves its level for one of the new dimension, which the
            // chunk and add-entity packets then fill.
            toClient(local -> {
                local.f_108617_.handleRespawn(level.m_46472_(), level.m_6042_());
                level.sendToClient();
            });
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.PlayerChangedDimensionEvent(
                    this, from == null ? null : from.m_46472_(), level.m_46472_()));
        }
    }

    public BlockPos m_8961_() { return respawnPosition; }
    public float m_8962_() { return respawnAngle; }
    public ResourceKey<Level> m_8963_() { return respawnDimension; }

    public boolean m_9232_() { return disconnected; }

    @Override
    public void m_213846_(Component message) { m_240418_(message, false); }
    public void m_240418_(Component message, boolean overlay) { m_5661_(message, overlay); }
    /** A player whose client is not this host's own: what it receives is printed with its name. */
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        if (host.LocalConnection.localPlayer() == this) {
            super.m_5661_(message, actionBar);
            return;
        }
        System.out.println((actionBar ? "[action bar to " : "[chat to ") + m_36316_().getName() + "] " + message.getString());
    }
    @Override
    protected int m_8088_() { return f_8924_ == null ? 0 : f_8924_.m_129944_(m_36316_()); }
    @Override
    public boolean m_6999_() { return true; }
    @Override
    public boolean m_7028_() { return true; }

    // The effect packets of the game: the client's copy of this player gets the same effects.
    @Override
    protected void m_147190_(net.minecraft.world.effect.MobEffectInstance inst, net.minecraft.world.entity.Entity source) {
        super.m_147190_(inst, source);
        net.minecraft.world.entity.player.Player client = clientPlayer();
        if (client != null) client.m_147215_(new net.minecraft.world.effect.MobEffectInstance(inst), null);
    }
    @Override
    protected void m_141973_(net.minecraft.world.effect.MobEffectInstance inst, boolean reapply, net.minecraft.world.entity.Entity source) {
        super.m_141973_(inst, reapply, source);
        net.minecraft.world.entity.player.Player client = clientPlayer();
        if (client != null) client.m_147215_(new net.minecraft.world.effect.MobEffectInstance(inst), null);
    }
    @Override
    protected void m_7285_(net.minecraft.world.effect.MobEffectInstance inst) {
        super.m_7285_(inst);
        net.minecraft.world.entity.player.Player client = clientPlayer();
        if (client != null) client.m_6234_(inst.m_19544_());
    }
    /** The abilities packet: the client's player gets the server's abilities. */
    @Override
    public void m_6885_() {
        net.minecraft.nbt.CompoundTag abilities = new net.minecraft.nbt.CompoundTag();
        m_150110_().m_35945_(abilities);
        toClient(client -> client.m_150110_().m_35950_(abilities));
    }

    /** The cooldown packets: the client's player starts and ends each item cooldown the server sets. */
    @Override
    protected net.minecraft.world.item.ItemCooldowns m_7478_() {
        return new net.minecraft.world.item.ItemCooldowns() {
            @Override
            protected void m_6899_(net.minecraft.world.item.Item item, int ticks) {
                toClient(client -> client.m_36335_().m_41524_(item, ticks));
            }

            @Override
            protected void m_7432_(net.minecraft.world.item.Item item) {
                toClient(client -> client.m_36335_().m_41527_(item));
            }
        };
    }

    /**
     * As the game's ServerPlayer.tick: an open menu that is no longer valid (its block out of reach) closes;
     * after each tick, the attributes that changed are sent to the client (the update-attributes packet).
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36096_ != f_36095_ && !f_36096_.m_6875_(this)) m_6915_();
        java.util.Set<net.minecraft.world.entity.ai.attributes.AttributeInstance> dirty = m_21204_().m_22145_();
        for (net.minecraft.world.entity.ai.attributes.AttributeInstance changed : dirty) {
            net.minecraft.world.entity.ai.attributes.AttributeInstance snapshot =
                    new net.minecraft.world.entity.ai.attributes.AttributeInstance(changed.m_22099_(), null);
            snapshot.m_22102_(changed);
            toClient(client -> {
                net.minecraft.world.entity.ai.attributes.AttributeInstance own = client.m_21051_(snapshot.m_22099_());
                if (own != null) own.m_22102_(snapshot);
            });
        }
        dirty.clear();
    }

    /** What a packet to this player does on its client, run there at the client's next tick, when this is the host's own client's player. */
    private void toClient(java.util.function.Consumer<net.minecraft.client.player.LocalPlayer> work) {
        if (clientPlayer() == null) return;
        net.minecraft.client.Minecraft.m_91087_().tell(() -> {
            if (clientPlayer() instanceof net.minecraft.client.player.LocalPlayer client) work.accept(client);
        });
    }

    /** This player's copy on the host's own client, when this is the client's player. */
    private net.minecraft.world.entity.player.Player clientPlayer() {
        if (host.LocalConnection.localPlayer() != this) return null;
        net.minecraft.world.entity.player.Player client = net.minecraft.client.Minecraft.m_91087_().f_91074_;
        return client != null && client.m_20148_().equals(m_20148_()) ? client : null;
    }
}
