/*
 * Carries an avatar id picked on the client's wheel to the server and applies it there. The id is
 * a single string, written by buffer and read back by the buffer constructor. handler queues the
 * work on the server thread and drops the request if there is no sender, the id is null, or the
 * level check on the player's block position fails. A blank id goes to cancelTransformation; any
 * other id goes to transformTo. Both paths read Player_Render_Type from the player variables
 * capability and leave the actual change to LevelSystem.handleTransformation.
 */
package net.cysato.imaginarybranch.network.c2s;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.CharacterRegistry;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.dominicus.DominicusSpawn;
import net.cysato.imaginarybranch.playerthings.Avatar.AvatarCooldownManager;
import net.cysato.imaginarybranch.playerthings.LevelSystem;
import net.cysato.imaginarybranch.playerthings.keys.PlayerAvatarBorn;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class AvatarWheelSelectMessage {
    private final String targetID;

    public AvatarWheelSelectMessage(String targetID) {
        this.targetID = targetID;
    }

    public AvatarWheelSelectMessage(FriendlyByteBuf buffer) {
        this.targetID = buffer.m_130277_();
    }

    public static void buffer(AvatarWheelSelectMessage message, FriendlyByteBuf buffer) {
        buffer.m_130070_(message.targetID);
    }

    public static void handler(AvatarWheelSelectMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        // setPacketHandled runs at once, while the queued lambda runs later, so the packet counts
        // as handled even when the lambda returns early.
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            String targetID = message.targetID;
            if (targetID == null) return;
            if (!player.m_9236_().m_46805_(player.m_20183_())) return;

            // An empty or whitespace-only id means leave the current avatar.
            if (targetID.isBlank()) {
                cancelTransformation(player);
                return;
            }
            transformTo(player, targetID);
        });
        context.setPacketHandled(true);
    }

    private static void cancelTransformation(ServerPlayer player) {
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
            String currentID = capability.Player_Render_Type;
            // Passing the current id back only when the player is transformed makes a cancel while
            // untransformed do nothing.
            if (!LevelSystem.isNotTransformed(currentID)) {
                LevelSystem.handleTransformation(player, currentID);
            }
        });
    }

    private static void transformTo(ServerPlayer player, String targetID) {
        String currentID = player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .map(capability -> capability.Player_Render_Type)
                .orElse(null);
        // A switch means either starting from no avatar, or moving to a different character. For
        // example, current "A" with target "A" is not a switch, so it skips both the cooldown
        // check and the cooldown start.
        boolean isSwitch = LevelSystem.isNotTransformed(currentID)
                || (!targetID.equals(currentID) && !CharacterRegistry.sameCharacter(currentID, targetID));
        // The cooldown blocks only switches; the player gets the cooldown message with the
        // target's display name and stays as they are.
        if (isSwitch && AvatarCooldownManager.isOnCooldown(player, targetID)) {
            player.m_5661_(Component.m_237110_(
                    "message.imaginary_branch.avatar.cooldown",
                    AvatarCooldownManager.displayName(targetID)), true);
            return;
        }
        // These setup steps run before handleTransformation and use currentID as it was read
        // before the change, so they fire only on the first transformation from the untransformed
        // state.
        if (LevelSystem.isNotTransformed(currentID) && "Dominicus".equals(targetID)) {
            DominicusSpawn.execute(player);
        }
        if (LevelSystem.isNotTransformed(currentID)) {
            PlayerAvatarBorn.execute(player.m_9236_(), player);
        }
        LevelSystem.handleTransformation(player, targetID);
        // The switch cooldown starts only after the transformation has been applied.
        if (isSwitch) {
            AvatarCooldownManager.startSwitchCooldown(player);
        }
    }
}
