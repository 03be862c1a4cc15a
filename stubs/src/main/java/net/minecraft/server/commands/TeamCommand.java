// Stand-in for Minecraft's TeamCommand: /team add <team>, /team join <team> [<members>] and /team leave <members> (the game's teams, whose members are allies).
package net.minecraft.server.commands;

import java.util.Collection;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

public class TeamCommand {
    public static void m_138877_(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("team").requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("add").then(Commands.m_82129_("team", StringArgumentType.word())
                        .executes(c -> add(c.getSource(), StringArgumentType.getString(c, "team")))))
                .then(Commands.m_82127_("join").then(Commands.m_82129_("team", StringArgumentType.word())
                        .executes(c -> join(c.getSource(), StringArgumentType.getString(c, "team"), List.of(c.getSource().m_81373_())))
                        .then(Commands.m_82129_("members", EntityArgument.m_91460_())
                                .executes(c -> join(c.getSource(), StringArgumentType.getString(c, "team"), EntityArgument.m_91461_(c, "members"))))))
                .then(Commands.m_82127_("leave").then(Commands.m_82129_("members", EntityArgument.m_91460_())
                        .executes(c -> leave(c.getSource(), EntityArgument.m_91461_(c, "members"))))));
    }

    private static int add(CommandSourceStack source, String name) throws CommandSyntaxException {
        Scoreboard scoreboard = source.m_81372_().m_6188_();
        if (scoreboard.m_83489_(name) != null) throw CommandSyntaxException.create("A team already exists by that name");
        scoreboard.m_83492_(name);
        source.m_288197_(() -> Component.m_237113_("Created team " + name), true);
        return 1;
    }

    private static int join(CommandSourceStack source, String name, Collection<? extends Entity> members) throws CommandSyntaxException {
        Scoreboard scoreboard = source.m_81372_().m_6188_();
        PlayerTeam team = scoreboard.m_83489_(name);
        if (team == null) throw CommandSyntaxException.create("Unknown team '" + name + "'");
        // Members come from an entity selector here, so only loaded entities can join or leave;
        // the game takes score-holder names instead, which can include players who are not
        // present.
        for (Entity member : members) scoreboard.m_6546_(member.m_6302_(), team);
        source.m_288197_(() -> Component.m_237113_("Added " + members.size() + " members to team " + name), true);
        return members.size();
    }

    private static int leave(CommandSourceStack source, Collection<? extends Entity> members) {
        Scoreboard scoreboard = source.m_81372_().m_6188_();
        for (Entity member : members) scoreboard.m_83495_(member.m_6302_());
        source.m_288197_(() -> Component.m_237113_("Removed " + members.size() + " members from any team"), true);
        return members.size();
    }
}
