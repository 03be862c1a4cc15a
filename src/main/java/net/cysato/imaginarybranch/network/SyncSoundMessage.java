/*
 * Relays the start or stop of a sound from one player to the clients near it. A client sends its
 * own entity id, a sound name and a stop flag. The server checks that the id belongs to the sender
 * and forwards the same fields to every client tracking that player, playing nothing itself. On a
 * receiving client, ClientHandler either stops the sound by name or maps the name to a SoundEvent
 * and plays it at the source entity. The decoding constructor and buffer share the wire order int,
 * string, boolean.
 */
package net.cysato.imaginarybranch.network;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.IB_Outer.sound.IBOuterSound;
import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.playerthings.SoundPlayer;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SyncSoundMessage {
    // 广播包：实体ID + 声音名 + 是否停止标记
    public final int entityId;
    public final String soundName;
    public final boolean isStop; // 为 true 时停止该声音而不是播放

    public SyncSoundMessage(int entityId, String soundName, boolean isStop) {
        this.entityId = entityId;
        this.soundName = soundName;
        this.isStop = isStop;
    }

    public SyncSoundMessage(FriendlyByteBuf buffer) {
        this.entityId = buffer.readInt();
        this.soundName = buffer.m_130277_();
        this.isStop = buffer.readBoolean();
    }

    public static void buffer(SyncSoundMessage message, FriendlyByteBuf buffer) {
        buffer.writeInt(message.entityId);
        buffer.m_130070_(message.soundName);
        buffer.writeBoolean(message.isStop);
    }

    public static void handler(SyncSoundMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context ctx = contextSupplier.get();
        ctx.enqueueWork(() -> {
            // 逻辑1：服务器收到包 -> 确认后转发给该玩家附近的所有人
            if (ctx.getDirection().getReceptionSide().isServer()) {
                ServerPlayer sender = ctx.getSender();
                // Messages whose id is not the sender's own are dropped, so a client can only
                // trigger sounds credited to itself.
                if (sender != null && sender.m_19879_() == message.entityId) {
                    // 转发给所有正在追踪这个玩家的客户端
                    ImaginaryBranchMod.PACKET_HANDLER.send(
                            PacketDistributor.TRACKING_ENTITY.with(() -> sender),
                            new SyncSoundMessage(message.entityId, message.soundName, message.isStop)
                    );
                }
            } else {
                // 逻辑2：客户端收到包 -> 播放声音
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.handle(message));
            }
        });
        ctx.setPacketHandled(true);
    }

    static class ClientHandler {
        private ClientHandler() {
        }

        /**
         * Runs only on the client; it stops when there is no local player or m_9236_(), and skips
         * messages about the local player.
         */
        public static void handle(SyncSoundMessage message) {
            Minecraft mc = Minecraft.m_91087_();
            Player localPlayer = mc.f_91074_;

            if (localPlayer == null || localPlayer.m_9236_() == null) return;

            // 跳过自己
            if (localPlayer.m_19879_() == message.entityId) return;

            // 在客户端世界里寻找这个玩家
            Entity entity = localPlayer.m_9236_().m_6815_(message.entityId);

            // Both branches need the source entity to be loaded here, so a stop for a player this
            // client cannot see is ignored.
            if (entity != null) {
                if (message.isStop) {
                    // Stopping goes by sound name alone and does not use the entity's position.
                    SoundPlayer.stopLocal(message.soundName);
                } else {
                    // 将字符串映射回 SoundEvent
                    SoundEvent sound = IBOuterSound.eventForName(message.soundName);
                    // A name that IBOuterSound.eventForName cannot map gives null, and nothing is
                    // played.
                    if (sound != null) {
                        // 在对方的位置播放
                        localPlayer.m_9236_().m_7785_(
                                entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                sound,
                                SoundSource.PLAYERS,
                                1.0F, 1.0F, false
                        );
                    }
                }
            }
        }
    }
}
