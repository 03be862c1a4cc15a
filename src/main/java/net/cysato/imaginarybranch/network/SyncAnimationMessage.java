/*
 * Relays a player's animation state: a client sends its own entity id and a state string, and the
 * server stores the state in the sender's player-variables capability and forwards the message to
 * the clients tracking the sender. handler branches on the reception side, so one class serves
 * both directions. The client branch goes through DistExecutor, so ClientHandler, which uses
 * Minecraft, runs only on the client. Both sides apply the same rule: any state other than
 * "default" sets the three animation tick fields to 999.0, and "default" sets them back to 0.0.
 */
package net.cysato.imaginarybranch.network;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SyncAnimationMessage {
    public final int entityId;
    public final String animeState;

    public SyncAnimationMessage(int entityId, String animeState) {
        this.entityId = entityId;
        this.animeState = animeState;
    }

    public SyncAnimationMessage(FriendlyByteBuf buffer) {
        this.entityId = buffer.readInt();
        this.animeState = buffer.m_130277_();
    }

    public static void buffer(SyncAnimationMessage message, FriendlyByteBuf buffer) {
        buffer.writeInt(message.entityId);
        buffer.m_130070_(message.animeState);
    }

    public static void handler(SyncAnimationMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context ctx = contextSupplier.get();
        // 处理线程调度
        ctx.enqueueWork(() -> {
            // 逻辑1：服务器收到包 -> 确认后转发给该玩家附近的所有人 (模拟广播)
            if (ctx.getDirection().getReceptionSide().isServer()) {
                ServerPlayer sender = ctx.getSender();
                // A message whose id differs from the sender's own is dropped, neither stored nor
                // forwarded, so a client can only set the state of the entity it sends as.
                if (sender != null && sender.m_19879_() == message.entityId) {
                    sender.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
                        vars.anime_state = message.animeState;
                        // Example: a state of "attack" sets all three ticks to 999.0, while
                        // "default" sets them to 0.0; ClientHandler repeats this branch, and both
                        // copies must stay in step.
                        if (!"default".equals(message.animeState)) {
                            vars.Animation_Tick = 999.0D;
                            vars.Animation_Protect_Tick = 999.0D;
                            vars.Animation_Protect_Tick_Level2 = 999.0D;
                        } else {
                            vars.Animation_Tick = 0.0D;
                            vars.Animation_Protect_Tick = 0.0D;
                            vars.Animation_Protect_Tick_Level2 = 0.0D;
                        }
                    });
                    // 转发给所有追踪该玩家的人
                    ImaginaryBranchMod.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY.with(() -> sender), new SyncAnimationMessage(message.entityId, message.animeState));
                }
            } else {
                // 逻辑2：客户端收到包 -> 更新自己的世界里的那个玩家实体
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.handle(message));
            }
        });
        ctx.setPacketHandled(true);
    }

    static class ClientHandler {
        private ClientHandler() {
        }

        /**
         * Returns early when there is no local player or its m_9236_() is null, and ignores a
         * message about the local player itself.
         */
        public static void handle(SyncAnimationMessage message) {
            Minecraft mc = Minecraft.m_91087_();
            Player localPlayer = mc.f_91074_;

            if (localPlayer == null || localPlayer.m_9236_() == null) {
                return;
            }

            if (localPlayer.m_19879_() == message.entityId) {
                return;
            }

            // 根据ID寻找客户端世界里的玩家实体
            Entity entity = localPlayer.m_9236_().m_6815_(message.entityId);
            // The lookup fails quietly: if no entity with that id is loaded here, or it is not a
            // Player, the message is dropped.
            if (entity instanceof Player targetPlayer) {
                targetPlayer.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
                    vars.anime_state = message.animeState;
                    if (!"default".equals(message.animeState)) {
                        vars.Animation_Tick = 999.0D;
                        vars.Animation_Protect_Tick = 999.0D;
                        vars.Animation_Protect_Tick_Level2 = 999.0D;
                    } else {
                        vars.Animation_Tick = 0.0D;
                        vars.Animation_Protect_Tick = 0.0D;
                        vars.Animation_Protect_Tick_Level2 = 0.0D;
                    }
                });
            }
        }
    }
}
