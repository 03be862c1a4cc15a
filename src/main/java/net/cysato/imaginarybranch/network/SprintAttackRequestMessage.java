/*
 * Sends a character name from a client so that the server runs that character's sprint attack for
 * the sender. The name is the only field and is written and read as a single string, and handler
 * runs the name check on the main thread through enqueueWork.
 */
package net.cysato.imaginarybranch.network;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.characters.anbi.attack.AnbiRunAttack;
import net.cysato.imaginarybranch.characters.zhao.attack.ZhaoRunAttack;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SprintAttackRequestMessage {
    public final String character;

    public SprintAttackRequestMessage(String character) {
        this.character = character;
    }

    public SprintAttackRequestMessage(FriendlyByteBuf buffer) {
        this.character = buffer.m_130277_();
    }

    public static void buffer(SprintAttackRequestMessage message, FriendlyByteBuf buffer) {
        buffer.m_130070_(message.character);
    }

    public static void handler(SprintAttackRequestMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context ctx = contextSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) {
                return;
            }

            // Only exact names match, so a variant such as "AnbiPerfect" starts no run attack
            // here; the two ifs are separate, but one name can match at most one of them.
            if ("Zhao".equals(message.character)) {
                ZhaoRunAttack.execute(player.m_9236_(), player);
            }
            if ("Anbi".equals(message.character)) {
                AnbiRunAttack.execute(player.m_9236_(), player);
            }
        });
        ctx.setPacketHandled(true);
    }
}
