/*
 * Carries a character name from client to server as a block request and runs that character's
 * block action on the server. The FriendlyByteBuf constructor and buffer() encode and decode the
 * single string field. handler() queues work that takes the sending player and picks one handler
 * by name: any name known to IBOuterRenderRepository first, then the fixed names Zhao, Miyabi,
 * Alice, Anbi and Hutao.
 */
package net.cysato.imaginarybranch.network;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.IB_Outer.behavior.no_attack.IBOuterParry;
import net.cysato.imaginarybranch.IB_Outer.renderer.IBOuterRenderRepository;
import net.cysato.imaginarybranch.characters.alice.AliceBlock;
import net.cysato.imaginarybranch.characters.anbi.AnbiBlock;
import net.cysato.imaginarybranch.characters.hutao.HutaoBlock;
import net.cysato.imaginarybranch.characters.miyabi.MiyabiBlock;
import net.cysato.imaginarybranch.characters.zhao.ZhaoBlock;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class BlockRequestMessage {
    public final String character;
    public BlockRequestMessage(String character) {
        this.character = character;
    }
    /**
     * Reads back the single string that buffer() writes, so the two must change together if fields
     * are added.
     */
    public BlockRequestMessage(FriendlyByteBuf buffer) {
        this.character = buffer.m_130277_();
    }
    public static void buffer(BlockRequestMessage message, FriendlyByteBuf buffer) {
        buffer.m_130070_(message.character);
    }
    public static void handler(BlockRequestMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Queued so the character handlers run on the game thread instead of the network thread.
        context.enqueueWork(() -> {
            // A null sender, or a name that matches no branch, does nothing. The repository test
            // comes first, so a registered IB_Outer name wins over an equal literal name.
            ServerPlayer entity = context.getSender(); // 获取请求该数据包的玩家实体

            // 处理IB_Outer角色
            if (entity != null && IBOuterRenderRepository.getDefinition(message.character) != null) {
                IBOuterParry.execute(entity.m_9236_(), entity, message.character);
            }
            // 处理Zhao角色
            else if (entity != null && "Zhao".equals(message.character)) {
                ZhaoBlock.execute(entity.m_9236_(), entity);
            }
            // 处理Miyabi角色
            else if (entity != null && "Miyabi".equals(message.character)) {
                MiyabiBlock.execute(entity.m_9236_(), entity);
            }
            // 处理Alice角色
            else if (entity != null && "Alice".equals(message.character)) {
                AliceBlock.execute(entity.m_9236_(), entity);
            }
            // 处理Anbi角色
            else if (entity != null && "Anbi".equals(message.character)) {
                AnbiBlock.execute(entity.m_9236_(), entity);
            }
            // 处理Hutao角色
            else if (entity != null && "Hutao".equals(message.character)) {
                HutaoBlock.execute(entity.m_9236_(), entity);
            }
        });
        // Set straight away, before the queued work has run.
        context.setPacketHandled(true);
    }
}
