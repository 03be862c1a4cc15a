// Stand-in for Minecraft's CommandSourceStack (who runs a command, where, with which permission).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final CommandSource source;
    private final Vec3 worldPosition;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;
    private final boolean silent;

    public CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level, int permissionLevel,
                              String textName, Component displayName, MinecraftServer server, Entity entity) {
        this(source, worldPosition, rotation, level, permissionLevel, textName, displayName, server, entity, false);
    }

    protected CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level, int permissionLevel,
                                 String textName, Component displayName, MinecraftServer server, Entity entity, boolean silent) {
        this.source = source;
        this.worldPosition = worldPosition;
        this.rotation = rotation;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
        this.silent = silent;
    }

    public CommandSourceStack m_81327_(ServerLevel newLevel) {
        return new CommandSourceStack(source, worldPosition, rotation, newLevel, permissionLevel, textName, displayName, server, entity, silent);
    }

    public CommandSourceStack m_81348_(Vec3 pos) {
        return new CommandSourceStack(source, pos, rotation, level, permissionLevel, textName, displayName, server, entity, silent);
    }

    public CommandSourceStack m_81325_(int permission) {
        return new CommandSourceStack(source, worldPosition, rotation, level, permission, textName, displayName, server, entity, silent);
    }

    public CommandSourceStack m_81324_() {
        return new CommandSourceStack(source, worldPosition, rotation, level, permissionLevel, textName, displayName, server, entity, true);
    }

    public boolean m_6761_(int level) { return permissionLevel >= level; }

    public Vec3 m_81371_() { return worldPosition; }

    public ServerLevel m_81372_() { return level; }

    public MinecraftServer m_81377_() { return server; }

    public Entity m_81373_() { return entity; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException(Component.m_237115_("permissions.requires.player"));
    }

    /**
     * allowLogging is ignored and nothing is broadcast to operators. When the source refuses
     * success messages, this stub prints the text to standard output. Minecraft's
     * CommandSourceStack instead skips that source and, if allowLogging is set, may still send the
     * message to admins.
     */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        if (silent) return;
        Component text = message.get();
        if (source.m_6999_()) source.m_213846_(text);
        else System.out.println("[chat] " + text.getString());
    }

    /**
     * The message is sent without styling and is printed when the source refuses failures.
     * Minecraft colours it red and sends nothing to a source that refuses them.
     */
    public void m_81352_(Component message) {
        if (silent) return;
        if (source.m_7028_()) source.m_213846_(message);
        else System.out.println("[chat] " + message.getString());
    }
}
