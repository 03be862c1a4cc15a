// Stand-in for Minecraft's EntityArgument (entity/player selector argument).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private final boolean single;
    private final boolean playersOnly;

    protected EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    public static EntityArgument m_91470_() { return new EntityArgument(false, true); }

    public static EntityArgument m_91460_() { return new EntityArgument(false, false); }

    public static Collection<? extends net.minecraft.world.entity.Entity> m_91461_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<net.minecraft.world.entity.Entity> entities = context.getArgument(name, EntitySelector.class).m_121160_(context.getSource());
        if (entities.isEmpty()) throw new CommandSyntaxException(Component.m_237115_("argument.entity.notfound.entity"));
        return entities;
    }

    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> players = context.getArgument(name, EntitySelector.class).m_121166_(context.getSource());
        if (players.isEmpty()) throw new CommandSyntaxException(Component.m_237115_("argument.entity.notfound.player"));
        return players;
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        EntitySelector selector = EntitySelector.parse(reader);
        // This error always uses the player wording. Minecraft's EntityArgument gives a separate
        // entity message when the argument is not limited to players.
        if (selector.m_121138_() > 1 && single) {
            reader.setCursor(0);
            throw CommandSyntaxException.create("Only one player is allowed, but the provided selector allows more than one", reader);
        }
        if (selector.m_121163_() && playersOnly && !selector.isSelfSelector()) {
            reader.setCursor(0);
            throw CommandSyntaxException.create("Only players may be affected by this command, but the provided selector includes entities", reader);
        }
        return selector;
    }
}
