/*
 * Handles a client request to turn one character's ability switch on or off, and applies it on the
 * server. The buffer method writes the character string and then the flag, and the buffer
 * constructor reads them back in that order. The handler stores the flag only when three things
 * hold: the sender exists, LevelSystem.isNotTransformed returns false for the named character, and
 * that character equals the player's Player_Render_Type. After storing the flag it calls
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
 * C2S：客户端切换当前角色的能力开关状态。
 */
public class SetCharacterAbilityMessage {

    private final String character;
    private final boolean enabled;

    public SetCharacterAbilityMessage(String character, boolean enabled) {
        this.character = character;
        this.enabled = enabled;
    }

    public SetCharacterAbilityMessage(FriendlyByteBuf buffer) {
        // Reads must follow the write order in buffer, string first and boolean second, or the
        // flag is taken from the wrong bytes.
        this.character = buffer.m_130277_();
        this.enabled = buffer.readBoolean();
    }

    public static void buffer(SetCharacterAbilityMessage message, FriendlyByteBuf buffer) {
        buffer.m_130070_(message.character);
        buffer.writeBoolean(message.enabled);
    }

    public static void handler(SetCharacterAbilityMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork runs the body later on the main thread, so the capability is never touched
        // from the network thread.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // getSender can be null, and then the request is dropped with no effect.
            if (player == null) return;
            // 安全检查：未转身状态拒绝
            if (LevelSystem.isNotTransformed(message.character)) return;
            player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
                // 只允许当前角色修改自己的开关
                if (!message.character.equals(vars.Player_Render_Type)) return;

                // 写入状态
                vars.Character_Ability_Map.m_128379_(message.character, message.enabled);
                // The sync runs after the map write, so the variables it sends already hold the
                // new flag.
                vars.syncPlayerVariables(player);
            });
        });
        // The packet is marked handled at once, before the queued work runs; none of the rejection
        // paths above send any reply.
        context.setPacketHandled(true);
    }
}
