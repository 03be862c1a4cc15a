// Stand-in for Minecraft's SetBlockCommand: /setblock <x> <y> <z> <block> (whole coordinates, the block's default state).
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class SetBlockCommand {
    public static void m_214730_(CommandDispatcher<CommandSourceStack> dispatcher, Object context) {
        dispatcher.register(Commands.m_82127_("setblock").requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("x", IntegerArgumentType.integer()).then(Commands.m_82129_("y", IntegerArgumentType.integer())
                        .then(Commands.m_82129_("z", IntegerArgumentType.integer()).then(Commands.m_82129_("block", ResourceLocationArgument.m_106984_())
                                .executes(c -> setBlock(c.getSource(), new BlockPos(IntegerArgumentType.getInteger(c, "x"),
                                        IntegerArgumentType.getInteger(c, "y"), IntegerArgumentType.getInteger(c, "z")),
                                        ResourceLocationArgument.m_107011_(c, "block"))))))));
    }

    private static int setBlock(CommandSourceStack source, BlockPos pos, ResourceLocation id) throws CommandSyntaxException {
        Block block = BuiltInRegistries.BLOCK.m_7745_(id);
        if (block == null || !BuiltInRegistries.BLOCK.m_7804_(id)) throw CommandSyntaxException.create("Unknown block type '" + id + "'");
        // Unlike the game, this stub never checks that the position is loaded and never empties a
        // container that already stands there before the block is placed.
        if (!source.m_81372_().m_46597_(pos, block.m_49966_())) throw CommandSyntaxException.create("Could not set the block");
        source.m_288197_(() -> Component.m_237113_("Changed the block at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_()), true);
        return 1;
    }
}
