// Stand-in for Minecraft's TeleportCommand: /tp <targets> <x> <y> <z> (whole blocks, centred), into the source's level.
package net.minecraft.server.commands;

import java.util.Collection;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class TeleportCommand {
    public static void m_139008_(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("tp").requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_()).then(Commands.m_82129_("x", IntegerArgumentType.integer())
                        .then(Commands.m_82129_("y", IntegerArgumentType.integer()).then(Commands.m_82129_("z", IntegerArgumentType.integer())
                                .executes(c -> teleport(c.getSource(), EntityArgument.m_91461_(c, "targets"), IntegerArgumentType.getInteger(c, "x") + 0.5,
                                        IntegerArgumentType.getInteger(c, "y"), IntegerArgumentType.getInteger(c, "z") + 0.5)))))));
    }

    private static int teleport(CommandSourceStack source, Collection<? extends Entity> targets, double x, double y, double z) {
        ServerLevel level = source.m_81372_();
        for (Entity target : targets) {
            // An entity that is not a player and is in another level stays where it is, whereas
            // the game moves it across into the source's dimension.
            if (target instanceof ServerPlayer player) player.m_8999_(level, x, y, z, player.m_146908_(), player.m_146909_());
            else if (target.m_9236_() == level) target.m_6021_(x, y, z);
        }
        source.m_288197_(() -> Component.m_237113_("Teleported " + targets.size() + " entities to " + x + ", " + y + ", " + z), true);
        return targets.size();
    }
}
