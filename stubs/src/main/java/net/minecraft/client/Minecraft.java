// Stand-in for Minecraft's Minecraft (the client singleton).
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.gui.overlay.ForgeGui;

public class Minecraft implements Executor {
    public static final boolean f_91002_ = System.getProperty("os.name", "").toLowerCase().contains("mac");
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    /** Mapped-name copies (the mod reads both names): setPlayer, setLevel and m_91152_ keep each pair in step. */
    public LocalPlayer player;
    public ClientLevel f_91073_;
    public ClientLevel level;
    public Screen f_91080_;
    public Screen screen;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final Gui f_91065_ = new ForgeGui(this);
    public final MouseHandler f_91067_ = new MouseHandler(this);
    public final ParticleEngine f_91061_ = new ParticleEngine();
    public MultiPlayerGameMode f_91072_;
    public Entity f_91076_;
    public HitResult f_91077_;
    public GameRenderer f_91063_;
    public final LevelRenderer f_91060_;
    private Entity cameraEntity;
    private ResourceManager resourceManager;
    private TextureManager textureManager;
    private Window window;
    private RenderTarget mainRenderTarget;
    private RenderBuffers renderBuffers;
    private EntityRenderDispatcher entityRenderDispatcher;
    private BlockEntityRenderDispatcher blockEntityRenderDispatcher;
    private EntityModelSet entityModels;
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager(soundManager);
    private final LanguageManager languageManager = new LanguageManager("en_us");
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Thread gameThread = Thread.currentThread();
    private boolean paused;
    private float partialTick;

    public Minecraft() {
        instance = this;
        this.f_91072_ = new MultiPlayerGameMode(this, null);
        this.f_91063_ = new GameRenderer(this, null, null, m_91269_());
        this.f_91060_ = new LevelRenderer(this, null, null, m_91269_());
    }

    /**
     * When no client exists yet this stub builds one, so callers never see null; the real getter
     * only returns the instance the game made at startup.
     */
    public static Minecraft m_91087_() {
        if (instance == null) new Minecraft();
        return instance;
    }

    public static Minecraft getInstance() { return m_91087_(); }

    public void setPlayer(LocalPlayer player) {
        if (cameraEntity == null || cameraEntity == f_91074_) cameraEntity = player;
        this.f_91074_ = player;
        this.player = player;
    }

    public void setLevel(ClientLevel level) {
        this.f_91073_ = level;
        this.level = level;
        this.f_91061_.m_107342_(level);
    }

    public void setResourceManager(ResourceManager manager) { this.resourceManager = manager; }

    public void m_91152_(Screen newScreen) {
        Screen old = this.f_91080_;
        if (old != null && old != newScreen) {
            old.m_7861_();
            System.out.println("[screen] closed " + old.getClass().getSimpleName());
        }
        this.f_91080_ = newScreen;
        this.screen = newScreen;
        // A null screen stays null here, whereas the real client substitutes the title screen when
        // no level is loaded and the death screen when the player is dead.
        if (newScreen != null) {
            f_91067_.m_91602_();
            Window w = m_91268_();
            newScreen.m_6575_(this, w.m_85445_(), w.m_85446_());
            printScreen(newScreen);
        } else {
            f_91067_.m_91601_();
        }
    }

    /** Prints the screen that opened, with its widgets, their text and positions, as a player sees it. */
    private static void printScreen(Screen screen) {
        System.out.println("[screen] opened " + screen.getClass().getSimpleName() + " \"" + screen.m_96636_().getString() + "\"");
        for (GuiEventListener child : screen.m_6702_()) {
            if (child instanceof AbstractWidget w) {
                System.out.println("[screen]   " + w.getClass().getSimpleName() + " \"" + w.m_6035_().getString() + "\" at "
                        + w.m_252754_() + "," + w.m_252907_() + " size " + w.m_5711_() + "x" + w.m_93694_());
            }
        }
    }

    /**
     * The window is made lazily here at 854 by 480, whereas the real client opens its window while
     * it starts up.
     */
    public Window m_91268_() {
        if (window == null) window = new Window(854, 480);
        return window;
    }

    public RenderTarget m_91385_() {
        if (mainRenderTarget == null) {
            Window w = m_91268_();
            mainRenderTarget = new TextureTarget(w.m_85441_(), w.m_85442_(), true, f_91002_);
        }
        return mainRenderTarget;
    }

    public RenderBuffers m_91269_() {
        if (renderBuffers == null) renderBuffers = new RenderBuffers();
        return renderBuffers;
    }

    public EntityModelSet m_167973_() {
        if (entityModels == null) entityModels = new EntityModelSet();
        return entityModels;
    }

    public TextureManager m_91097_() {
        if (textureManager == null) textureManager = new TextureManager(resourceManager);
        return textureManager;
    }

    /**
     * Null until a setter supplies one, whereas the real client builds this dispatcher at startup.
     */
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    public void setEntityRenderDispatcher(EntityRenderDispatcher d) { this.entityRenderDispatcher = d; }

    public BlockEntityRenderDispatcher m_167982_() { return blockEntityRenderDispatcher; }

    public void setBlockEntityRenderDispatcher(BlockEntityRenderDispatcher d) { this.blockEntityRenderDispatcher = d; }

    public ResourceManager m_91098_() { return resourceManager; }

    public SoundManager m_91106_() { return soundManager; }

    public MusicManager m_91397_() { return musicManager; }

    public LanguageManager m_91102_() { return languageManager; }

    /** The connection to the server: the player's, as in the game (null before the login). */
    public ClientPacketListener m_91403_() { return f_91074_ == null ? null : f_91074_.f_108617_; }

    public Entity m_91288_() { return cameraEntity; }

    /**
     * Nothing here ever sets paused, so this gives false, unlike the real client, which reports
     * true while a pausing screen is open in single-player.
     */
    public boolean m_91104_() { return paused; }

    /**
     * Nothing sets partialTick here, so this always gives 0, unlike the real client, whose timer
     * gives the fraction of the tick that has passed.
     */
    public float m_91296_() { return partialTick; }

    public CompletableFuture<Void> m_91391_() { return CompletableFuture.completedFuture(null); }

    @Override
    public void execute(Runnable task) {
        if (Thread.currentThread() == gameThread) task.run();
        else tell(task);
    }

    public void tell(Runnable task) {
        synchronized (tasks) { tasks.add(task); }
    }

    /** Runs the queued tasks (called by the host once per tick). */
    public void runAllTasks() {
        while (true) {
            Runnable r;
            synchronized (tasks) { r = tasks.poll(); }
            if (r == null) return;
            r.run();
        }
    }

    /**
     * One client tick: queued tasks, screen tick, the game's own keys (each F5 press cycles the camera
     * type, as handleKeybinds does), level clocks and entities (the local player reads its keys), sounds,
     * particles, textures.
     */
    public void tick() {
        runAllTasks();
        while (f_91066_.f_92103_.m_90859_()) f_91066_.m_92157_(f_91066_.m_92176_().m_90614_());
        if (f_91080_ != null) f_91080_.m_86600_();
        if (f_91073_ != null && !paused) {
            f_91073_.m_104804_();
            f_91073_.m_104726_(() -> true);
        }
        soundManager.m_120389_(paused);
        if (!paused) f_91061_.m_107388_();
        if (!paused) m_91097_().m_7673_();
    }
}
