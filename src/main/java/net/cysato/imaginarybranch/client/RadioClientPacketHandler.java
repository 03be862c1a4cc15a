/*
 * Applies a radio sync packet on the client. It updates the radio block entity at the packet's
 * position, if one is loaded there, and passes the same URL, volume and playing flag to the radio
 * audio manager.
 */
package net.cysato.imaginarybranch.client;

import net.cysato.imaginarybranch.blockentity.RadioBlockEntity;
import net.cysato.imaginarybranch.client.radio.ClientRadioAudioManager;
import net.cysato.imaginarybranch.network.s2c.S2CRadioSyncPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.world.level.block.entity.BlockEntity;

public class RadioClientPacketHandler {
    public static void handleRadioSync(S2CRadioSyncPacket message) {
        Minecraft minecraft = Minecraft.m_91087_();

        // 确保世界存在
        if (minecraft.f_91073_ == null) return;

        BlockEntity blockEntity = minecraft.f_91073_.m_7702_(message.pos);

        if (blockEntity instanceof RadioBlockEntity radio) {
            radio.applySync(message.streamUrl, message.volume,message.playing);
        }
        // Called even when no radio block entity was found, so audio state follows the packet
        // regardless.
        ClientRadioAudioManager.sync(message.pos, message.streamUrl, message.volume, message.playing);
    }
}
