// Stand-in for Minecraft's Commands (the server's command dispatcher).
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;
import net.minecraft.network.chat.Component;
import org.slf4j.Logger;

public class Commands {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** The vanilla commands that the host's console lines use, registered as the game registers its own. */
    public Commands() {
        net.minecraft.server.commands.EffectCommands.m_136953_(dispatcher);
        // Null stands where the game passes a command build context, from which the game reads the
        // registries for item and block arguments.
        net.minecraft.server.commands.ExecuteCommand.m_214434_(dispatcher, null);
        net.minecraft.server.commands.GameRuleCommand.m_137744_(dispatcher);
        net.minecraft.server.commands.GiveCommand.m_137772_(dispatcher, null);
        net.minecraft.server.commands.KillCommand.m_137807_(dispatcher);
        net.minecraft.server.commands.SetBlockCommand.m_214730_(dispatcher, null);
        net.minecraft.server.commands.TeamCommand.m_138877_(dispatcher);
        net.minecraft.server.commands.TeleportCommand.m_139008_(dispatcher);
    }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }

    public int m_230957_(CommandSourceStack source, String command) {
        String input = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(input, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        } catch (Exception e) {
            LOGGER.error("Command exception: /{}", input, e);
            source.m_81352_(Component.m_237110_("command.failed", String.valueOf(e.getMessage())));
            return 0;
        }
    }
}
