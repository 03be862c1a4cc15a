// Stand-in for Minecraft's GiveCommand: /give <targets> <item>[{nbt}] [count].
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.commands.arguments.item.ItemInput;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public class GiveCommand {
    public static void m_137772_(CommandDispatcher<CommandSourceStack> dispatcher, Object context) {
        dispatcher.register(Commands.m_82127_("give").requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .then(Commands.m_82129_("item", ItemArgument.m_235279_(context))
                                .executes(c -> give(c.getSource(), ItemArgument.m_120963_(c, "item"), EntityArgument.m_91477_(c, "targets"), 1))
                                .then(Commands.m_82129_("count", IntegerArgumentType.integer(1))
                                        .executes(c -> give(c.getSource(), ItemArgument.m_120963_(c, "item"), EntityArgument.m_91477_(c, "targets"),
                                                IntegerArgumentType.getInteger(c, "count")))))));
    }

    /** Each target gets the stacks into its inventory; what does not fit drops at its feet. */
    private static int give(CommandSourceStack source, ItemInput item, Collection<ServerPlayer> targets, int count) throws CommandSyntaxException {
        int max = item.m_120980_(1, false).m_41741_();
        if (count > max * 100) throw CommandSyntaxException.create("Can't give more than " + max * 100 + " of " + item.m_120979_());
        for (ServerPlayer player : targets) {
            for (int left = count; left > 0; ) {
                int size = Math.min(max, left);
                left -= size;
                ItemStack stack = item.m_120980_(size, false);
                if (!player.m_150109_().m_36054_(stack) || !stack.m_41619_()) {
                    // Stacks are dropped and spawned as they are, whereas the game also clears
                    // each dropped stack's pickup delay, sets the receiving player as its target,
                    // and plays a pickup sound for stacks that fitted.
                    ItemEntity drop = player.m_36176_(stack, false);
                    if (drop != null) player.m_9236_().m_7967_(drop);
                }
            }
        }
        ItemStack shown = item.m_120980_(count, true);
        source.m_288197_(() -> Component.m_237113_("Gave " + count + " " + shown.m_41786_().getString() + " to "
                + (targets.size() == 1 ? targets.iterator().next().m_5446_().getString() : targets.size() + " players")), true);
        return targets.size();
    }
}
