/*
 * Registers a server command that sets, resets or randomizes a stored sync-depth value on one or
 * more target players. Each branch of the command tree resolves the targets and passes them to one
 * of two helpers. Each helper loops over the players, reads the mod's player-variables capability,
 * and changes only players whose render type passes the transformed check. For a changed player,
 * the depth is written, character data is saved and the variables are synced, in that order. The
 * command source gets an error or success message for each player.
 */
package net.cysato.imaginarybranch.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.Collection;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.playerthings.LevelSystem;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class IBPlayerSyncDepthCommand {

    /**
     * Forge calls this when commands are registered. The whole tree hangs off the
     * IBPlayerSyncDepth root and is gated by the requires predicate.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(
                Commands.m_82127_("IBPlayerSyncDepth")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .then(Commands.m_82127_("set")
                                        .then(Commands.m_82129_("depth", IntegerArgumentType.integer(0, 6))
                                                .executes(context -> setSyncDepth(
                                                        context.getSource(),
                                                        EntityArgument.m_91477_(context, "targets"),
                                                        IntegerArgumentType.getInteger(context, "depth")
                                                ))
                                        )
                                )
                                .then(Commands.m_82127_("reset")
                                        .executes(context -> setSyncDepth(
                                                context.getSource(),
                                                EntityArgument.m_91477_(context, "targets"),
                                                0
                                        ))
                                )
                                .then(Commands.m_82127_("random")
                                        .executes(context -> setRandomSyncDepth(
                                                context.getSource(),
                                                EntityArgument.m_91477_(context, "targets")
                                        ))
                                )
                        )
        );
    }

    private static int setSyncDepth(CommandSourceStack source, Collection<ServerPlayer> players, int depth) {
        int successCount = 0;

        for (ServerPlayer player : players) {
            // A player without the capability is passed over silently by ifPresent, and the source
            // gets no message for that player.
            player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
                // Players that fail the transformed check keep their current depth and produce an
                // error that names them.
                if (LevelSystem.isNotTransformed(playerVariables.Player_Render_Type)) {
                    source.m_81352_(Component.m_237110_("command.imaginarybranch.error.not_transformed", new Object[]{player.m_5446_()}));
                } else {
                    // The field is written first so that the save and the client sync that follow
                    // both see the new depth.
                    playerVariables.Current_Sync_Depth = depth;
                    LevelSystem.saveCharacterData(playerVariables);
                    playerVariables.syncPlayerVariables(player);
                    source.m_288197_(() -> Component.m_237110_("command.imaginarybranch.success.set_sync_depth", new Object[]{player.m_5446_(), depth}), true);
                }
            });
            // This runs for every target, outside the capability lambda, so the returned count
            // equals the size of the target collection.
            successCount++;
        }

        return successCount;
    }

    private static int setRandomSyncDepth(CommandSourceStack source, Collection<ServerPlayer> players) {
        int successCount = 0;

        for (ServerPlayer player : players) {
            player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(playerVariables -> {
                if (LevelSystem.isNotTransformed(playerVariables.Player_Render_Type)) {
                    source.m_81352_(Component.m_237110_("command.imaginarybranch.error.not_transformed", new Object[]{player.m_5446_()}));
                } else {
                    // A fresh draw is taken for each player inside the loop, so several targets in
                    // one command can land on different depths. The value is held in randomDepth
                    // so the success message reports the same number that was stored.
                    int randomDepth = player.m_217043_().m_188503_(7);
                    playerVariables.Current_Sync_Depth = randomDepth;
                    LevelSystem.saveCharacterData(playerVariables);
                    playerVariables.syncPlayerVariables(player);
                    source.m_288197_(() -> Component.m_237110_("command.imaginarybranch.success.set_sync_depth", new Object[]{player.m_5446_(), randomDepth}), true);
                }
            });
            successCount++;
        }

        return successCount;
    }
}
