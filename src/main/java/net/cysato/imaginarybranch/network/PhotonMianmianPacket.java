/*
 * Defines a two-leg round trip for placing a particle effect at a bone of an entity's model. The
 * server sends S2C_Request with the entity id, bone name, size and particle id. The client
 * resolves the bone position through PhotonClientHandler and answers with C2S_Response, which
 * carries world coordinates. The server then moves that point forward along the entity's facing
 * and calls photon_call.spawn. Each class pairs a buffer constructor with toBytes, and the two
 * must keep the same field order.
 */
package net.cysato.imaginarybranch.network;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.characters.photon_call;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PhotonMianmianPacket {

    // =========================================================================
    //  [方向 1: Server -> Client] 请求计算坐标
    // =========================================================================
    public static class S2C_Request {
        private final int entityId;
        private final String boneName;
        private final double size;
        private final String particleId;

        public S2C_Request(int entityId, String boneName, double size, String particleId) {
            this.entityId = entityId;
            this.boneName = boneName;
            this.size = size;
            this.particleId = particleId;
        }

        /**
         * Reads int, string, double, string, in exactly the order toBytes writes them.
         */
        public S2C_Request(FriendlyByteBuf buf) {
            this.entityId = buf.readInt();
            this.boneName = buf.m_130277_();
            this.size = buf.readDouble();
            this.particleId = buf.m_130277_();
        }

        public void toBytes(FriendlyByteBuf buf) {
            buf.writeInt(entityId);
            buf.m_130070_(boneName);
            buf.writeDouble(size);
            buf.m_130070_(particleId);
        }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                // DistExecutor keeps the reference to the client-only PhotonClientHandler behind a
                // nested supplier, so that class is only touched when this code runs on the
                // client.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        PhotonClientHandler.handleS2CRequest(entityId, boneName, size, particleId)
                );
            });
            ctx.get().setPacketHandled(true);
        }
    }

    // =========================================================================
    //  [方向 2: Client -> Server] 返回坐标数据
    // =========================================================================
    public static class C2S_Response {
        private final int entityId;
        private final double x;
        private final double y;
        private final double z;
        private final double size;
        private final String particleId;

        public C2S_Response(int entityId, double x, double y, double z, double size, String particleId) {
            this.entityId = entityId;
            this.x = x;
            this.y = y;
            this.z = z;
            this.size = size;
            this.particleId = particleId;
        }

        /**
         * Field order is id, x, y, z, size, particle id, matching toBytes.
         */
        public C2S_Response(FriendlyByteBuf buf) {
            this.entityId = buf.readInt();
            this.x = buf.readDouble();
            this.y = buf.readDouble();
            this.z = buf.readDouble();
            this.size = buf.readDouble();
            this.particleId = buf.m_130277_();
        }

        public void toBytes(FriendlyByteBuf buf) {
            buf.writeInt(entityId);
            buf.writeDouble(x);
            buf.writeDouble(y);
            buf.writeDouble(z);
            buf.writeDouble(size);
            buf.m_130070_(particleId);
        }

        public void handle(Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer sender = ctx.get().getSender();
                // With no sender or no world there is nothing to search, so the response is
                // dropped.
                if (sender == null || sender.m_9236_() == null) return;

                // The id is resolved in the sender's own world; if no entity has that id there,
                // nothing spawns.
                Entity entity = sender.m_9236_().m_6815_(entityId);
                if (entity != null) {
                    // === 计算前向偏移 ===
                    // 获取实体朝向 (生物取身体朝向而不是头部朝向)
                    float yaw = entity.m_146908_();
                    if (entity instanceof LivingEntity living) {
                        // Living entities use the f_20883_ value in place of m_146908_(); other
                        // entities keep m_146908_().
                        yaw = living.f_20883_;
                    }

                    // 将角度转弧度
                    float radYaw = yaw * ((float)Math.PI / 180F);

                    // 计算偏移量：
                    // -sin(yaw) * offset -> X轴
                    // cos(yaw) * offset -> Z轴
                    double forwardDist = 0.8; // 前向偏移距离
                    // With a yaw of 0 the X and Z offsets are (0, 0.8); with a yaw of 90 they are
                    // about (-0.8, 0). Either way the point moves 0.8 units along the facing
                    // direction on the horizontal plane.
                    double offsetX = -Mth.m_14031_(radYaw) * forwardDist;
                    double offsetZ = Mth.m_14089_(radYaw) * forwardDist;

                    // 修正坐标
                    double finalX = this.x + offsetX;
                    double finalY = this.y; // Y轴不偏移
                    double finalZ = this.z + offsetZ;

                    // Spawns at the adjusted point, passing the client-supplied size and particle
                    // id through unchanged.
                    photon_call.spawn(entity, particleId, finalX, finalY, finalZ, size);
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
