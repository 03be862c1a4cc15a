// Stand-in for Minecraft's ExecuteCommand: /execute in <dimension> run <command> (the command runs in that dimension's level).
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;

public class ExecuteCommand {
    public static void m_214434_(CommandDispatcher<CommandSourceStack> dispatcher, Object context) {
        dispatcher.register(Commands.m_82127_("execute").requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("in").then(Commands.m_82129_("dimension", ResourceLocationArgument.m_106984_())
                        .then(Commands.m_82127_("run").then(Commands.m_82129_("command", StringArgumentType.greedyString())
                                .executes(c -> {
                                    ServerLevel level = c.getSource().m_81377_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_,
                                            ResourceLocationArgument.m_107011_(c, "dimension")));
                                    if (level == null) throw CommandSyntaxException.create("Unknown dimension " + ResourceLocationArgument.m_107011_(c, "dimension"));
                                    // Runs the rest of the line as a fresh command from the root
                                    // and returns its result, where the game redirects the parse
                                    // tree and offers many more subcommands than in.
                                    return dispatcher.execute(StringArgumentType.getString(c, "command"), c.getSource().m_81327_(level));
                                }))))));
    }
}
