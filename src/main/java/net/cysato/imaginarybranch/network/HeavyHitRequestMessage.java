/*
 * Carries a character name and a charge time from client to server and triggers that character's
 * special attack on the server. The two fields are written and read in a fixed order, string then
 * int. handler() queues work that, given a non-null sending player, calls one special-attack class
 * chosen by exact name. IB_Outer definitions have no branch here, so their names are ignored.
 */
package net.cysato.imaginarybranch.network;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.characters.MurataHimeko.attack.MurataHimekoSPAttack;
import net.cysato.imaginarybranch.characters.alice.attack.AliceSPAttack;
import net.cysato.imaginarybranch.characters.bailu.attack.BailuSPAttack;
import net.cysato.imaginarybranch.characters.hutao.attack.HutaoSPAttack;
import net.cysato.imaginarybranch.characters.miyabi.attack.MiyabiSPAttack;
import net.cysato.imaginarybranch.characters.zhao.attack.ZhaoSPAttack;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class HeavyHitRequestMessage {
    public final String character;
    /**
     * Forwarded only to ZhaoSPAttack; every other branch ignores it.
     */
    public final int chargeTime;

    public HeavyHitRequestMessage(String character, int chargeTime) {
        this.character = character;
        this.chargeTime = chargeTime;
    }

    /**
     * String first, then int, matching buffer(). Swapping the order on either side would misread
     * the stream.
     */
    public HeavyHitRequestMessage(FriendlyByteBuf buffer) {
        this.character = buffer.m_130277_();
        this.chargeTime = buffer.readInt();
    }

    public static void buffer(HeavyHitRequestMessage message, FriendlyByteBuf buffer) {
        buffer.m_130070_(message.character);
        buffer.writeInt(message.chargeTime);
    }

    public static void handler(HeavyHitRequestMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer entity = context.getSender();
            if (entity != null) {
                // 处理Zhao角色
                if ("Zhao".equals(message.character)) {
                    // Five of the six branches get the player's m_9236_() value, plus its
                    // m_20185_(), m_20186_() and m_20189_() readings taken at handling time, and
                    // then the player itself.
                    ZhaoSPAttack.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity, message.chargeTime);
                }
                // 处理Miyabi角色
                else if ("Miyabi".equals(message.character)) {
                    MiyabiSPAttack.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
                }
                // 处理MurataHimeko角色
                else if ("MurataHimeko".equals(message.character)) {
                    MurataHimekoSPAttack.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
                }
                // 处理Alice角色
                else if ("Alice".equals(message.character)) {
                    AliceSPAttack.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
                }
                // 处理Hutao角色
                else if ("Hutao".equals(message.character)) {
                    HutaoSPAttack.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
                }
                // 处理Bailu角色
                else if ("Bailu".equals(message.character)) {
                    // Bailu uses a different signature: the player and a constant 1, with no
                    // coordinates and no chargeTime.
                    BailuSPAttack.execute(entity.m_9236_(), entity, 1);
                }
            }
        });
        // Marked handled now; the attack itself runs later in the queued task.
        context.setPacketHandled(true);
    }
}
