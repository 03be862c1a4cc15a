/*
 * Registers IBPlayerSkillEnergy to set ZZZ_Energy_Skill on target players. set takes 0 to 20,
 * reset uses 0, and random draws a value for each player. Both workers read the player capability
 * and send an error to the source for players that LevelSystem.isNotTransformed reports. Otherwise
 * they store the value, save through LevelSystem.saveCharacterData, call syncPlayerVariables and
 * report success.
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
public class IBPlayerSkillEnergyCommand {
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // m_6761_(2) must pass before any branch runs. Reset is setEnergy with 0, so it goes
        // through the same transformation check and save path, and the random branch mirrors the
        // upper bound of 20.
        dispatcher.register(Commands.m_82127_("IBPlayerSkillEnergy")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("energy", IntegerArgumentType.integer(0, 20))
                                        .executes(c -> setEnergy(c.getSource(), EntityArgument.m_91477_(c, "targets"), IntegerArgumentType.getInteger(c, "energy")))))
                        .then(Commands.m_82127_("reset")
                                .executes(c -> setEnergy(c.getSource(), EntityArgument.m_91477_(c, "targets"), 0)))
                        .then(Commands.m_82127_("random")
                                .executes(c -> setRandomEnergy(c.getSource(), EntityArgument.m_91477_(c, "targets")))))
        );
    }

    private static int setEnergy(CommandSourceStack source, Collection<ServerPlayer> players, int energy) {
        int successCount = 0;
        for (ServerPlayer player : players) {
            player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
                // Only transformed players change; the return ends the lambda, not the loop.
                if (LevelSystem.isNotTransformed(vars.Player_Render_Type)) {
                    source.m_81352_(Component.m_237110_("command.imaginarybranch.error.not_transformed", player.m_5446_()));
                    return;
                }
                vars.ZZZ_Energy_Skill = energy;
                // Saved before syncing, in the same order as the other player commands.
                LevelSystem.saveCharacterData(vars);
                vars.syncPlayerVariables(player);
                source.m_288197_(() -> Component.m_237110_("command.imaginarybranch.success.set_skill_energy", player.m_5446_(), energy), true);
            });
            // Counted for every target regardless of outcome, so the total equals the target
            // count.
            successCount++;
        }
        return successCount;
    }

    private static int setRandomEnergy(CommandSourceStack source, Collection<ServerPlayer> players) {
        int successCount = 0;
        for (ServerPlayer player : players) {
            player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
                if (LevelSystem.isNotTransformed(vars.Player_Render_Type)) {
                    source.m_81352_(Component.m_237110_("command.imaginarybranch.error.not_transformed", player.m_5446_()));
                    return;
                }
                // Bound 21 gives 0 to 20, matching set, with an independent draw from each
                // player's own m_217043_.
                int randomEnergy = player.m_217043_().m_188503_(21);
                vars.ZZZ_Energy_Skill = randomEnergy;
                LevelSystem.saveCharacterData(vars);
                vars.syncPlayerVariables(player);
                source.m_288197_(() -> Component.m_237110_("command.imaginarybranch.success.set_skill_energy", player.m_5446_(), randomEnergy), true);
            });
            successCount++;
        }
        return successCount;
    }
}
