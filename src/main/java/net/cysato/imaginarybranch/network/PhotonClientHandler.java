/*
 * Answers the server's coordinate request on the client. It finds the entity by id in the client
 * world and, if that entity is a Something_unto_death, asks HitboxPositionGet for the centre of
 * the named bone. It then sends that position back to the server in a C2S_Response, along with the
 * unchanged size and particle id.
 */
package net.cysato.imaginarybranch.network;

import net.cysato.imaginarybranch.entity.BOSS.Something_unto_death;
import net.cysato.imaginarybranch.entity.tool.HitboxPositionGet;
import net.cysato.imaginarybranch.init.IBPhoton;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class PhotonClientHandler {

    public static void handleS2CRequest(int entityId, String boneName, double size, String particleId) {
        // Without a client world there is nothing to look up, so the request is dropped with no
        // reply.
        if (Minecraft.m_91087_().f_91073_ == null) return;

        // 1. 在客户端世界通过 ID 查找 Boss 实体
        Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(entityId);

        // 确保类型匹配
        if (entity instanceof Something_unto_death boss) {

            // 2. 在 Boss 的模型上找到特定骨骼的坐标
            Vec3 pos = HitboxPositionGet.getCenterPosition(boss, boneName);

            // If no position comes back, no reply is sent and the server spawns nothing for this
            // request.
            if (pos != null) {
                // 3. 带着坐标把数据包发回给服务器
                IBPhoton.CHANNEL.sendToServer(new PhotonMianmianPacket.C2S_Response(
                        boss.m_19879_(),
                        pos.f_82479_, pos.f_82480_, pos.f_82481_,
                        size,
                        particleId
                ));
            }
        }
    }
}
