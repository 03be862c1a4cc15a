/*
 * Handles a client request to switch the model of the character the player currently is, and
 * stores it in the player's capability on the server. The message carries two strings, character
 * and then modelId, and buffer and the buffer constructor must keep that order. On the main thread
 * the handler checks three things in turn: the sender, LevelSystem.isNotTransformed, and a match
 * against Player_Render_Type. It then normalises the id and writes it to two places before calling
 * syncPlayerVariables.
 */
package net.cysato.imaginarybranch.network.c2s;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.playerthings.LevelSystem;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S：客户端请求将当前角色的模型切换到目标模型。
 * <p>
 * 由服务端写入 capability，写回完成后调用 {@code syncPlayerVariables(player)} 同步。
 */
public class SetCharacterModelMessage {

    private final String character;
    private final String modelId;

    public SetCharacterModelMessage(String character, String modelId) {
        this.character = character;
        this.modelId = modelId;
    }

    public SetCharacterModelMessage(FriendlyByteBuf buffer) {
        // Both strings are read in the order buffer wrote them: character first, then modelId.
        this.character = buffer.m_130277_();
        this.modelId = buffer.m_130277_();
    }

    public static void buffer(SetCharacterModelMessage message, FriendlyByteBuf buffer) {
        buffer.m_130070_(message.character);
        buffer.m_130070_(message.modelId);
    }

    public static void handler(SetCharacterModelMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            // 安全检查：未转身状态拒绝
            if (LevelSystem.isNotTransformed(message.character)) return;
            player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
                // 只允许当前角色修改自己的模型
                if (!message.character.equals(vars.Player_Render_Type)) return;

                // 空值或空白 → 归一为 default
                String id = (message.modelId == null || message.modelId.isBlank()) ? "default" : message.modelId;
                // The id goes both into the active model field and under the character's key in
                // Character_Model_Map, so the two agree after this request.
                vars.Player_Model_Id = id;
                vars.Character_Model_Map.m_128359_(message.character, id);
                // The sync comes after both writes so that the data it sends includes the new id.
                vars.syncPlayerVariables(player);
            });
        });
        context.setPacketHandled(true);
    }
}
