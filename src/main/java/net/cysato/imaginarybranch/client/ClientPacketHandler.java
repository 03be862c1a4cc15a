/*
 * Client-side receivers for server packets. Each method takes one decoded message and passes its
 * payload to the matching client system. Variable syncs are copied into capabilities, and camera,
 * exposure, shader and toughness-break packets are forwarded to their triggers. Gacha results open
 * a screen. The methods keep no state of their own and don't call one another, so their order
 * doesn't matter.
 */
package net.cysato.imaginarybranch.client;

import java.util.ArrayList;
import java.util.List;

import net.cysato.imaginarybranch.api.client.shader.BlackoutScanShader;
import net.cysato.imaginarybranch.api.client.shader.RailgunScanShader;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.SFX.ToughnessBreak.ToughnessBreakEffects;
import net.cysato.imaginarybranch.client.camera.CameraClientHandler;
import net.cysato.imaginarybranch.client.gui.Ticket_0_HUD;
import net.cysato.imaginarybranch.item.Ticket_0_Pool;
import net.cysato.imaginarybranch.network.PlayerVariablesSyncMessage;
import net.cysato.imaginarybranch.network.s2c.BroadcastPlayerVariablesSyncMessage;
import net.cysato.imaginarybranch.network.s2c.LevelVariablesSyncMessage;
import net.cysato.imaginarybranch.network.s2c.S2CBlackoutScanPacket;
import net.cysato.imaginarybranch.network.s2c.S2CCameraCommandPacket;
import net.cysato.imaginarybranch.network.s2c.S2CExposurePacket;
import net.cysato.imaginarybranch.network.s2c.S2CGachaResultPacket;
import net.cysato.imaginarybranch.network.s2c.S2CRailgunScanPacket;
import net.cysato.imaginarybranch.network.s2c.S2CToughnessBreakPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientPacketHandler {
    public static void handlePlayerSync(PlayerVariablesSyncMessage message) {
        ImaginaryBranchModVariables.PlayerVariables data = Minecraft.m_91087_().f_91074_
                .getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .orElse(new ImaginaryBranchModVariables.PlayerVariables());
        // message.data is written to NBT and read back into the capability, which moves its values
        // across without assigning the message's object.
        data.readNBT(message.data.writeNBT());
    }

    public static void handleBroadcast(BroadcastPlayerVariablesSyncMessage message) {
        Level level = Minecraft.m_91087_().f_91073_;
        // With no level loaded the update is dropped.
        if (level != null) {
            Entity entity = level.m_6815_(message.entityId);
            // The update is applied only when the looked-up entity is a Player; a missing id or a
            // non-player entity is ignored.
            if (entity instanceof Player player) {
                player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    capability.readNBT(message.data.writeNBT());
                });
            }
        }
    }

    public static void handleLevelSync(LevelVariablesSyncMessage message) {
        Level level = Minecraft.m_91087_().f_91073_;
        if (level != null) {
            // ifPresent skips the update when the level carries no such capability.
            level.getCapability(ImaginaryBranchModVariables.LEVEL_VARIABLES_CAPABILITY, null).ifPresent((capability) -> {
                capability.readNBT(message.data.writeNBT());
            });
        }
    }

    public static void handleCameraCommand(S2CCameraCommandPacket message) {
        CameraClientHandler.handlePacket(message);
    }

    public static void handleExposure(S2CExposurePacket message) {
        // The exposure overlay is started only when this entity is non-null.
        if (Minecraft.m_91087_().f_91074_ != null) {
            Exposure_Overlay.execute(Minecraft.m_91087_().f_91074_,
                    message.fadeIn, message.hold, message.fadeOut);
        }
    }

    public static void handleBlackoutScan(S2CBlackoutScanPacket message) {
        // Centre, duration and radius are passed to the shader trigger unchanged.
        BlackoutScanShader.trigger(message.center, message.durationSeconds, message.radius);
    }

    public static void handleRailgunScan(S2CRailgunScanPacket message) {
        RailgunScanShader.trigger(message.center, message.durationSeconds, message.radius, message.color, message.alpha);
    }

    public static void handleToughnessBreak(S2CToughnessBreakPacket message) {
        ToughnessBreakEffects.trigger(message);
    }

    public static void handleGachaResult(S2CGachaResultPacket message) {
        List<Ticket_0_Pool.Reward> results = new ArrayList<>();
        // Indices outside POOL's range are dropped rather than throwing; with a 10-entry pool,
        // indices [3, 99, 3] give two copies of reward 3. Order and duplicates are kept.
        for (int index : message.rewardIndices) {
            if (index >= 0 && index < Ticket_0_Pool.POOL.size()) {
                results.add(Ticket_0_Pool.POOL.get(index));
            }
        }
        // The screen opens even when every index was dropped and the list is empty.
        Minecraft.m_91087_().m_91152_(new Ticket_0_HUD(results));
    }
}
