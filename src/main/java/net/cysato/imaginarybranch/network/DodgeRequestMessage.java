/*
 * Carries a character name from client to server as a dodge request and runs the matching dodge on
 * the server. The buffer constructor and buffer() mirror each other for the single string.
 * handler() queues a name dispatch on the game thread: IB_Outer definitions first, then the exact
 * names Zhao, Miyabi, Alice, Anbi, Hutao, March7th and Bailu, and last any name that begins with
 * "Brownie".
 */
package net.cysato.imaginarybranch.network;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.IB_Outer.behavior.no_attack.IBOuterDodge;
import net.cysato.imaginarybranch.IB_Outer.renderer.IBOuterRenderRepository;
import net.cysato.imaginarybranch.characters.BrownieLV999.BrownieDodge;
import net.cysato.imaginarybranch.characters.March7th.March7thDodge;
import net.cysato.imaginarybranch.characters.alice.AliceDodge;
import net.cysato.imaginarybranch.characters.anbi.AnbiDodge;
import net.cysato.imaginarybranch.characters.bailu.BailuDodge;
import net.cysato.imaginarybranch.characters.hutao.HutaoDodge;
import net.cysato.imaginarybranch.characters.miyabi.MiyabiDodge;
import net.cysato.imaginarybranch.characters.zhao.ZhaoDodge;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class DodgeRequestMessage {
    public final String character;
    public DodgeRequestMessage(String character) {
        this.character = character;
    }
    /**
     * Must read fields in the same order that buffer() writes them.
     */
    public DodgeRequestMessage(FriendlyByteBuf buffer) {
        this.character = buffer.m_130277_();
    }
    public static void buffer(DodgeRequestMessage message, FriendlyByteBuf buffer) {
        buffer.m_130070_(message.character);
    }
    public static void handler(DodgeRequestMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // A null sender skips every branch; otherwise the first test that matches wins and the
            // rest are not tried.
            ServerPlayer entity = context.getSender(); // 获取请求该数据包的玩家实体

            // 处理IB_Outer角色
            if (entity != null && IBOuterRenderRepository.getDefinition(message.character) != null) {
                // IBOuterDodge also receives the name, since it is reached for every name that has
                // a repository definition rather than for one fixed character.
                IBOuterDodge.execute(entity.m_9236_(), entity, message.character);
            }
            // 处理Zhao角色
            else if (entity != null && "Zhao".equals(message.character)) {
                ZhaoDodge.execute(entity.m_9236_(), entity);
            }
            // 处理Miyabi角色
            else if (entity != null && "Miyabi".equals(message.character)) {
                MiyabiDodge.execute(entity.m_9236_(), entity);
            }
            // 处理Alice角色
            else if (entity != null && "Alice".equals(message.character)) {
                AliceDodge.execute(entity.m_9236_(), entity);
            }
            // 处理Anbi角色
            else if (entity != null && "Anbi".equals(message.character)) {
                AnbiDodge.execute(entity.m_9236_(), entity);
            }
            // 处理Hutao角色
            else if (entity != null && "Hutao".equals(message.character)) {
                HutaoDodge.execute(entity.m_9236_(), entity);
            }
            // 处理March7th角色
            else if (entity != null && "March7th".equals(message.character)) {
                March7thDodge.execute(entity.m_9236_(), entity);
            }
            // 处理Bailu角色
            else if (entity != null && "Bailu".equals(message.character)) {
                BailuDodge.execute(entity.m_9236_(), entity);
            }
            // 处理Brownie角色
            else if (entity != null && message.character.startsWith("Brownie")) {
                // Prefix match: any name that starts with "Brownie", such as "BrownieLV999",
                // reaches BrownieDodge, which is not told which variant was sent.
                BrownieDodge.execute(entity.m_9236_(), entity);
            }
        });
        // The handled flag is set before the queued work runs.
        context.setPacketHandled(true);
    }
}
