/*
 * Carries a character name from client to server as a counterattack request and runs that
 * character's counterattack on the server. It has the same encode, decode and queued-dispatch
 * shape as the block request. IB_Outer names are tried first, then Zhao, Miyabi, Alice and Anbi. A
 * name with no branch, Hutao included, is accepted and ignored.
 */
package net.cysato.imaginarybranch.network;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.IB_Outer.behavior.attack.IBOuterParryAttack;
import net.cysato.imaginarybranch.IB_Outer.renderer.IBOuterRenderRepository;
import net.cysato.imaginarybranch.characters.alice.attack.AliceCounterAttack;
import net.cysato.imaginarybranch.characters.anbi.attack.AnbiCounterAttack;
import net.cysato.imaginarybranch.characters.miyabi.attack.MiyabiCounterAttack;
import net.cysato.imaginarybranch.characters.zhao.attack.ZhaoCounterattack;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class CounterattackRequestMessage {
    public final String character;
    public CounterattackRequestMessage(String character) {
        this.character = character;
    }
    /**
     * Decodes the one string that buffer() writes.
     */
    public CounterattackRequestMessage(FriendlyByteBuf buffer) {
        this.character = buffer.m_130277_();
    }
    public static void buffer(CounterattackRequestMessage message, FriendlyByteBuf buffer) {
        buffer.m_130070_(message.character);
    }
    public static void handler(CounterattackRequestMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // Every branch also needs a non-null sender. Only IBOuterParryAttack is also given the
            // name, so one class serves every name that has a repository definition.
            ServerPlayer entity = context.getSender(); // 获取请求该数据包的玩家实体
            
            // 处理IB_Outer角色
            if (entity != null && IBOuterRenderRepository.getDefinition(message.character) != null) {
                IBOuterParryAttack.execute(entity.m_9236_(), entity, message.character);
            }
            // 处理Zhao角色
            else if (entity != null && "Zhao".equals(message.character)) {
                ZhaoCounterattack.execute(entity.m_9236_(), entity);
            }
            // 处理Miyabi角色
            else if (entity != null && "Miyabi".equals(message.character)) {
                MiyabiCounterAttack.execute(entity.m_9236_(), entity);
            }
            // 处理Alice角色
            else if (entity != null && "Alice".equals(message.character)) {
                AliceCounterAttack.execute(entity.m_9236_(), entity);
            }
            // 处理Anbi角色
            else if (entity != null && "Anbi".equals(message.character)) {
                AnbiCounterAttack.execute(entity.m_9236_(), entity);
            }
        });
        // Marks the packet handled at once rather than after the queued dispatch finishes.
        context.setPacketHandled(true);
    }
}
