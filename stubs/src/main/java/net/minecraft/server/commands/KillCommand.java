// Stand-in for Minecraft's KillCommand: /kill [targets].
package net.minecraft.server.commands;

import com.google.common.collect.ImmutableList;
import com.mojang.brigadier.CommandDispatcher;
import java.util.Collection;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class KillCommand {
    public static void m_137807_(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("kill").requires(source -> source.m_6761_(2))
                .executes(context -> kill(context.getSource(), ImmutableList.of(context.getSource().m_81375_())))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                        .executes(context -> kill(context.getSource(), EntityArgument.m_91461_(context, "targets")))));
    }

    private static int kill(CommandSourceStack source, Collection<? extends Entity> targets) {
        for (Entity target : targets) target.m_6074_();
        Entity single = targets.size() == 1 ? targets.iterator().next() : null;
        // The feedback here is literal English text, whereas the game sends a translatable
        // message.
        source.m_288197_(() -> single != null ? Component.m_237113_("Killed " + single.m_5446_().getString())
                : Component.m_237113_("Killed " + targets.size() + " entities"), true);
        return targets.size();
    }
}
