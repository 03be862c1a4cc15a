/*
 * Registers IBPlayerLevel to set Current_Level on target players. set takes 1 to 1000, reset uses
 * 1, and random draws a level for each player. Each change clears Current_XP, saves through
 * LevelSystem.saveCharacterData, calls syncPlayerVariables and then
 * TransformationAttributeManager.update with the new level and current render type. Untransformed
 * players get an error sent to the source and are left unchanged.
 */
package net.cysato.imaginarybranch.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.Collection;

import net.cysato.imaginarybranch.attributes.TransformationAttributeManager;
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
public class IBPlayerLevelCommand {
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // m_6761_(2) on the source gates all three branches, and reset reuses setLevel with 1, the
        // lowest level set accepts.
        dispatcher.register(Commands.m_82127_("IBPlayerLevel")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("level", IntegerArgumentType.integer(1, 1000))
                                        .executes(c -> setLevel(c.getSource(), EntityArgument.m_91477_(c, "targets"), IntegerArgumentType.getInteger(c, "level")))))
                        .then(Commands.m_82127_("reset")
                                .executes(c -> setLevel(c.getSource(), EntityArgument.m_91477_(c, "targets"), 1)))
                        .then(Commands.m_82127_("random")
                                .executes(c -> setRandomLevel(c.getSource(), EntityArgument.m_91477_(c, "targets")))))
        );
    }

    private static int setLevel(CommandSourceStack source, Collection<ServerPlayer> players, int level) {
        int successCount = 0;
        for (ServerPlayer player : players) {
            player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
                // Returning here leaves only the lambda; remaining targets are still processed.
                if (LevelSystem.isNotTransformed(vars.Player_Render_Type)) {
                    source.m_81352_(Component.m_237110_("command.imaginarybranch.error.not_transformed", player.m_5446_()));
                    return;
                }
                vars.Current_Level = level;
                // XP restarts at 0.0 for any new level, so earlier progress is not carried to it.
                vars.Current_XP = 0.0;
                LevelSystem.saveCharacterData(vars);
                vars.syncPlayerVariables(player);
                // Runs after save and sync using vars.Current_Level, so attributes follow the
                // level just stored.
                TransformationAttributeManager.update(player, vars.Current_Level, vars.Player_Render_Type);
                source.m_288197_(() -> Component.m_237110_("command.imaginarybranch.success.set_level", player.m_5446_(), level), true);
            });
            // Incremented for every target, including refused ones, so the result equals the
            // number of targets.
            successCount++;
        }
        return successCount;
    }

    private static int setRandomLevel(CommandSourceStack source, Collection<ServerPlayer> players) {
        int successCount = 0;
        for (ServerPlayer player : players) {
            player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
                if (LevelSystem.isNotTransformed(vars.Player_Render_Type)) {
                    source.m_81352_(Component.m_237110_("command.imaginarybranch.error.not_transformed", player.m_5446_()));
                    return;
                }
                // Adding 1 to an exclusive bound of 1000 pairs with the 1 to 1000 range that set accepts.
                int randomLevel = player.m_217043_().m_188503_(1000) + 1;
                vars.Current_Level = randomLevel;
                vars.Current_XP = 0.0;
                LevelSystem.saveCharacterData(vars);
                vars.syncPlayerVariables(player);
                TransformationAttributeManager.update(player, vars.Current_Level, vars.Player_Render_Type);
                // The supplier captures randomLevel, so the message shows the same value that was
                // stored.
                source.m_288197_(() -> Component.m_237110_("command.imaginarybranch.success.set_level", player.m_5446_(), randomLevel), true);
            });
            successCount++;
        }
        return successCount;
    }
}
