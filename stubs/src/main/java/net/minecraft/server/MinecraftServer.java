// Stand-in for Minecraft's MinecraftServer (levels, players, commands and the main-thread task queue).
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import org.slf4j.Logger;

public class MinecraftServer implements CommandSource, Executor {
    private static final Logger LOGGER = LogUtils.getLogger();
    protected final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();
    private final Commands commands = new Commands();
    private final StructureTemplateManager structureTemplateManager = new StructureTemplateManager();
    private final PlayerList playerList;
    private final net.minecraft.world.level.GameRules gameRules = new net.minecraft.world.level.GameRules();
    private final Thread serverThread = Thread.currentThread();
    private int tickCount;
    private GameProfile singleplayerProfile;

    public MinecraftServer() { this.playerList = new PlayerList(this); }

    public void addLevel(ResourceKey<Level> key, ServerLevel level) { levels.put(key, level); }

    public Iterable<ServerLevel> m_129785_() { return levels.values(); }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    public PlayerList m_6846_() { return playerList; }

    public void setSingleplayerProfile(GameProfile profile) { this.singleplayerProfile = profile; }

    public boolean isSingleplayerOwner(GameProfile profile) { return profile != null && profile.equals(singleplayerProfile); }

    /**
     * Level 4 goes only to the singleplayer owner and 0 to everyone else, whereas the game also
     * consults the operator list.
     */
    public int m_129944_(GameProfile profile) { return isSingleplayerOwner(profile) ? 4 : 0; }

    public Commands m_129892_() { return commands; }

    /** The world's game rules, shared by all its levels. */
    public net.minecraft.world.level.GameRules m_129900_() { return gameRules; }

    public boolean m_18695_() { return Thread.currentThread() == serverThread; }

    @Override
    public void execute(Runnable task) {
        if (m_18695_()) task.run();
        else pendingTasks.add(task);
    }

    public void m_18707_(Runnable task) { pendingTasks.add(task); }

    /** Saves the players and every level's saved data, as the game does when it stops. */
    public boolean m_195514_(boolean suppressLogs, boolean flush, boolean force) {
        playerList.m_11302_();
        for (ServerLevel level : levels.values()) level.m_8643_(null, flush, false);
        return true;
    }

    public StructureTemplateManager m_236738_() { return structureTemplateManager; }

    public void m_5705_(BooleanSupplier hasTimeLeft) {
        ++tickCount;
        Runnable task;
        while ((task = pendingTasks.poll()) != null) task.run();
        m_5703_(hasTimeLeft);
    }

    /**
     * Ticks only the levels, whereas the game's child tick also runs functions, the network
     * connection and the player list.
     */
    public void m_5703_(BooleanSupplier hasTimeLeft) {
        for (ServerLevel level : levels.values()) level.m_8793_(hasTimeLeft);
    }

    public CommandSourceStack m_129893_() {
        ServerLevel overworld = m_129783_();
        // Puts the source at the origin, where the game uses the overworld's spawn point.
        Vec3 spawn = Vec3.f_82478_;
        return new CommandSourceStack(this, spawn, Vec2.f_82462_, overworld, 4, "Server", Component.m_237113_("Server"), this, null);
    }

    @Override
    public void m_213846_(Component message) { LOGGER.info(message.getString()); }

    @Override
    public boolean m_6999_() { return true; }

    @Override
    public boolean m_7028_() { return true; }
}
