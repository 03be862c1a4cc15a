// Stand-in for what Forge's mod loader and Minecraft do for a mod: the host example that starts the mod.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.datafixers.util.Pair;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.DimensionSpecialEffectsManager;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.GameData;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotTypeMessage;

/**
 * Starts the mod as a client with an integrated server and one player, ticks it, and runs console
 * lines the way a player acts on the game. {@link #start()} does it from code, {@link #main} from the
 * console.
 */
public final class Host {
    public static final String MOD_ID = "imaginary_branch";
    private static final String MOD_PACKAGE = "net.cysato.imaginarybranch";
    private static final RenderLevelStageEvent.Stage[] RENDER_STAGES = {
            RenderLevelStageEvent.Stage.AFTER_SKY, RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS,
            RenderLevelStageEvent.Stage.AFTER_CUTOUT_MIPPED_BLOCKS_BLOCKS, RenderLevelStageEvent.Stage.AFTER_CUTOUT_BLOCKS,
            RenderLevelStageEvent.Stage.AFTER_ENTITIES, RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES,
            RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, RenderLevelStageEvent.Stage.AFTER_TRIPWIRE_BLOCKS,
            RenderLevelStageEvent.Stage.AFTER_PARTICLES, RenderLevelStageEvent.Stage.AFTER_WEATHER,
            RenderLevelStageEvent.Stage.AFTER_LEVEL};
    private static Host instance;

    public final Object mod;
    public final MinecraftServer server;
    public final ServerLevel overworld;
    public ServerPlayer player;
    public final Minecraft client;
    public LocalPlayer localPlayer;
    private final List<Class<?>> modClasses;
    private final List<NamedGuiOverlay> overlays;
    /** The players each entity is seen by (see trackEntities). */
    private final java.util.Map<Entity, java.util.Set<ServerPlayer>> seenBy = new java.util.HashMap<>();

    /** Starts the host once per JVM; later calls return the running one. */
    public static synchronized Host start() {
        if (instance == null) instance = new Host();
        return instance;
    }

    private Host() {
        if (!(ClassLoader.getSystemClassLoader() instanceof MixinClassLoader)) {
            System.out.println("[host] the mixins are not applied: start with -Djava.system.class.loader=host.MixinClassLoader");
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modClasses = findModClasses();
        Class<?> modClass = null;
        for (Class<?> c : modClasses) {
            if (c.isAnnotationPresent(Mod.class)) modClass = c;
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class under " + MOD_PACKAGE);
        ModLoadingContext.get().setActiveNamespace(MOD_ID);
        // As Bootstrap does: the game's own blocks, items, effects and sounds are in their registries from the start
        // (for /give, /setblock, /effect, saved effects and the mod's lookups by id).
        initialise(net.minecraft.world.level.block.Blocks.class);
        initialise(net.minecraft.world.item.Items.class);
        initialise(net.minecraft.world.effect.MobEffects.class);
        initialise(net.minecraft.sounds.SoundEvents.class);
        ForgeMod.ATTRIBUTES.register(modBus);
        try {
            mod = modClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct " + modClass.getName(), e);
        }
        registerSubscribers(modBus);

        // Registration and lifecycle, in Forge's order.
        GameData.postRegisterEvents();
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON);
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT);
        modBus.post(new RegisterCapabilitiesEvent());
        EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
        modBus.post(attributes);
        DefaultAttributes.put(EntityType.f_20532_, Player.m_36340_().m_22265_());
        attributes.getAttributes().forEach(DefaultAttributes::put);
        EntityAttributeModificationEvent modification = new EntityAttributeModificationEvent(new ArrayList<>(DefaultAttributes.all().keySet()));
        modBus.post(modification);
        modification.getAdditions().forEach((type, added) -> {
            AttributeSupplier.Builder builder = new AttributeSupplier.Builder(DefaultAttributes.m_22297_(type));
            added.forEach((attribute, value) -> {
                if (value == null) builder.m_22266_(attribute);
                else builder.m_22268_(attribute, value);
            });
            DefaultAttributes.put(type, builder.m_22265_());
        });
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        RegisterGuiOverlaysEvent guiOverlays = new RegisterGuiOverlaysEvent(MOD_ID);
        modBus.post(guiOverlays);
        overlays = guiOverlays.getOverlays();
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);
        RegisterParticleProvidersEvent particles = new RegisterParticleProvidersEvent();
        modBus.post(particles);
        RegisterClientReloadListenersEvent reloadListeners = new RegisterClientReloadListenersEvent();
        modBus.post(reloadListeners);
        DimensionSpecialEffectsManager.init(modBus);
        modBus.post(new ModelEvent.RegisterGeometryLoaders(MOD_ID));
        modBus.post(new InterModEnqueueEvent());
        InterModComms.getMessages("curios", "register_type"::equals)
                .forEach(msg -> CuriosApi.registerSlotType((SlotTypeMessage) msg.getMessageSupplier().get()));

        // The client's resources: the mod's own and the packs its finders add, then the first reload.
        client = Minecraft.m_91087_();
        List<PackResources> clientPacks = new ArrayList<>(List.of(modResources()));
        modBus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES, source -> source.m_7686_(pack -> clientPacks.add(pack.m_10445_()))));
        modBus.post(new AddPackFindersEvent(PackType.SERVER_DATA, source -> source.m_7686_(pack -> { })));
        ResourceManager resources = new MultiPackResourceManager(PackType.CLIENT_RESOURCES, clientPacks);
        client.setResourceManager(resources);
        // As GameRenderer.reloadShaders does: the shaders the mod registers go to their callbacks.
        List<Pair<ShaderInstance, Consumer<ShaderInstance>>> shaders = new ArrayList<>();
        modBus.post(new RegisterShadersEvent(resources, shaders));
        shaders.forEach(shader -> shader.getSecond().accept(shader.getFirst()));
        particles.getSpriteSets().forEach((type, sprites) -> client.f_91061_.m_107381_((ParticleType) type, sprites));
        particles.getSpecials().forEach((type, provider) -> client.f_91061_.m_107378_((ParticleType) type, provider));
        renderers.getEntityRenderers().forEach((type, provider) -> EntityRenderers.m_174036_((EntityType) type, provider));
        renderers.getBlockEntityRenderers().forEach((type, provider) -> BlockEntityRenderers.m_173590_((BlockEntityType) type, provider));
        EntityModelSet models = client.m_167973_();
        ItemRenderer itemRenderer = new ItemRenderer(client, client.m_91097_(), null);
        EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(client, client.m_91097_(), itemRenderer,
                new BlockRenderDispatcher(), client.f_91062_, client.f_91066_, models);
        client.setEntityRenderDispatcher(entityRenderDispatcher);
        BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(client.f_91062_, models,
                BlockRenderDispatcher::new, () -> itemRenderer, () -> entityRenderDispatcher);
        client.setBlockEntityRenderDispatcher(blockEntityRenderDispatcher);
        entityRenderDispatcher.m_6213_(resources);
        blockEntityRenderDispatcher.m_6213_(resources);
        for (PreparableReloadListener listener : reloadListeners.getListeners()) {
            listener.m_5540_(CompletableFuture::completedFuture, resources, InactiveProfiler.f_18554_, InactiveProfiler.f_18554_,
                    Runnable::run, Runnable::run).join();
        }

        // The integrated server with its levels.
        server = new MinecraftServer();
        ServerLifecycleHooks.handleServerAboutToStart(server);
        overworld = new ServerLevel(server, Level.f_46428_);
        server.addLevel(Level.f_46428_, overworld);
        server.addLevel(Level.f_46429_, new ServerLevel(server, Level.f_46429_));
        server.addLevel(Level.f_46430_, new ServerLevel(server, Level.f_46430_));
        addDimensionsFromData(worldSeed());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        buildCreativeTabs();

        // One player, logged in on both sides with the same id and UUID.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player");
        server.setSingleplayerProfile(profile);
        player = new ServerPlayer(server, overworld, profile);
        player.m_6034_(0.5, 64.0, 0.5);
        // A player saved by an earlier run comes back as it was (PlayerList.load).
        ServerLevel joined = savedLevel(server.m_6846_().m_11224_(player));
        player.m_284535_(joined);
        server.m_6846_().m_11261_(null, player);
        LocalConnection.setMonitor(System.out::println);
        LocalConnection.connect(player);
        joined.m_7967_(player);

        ClientPacketListener connection = new ClientPacketListener(profile);
        ClientLevel clientLevel = new ClientLevel(connection, joined.m_46472_(), joined.m_6042_());
        client.setLevel(clientLevel);
        localPlayer = new LocalPlayer(client, clientLevel, connection);
        localPlayer.m_20234_(player.m_19879_());
        localPlayer.m_20084_(player.m_20148_());
        localPlayer.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        localPlayer.m_6853_(true);
        client.setPlayer(localPlayer);
        clientLevel.m_7967_(localPlayer);
        // In the world the mouse is grabbed (and centred), as when the game closes its loading screen.
        client.f_91067_.m_91601_();
        // The login packets bring the player's effects to its client.
        player.m_21220_().forEach(effect -> localPlayer.m_147215_(new net.minecraft.world.effect.MobEffectInstance(effect), null));
        syncCurios(player);

        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        System.out.printf("[host] Player logged in at %.1f %.1f %.1f%n", player.m_20185_(), player.m_20186_(), player.m_20189_());
    }

    /**
     * As FML's AutomaticEventSubscriber, after the mod's constructor: each @Mod.EventBusSubscriber class is
     * initialised (its static blocks run, and may add listeners), then its static @SubscribeEvent methods are
     * registered on the bus the annotation names.
     */
    private void registerSubscribers(IEventBus modBus) {
        for (Class<?> c : modClasses) {
            Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null) continue;
            initialise(c);
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
    }

    /** Runs a class's static initialiser, as the JVM does on its first use. */
    private static void initialise(Class<?> c) {
        try {
            Class.forName(c.getName(), true, c.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Could not initialise " + c.getName(), e);
        }
    }

    /** Each creative tab's items come from its own display-items generator, as the creative screen builds them. */
    private static void buildCreativeTabs() {
        for (net.minecraft.world.item.CreativeModeTab tab : net.minecraft.core.registries.BuiltInRegistries.CREATIVE_MODE_TAB) {
            tab.m_269498_(new net.minecraft.world.item.CreativeModeTab.ItemDisplayParameters(true));
            System.out.println("[host] creative tab " + net.minecraft.core.registries.BuiltInRegistries.CREATIVE_MODE_TAB.m_7981_(tab)
                    + ": " + tab.m_260957_().size() + " items");
        }
    }

    /** The level a saved player was in (its "Dimension"), else the overworld, as PlayerList.placeNewPlayer picks it. */
    private ServerLevel savedLevel(net.minecraft.nbt.CompoundTag saved) {
        if (saved == null || !saved.m_128441_("Dimension")) return overworld;
        ServerLevel level = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(saved.m_128461_("Dimension"))));
        return level != null ? level : overworld;
    }

    /**
     * Lets n game ticks pass: server, levels and entities, then the client, each with START and END. The
     * player moves on the client, as in the game: its position, rotation, sprinting and footing go to the
     * server player, and motion the server gives it comes back. The spawn point is solid ground.
     */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            long start = System.nanoTime();
            // The client's movement packets: the server player stands where the client moved it.
            player.m_6034_(localPlayer.m_20185_(), localPlayer.m_20186_(), localPlayer.m_20189_());
            player.m_146922_(localPlayer.m_146908_());
            player.m_146926_(localPlayer.m_146909_());
            player.m_6858_(localPlayer.m_20142_());
            player.m_20260_(localPlayer.m_6144_());
            player.m_6853_(localPlayer.m_20096_());
            player.f_19862_ = localPlayer.f_19862_;
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, () -> true, server));
            server.m_5705_(() -> true);
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true, server));
            trackEntities();
            // Motion the server gave the player (knockback, pushes) reaches the client, which moves it.
            if (player.f_19864_) {
                player.f_19864_ = false;
                localPlayer.m_20256_(player.m_20184_());
            }
            // The server's entity move packets: the client's copies stand where the server's entities are.
            Level shown = server.m_129880_(client.f_91073_.m_46472_());
            for (Entity copy : client.f_91073_.m_104735_()) {
                Entity original = copy instanceof Player || shown == null ? null : shown.m_6815_(copy.m_19879_());
                if (original != null) {
                    copy.m_7678_(original.m_20185_(), original.m_20186_(), original.m_20189_(), original.m_146908_(), original.m_146909_());
                }
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            client.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            frame(1.0F);
            waitWhileScreenOpen(start);
        }
    }

    /**
     * While a screen is open, a tick takes the game's 50 ms of wall-clock time, which screens that change
     * inside their render (on the clock) need to see pass.
     */
    private void waitWhileScreenOpen(long start) {
        long left = 50_000_000L - (System.nanoTime() - start);
        if (client.f_91080_ == null || left <= 0) return;
        try {
            Thread.sleep(left / 1_000_000L, (int) (left % 1_000_000L));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * As ChunkMap tracks entities: each entity of a level starts being seen by every player of that level
     * within the view distance (10 chunks), through startSeenByPlayer (which puts the player on a boss's
     * bar), and stops being seen (stopSeenByPlayer) when it or the player leaves that range or the level.
     */
    private void trackEntities() {
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        // Players gone (logged out, or replaced by a respawn) and entities removed stop being seen first.
        seenBy.forEach((entity, seen) -> new ArrayList<>(seen).forEach(watcher -> {
            if (!entity.m_213877_() && players.contains(watcher)) return;
            seen.remove(watcher);
            entity.m_6452_(watcher);
        }));
        seenBy.keySet().removeIf(Entity::m_213877_);
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                java.util.Set<ServerPlayer> seen = seenBy.computeIfAbsent(entity, e -> new java.util.HashSet<>());
                for (ServerPlayer watcher : players) {
                    if (watcher == entity) continue;
                    boolean sees = watcher.m_9236_() == level && watcher.m_20280_(entity) <= 160.0 * 160.0;
                    if (sees && seen.add(watcher)) entity.m_6457_(watcher);
                    else if (!sees && seen.remove(watcher)) entity.m_6452_(watcher);
                }
            }
        }
    }

    /**
     * One frame, as GameRenderer.render walks it: render tick, pick, the camera set up as the camera type
     * says (detached, mirrored), camera angles and field of view, renderLevel (the sky through the level's
     * special effects first), the level's render stages with each entity of
     * the client's level drawn through the entity render dispatcher before AFTER_ENTITIES (the camera's own
     * while the camera is detached) and the particles before AFTER_PARTICLES, the hands
     * (RenderHandEvent, in first person), the HUD overlays (the Gui's boss bars among them), the open screen
     * at the mouse position, render tick end. Nothing is drawn: the drawing calls reach stand-ins that keep state.
     */
    public void frame(float partialTick) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTick));
        client.f_91063_.m_109087_(partialTick);
        Camera camera = client.f_91063_.m_109153_();
        CameraType cameraType = client.f_91066_.m_92176_();
        camera.m_90575_(client.f_91073_, localPlayer, !cameraType.m_90612_(), cameraType.m_90613_(), partialTick);
        MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(camera, partialTick, camera.m_90590_(), camera.m_90589_(), 0.0F));
        MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(camera, partialTick, 70.0, true));
        PoseStack poseStack = new PoseStack();
        Matrix4f projection = new Matrix4f();
        client.f_91060_.m_109599_(poseStack, partialTick, System.nanoTime(), false, camera, client.f_91063_, client.f_91063_.m_109154_(), projection);
        MultiBufferSource.BufferSource buffers = client.m_91269_().m_110104_();
        for (RenderLevelStageEvent.Stage stage : RENDER_STAGES) {
            if (stage == RenderLevelStageEvent.Stage.AFTER_ENTITIES) renderEntities(camera, poseStack, buffers, partialTick);
            if (stage == RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
                client.f_91061_.m_107336_(poseStack, buffers, null, camera, partialTick, null);
            }
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, projection, partialTick, camera));
        }
        if (cameraType.m_90612_() && !localPlayer.m_5833_()) {
            for (InteractionHand hand : InteractionHand.values()) {
                MinecraftForge.EVENT_BUS.post(new RenderHandEvent(hand, new PoseStack(), buffers, LightTexture.f_173040_, partialTick));
            }
        }
        // The post effect that GameRenderer.loadEffect set runs after the level, before the GUI, as in the game.
        client.f_91063_.m_109093_(partialTick, System.nanoTime(), true);
        GuiGraphics graphics = new GuiGraphics(client, buffers);
        ForgeGui gui = (ForgeGui) client.f_91065_;
        Window window = client.m_91268_();
        for (NamedGuiOverlay overlay : overlays) {
            if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(graphics, partialTick, overlay))) {
                overlay.overlay().render(gui, graphics, partialTick, window.m_85445_(), window.m_85446_());
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, partialTick, overlay));
            }
        }
        if (client.f_91080_ != null) client.f_91080_.m_88315_(graphics, (int) mouseX(), (int) mouseY(), partialTick);
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partialTick));
    }

    /**
     * Each entity of the client's level through the entity render dispatcher, relative to the camera, as
     * LevelRenderer.renderLevel draws them; the camera's own entity only while the camera is detached.
     */
    private void renderEntities(Camera camera, PoseStack poseStack, MultiBufferSource.BufferSource buffers, float partialTick) {
        EntityRenderDispatcher dispatcher = client.m_91290_();
        dispatcher.m_114408_(client.f_91073_, camera, client.f_91076_);
        Vec3 at = camera.m_90583_();
        for (Entity entity : client.f_91073_.m_104735_()) {
            if (entity == camera.m_90592_() && client.f_91066_.m_92176_().m_90612_()) continue;
            double x = entity.f_19790_ + (entity.m_20185_() - entity.f_19790_) * partialTick;
            double y = entity.f_19791_ + (entity.m_20186_() - entity.f_19791_) * partialTick;
            double z = entity.f_19792_ + (entity.m_20189_() - entity.f_19792_) * partialTick;
            dispatcher.m_114384_(entity, x - at.f_82479_, y - at.f_82480_, z - at.f_82481_, entity.m_5675_(partialTick), partialTick,
                    poseStack, buffers, dispatcher.m_114394_(entity, partialTick));
        }
    }

    /** Runs one console line; see README.md for the forms it takes. */
    public void run(String input) {
        String line = input.trim();
        if (line.isEmpty()) return;
        if (line.startsWith("/")) {
            int result = server.m_129892_().m_230957_(player.m_20203_(), line.substring(1));
            System.out.println("[host] command returned " + result);
            return;
        }
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "key" -> pressKeys(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
            case "click" -> click(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
            case "type" -> withScreen(s -> input.substring(Math.min(input.length(), input.indexOf("type") + 5)).chars().forEach(c -> s.m_5534_((char) c, 0)));
            case "turn" -> turn(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
            case "use" -> {
                java.util.regex.Matcher item = itemAndNumber(line, 1);
                useItem(item.group(1), item.group(2) != null ? Integer.parseInt(item.group(2)) : 1);
            }
            case "useon" -> useItemOn(words[1], new BlockPos(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])));
            case "equip" -> {
                java.util.regex.Matcher item = itemAndNumber(line, 2);
                equip(words[1], item.group(1), item.group(2) != null ? Integer.parseInt(item.group(2)) : -1);
            }
            case "break" -> breakBlock(new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])));
            case "respawn" -> respawn();
            case "spawn" -> spawn(words[1], Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                    words.length > 5 ? line.substring(line.indexOf('{')) : null);
            case "join" -> join(words[1], words.length > 4 ? new Vec3(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])) : new Vec3(0.5, 64.0, 0.5));
            case "as" -> runAs(words[1], line.substring(line.indexOf(words[1], 2) + words[1].length()).trim());
            default -> System.out.println("[host] unknown line: " + line);
        }
    }

    /**
     * Logs another player in, as PlayerList.placeNewPlayer does for a client that connects: its server
     * player joins the overworld and PlayerLoggedInEvent is posted. Its client is not in this process, so
     * what the server sends it is printed with its name.
     */
    public ServerPlayer join(String name, Vec3 pos) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer other = new ServerPlayer(server, overworld, profile);
        other.m_6034_(pos.x, pos.y, pos.z);
        ServerLevel joined = savedLevel(server.m_6846_().m_11224_(other));
        other.m_284535_(joined);
        server.m_6846_().m_11261_(null, other);
        LocalConnection.connect(other);
        joined.m_7967_(other);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(other));
        // The player-info packet puts the new player on this client's player list, as on every client.
        client.tell(() -> localPlayer.f_108617_.addPlayer(profile));
        System.out.printf("[host] %s logged in at %.1f %.1f %.1f%n", name, other.m_20185_(), other.m_20186_(), other.m_20189_());
        return other;
    }

    /**
     * Runs a console line as another logged-in player: commands, items, blocks and spawns act with that
     * player on the server; a click or typing on the open screen sends what it sends as that player.
     * Keys and ticks belong to this host's own client and player.
     */
    private void runAs(String name, String line) {
        ServerPlayer other = server.m_6846_().m_11255_(name);
        String verb = line.split("\\s+")[0];
        if (other == null) {
            System.out.println("[host] no player named " + name);
        } else if (List.of("click", "type").contains(verb)) {
            // The open screen acts for that player: what it sends reaches the server as from that player's client.
            ServerPlayer self = LocalConnection.localPlayer();
            LocalConnection.disconnect(self);
            LocalConnection.disconnect(other);
            LocalConnection.connect(other);
            try {
                run(line);
            } finally {
                LocalConnection.disconnect(other);
                LocalConnection.connect(self);
                LocalConnection.connect(other);
            }
        } else if (!line.startsWith("/") && !List.of("use", "useon", "equip", "break", "spawn").contains(verb)) {
            System.out.println("[host] " + verb + " needs the player's own client; " + name + " has none here");
        } else {
            ServerPlayer self = player;
            player = other;
            try {
                run(line);
            } finally {
                player = self;
            }
        }
    }

    /** Stops as the game does: the players and the levels' saved data are saved in the game folder. */
    public void stop() {
        server.m_195514_(true, true, true);
        System.out.println("[host] saved " + server.m_6846_().m_11314_().size() + " players and the levels' data in "
                + net.minecraftforge.fml.loading.FMLPaths.GAMEDIR.get().resolve("world"));
    }

    /**
     * Presses keys or mouse buttons together (names joined by "+"), in turn a tick apart as a player presses
     * them (so that a held sneak or sprint key is read by the time the next key goes down), holds them all
     * for the ticks given, and releases them in reverse order. While a screen is open, keys and buttons go
     * to it (buttons at the mouse position), and so do their releases; pressed in game, to the key mappings
     * bound to them, which their releases let go. Escape in game pauses it, as Minecraft.pauseGame does.
     */
    private void pressKeys(String names, int ticks) {
        String[] parts = names.split("\\+");
        if (client.f_91080_ == null && parts.length == 1 && glfwCode(names) == GLFW.GLFW_KEY_ESCAPE) {
            client.m_91152_(new PauseScreen(true));
            return;
        }
        com.mojang.blaze3d.platform.InputConstants.Key[] keys = new com.mojang.blaze3d.platform.InputConstants.Key[parts.length];
        boolean[] onScreen = new boolean[parts.length];
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) tick(1);
            boolean mouse = parts[i].toUpperCase().startsWith("MOUSE_");
            keys[i] = (mouse ? com.mojang.blaze3d.platform.InputConstants.Type.MOUSE
                    : com.mojang.blaze3d.platform.InputConstants.Type.KEYSYM).m_84895_(glfwCode(parts[i]));
            Screen screen = client.f_91080_;
            onScreen[i] = screen != null;
            if (screen != null && mouse) screen.m_6375_(mouseX(), mouseY(), keys[i].m_84873_());
            else if (screen != null) screen.m_7933_(keys[i].m_84873_(), 0, 0);
            else {
                KeyMapping.m_90837_(keys[i], true);
                KeyMapping.m_90835_(keys[i]);
            }
        }
        tick(Math.max(1, ticks));
        for (int i = parts.length - 1; i >= 0; i--) {
            Screen screen = client.f_91080_;
            boolean mouse = keys[i].m_84868_() == com.mojang.blaze3d.platform.InputConstants.Type.MOUSE;
            if (!onScreen[i] || screen == null) KeyMapping.m_90837_(keys[i], false);
            else if (mouse) screen.m_6348_(mouseX(), mouseY(), keys[i].m_84873_());
            else screen.m_7920_(keys[i].m_84873_(), 0, 0);
        }
    }

    /** A left click at that position of the open screen: the mouse moves there, presses and releases. */
    private void click(double x, double y) {
        Window window = client.m_91268_();
        client.f_91067_.setPosition(x * window.m_85441_() / window.m_85445_(), y * window.m_85442_() / window.m_85446_());
        withScreen(s -> s.m_6375_(x, y, GLFW.GLFW_MOUSE_BUTTON_LEFT));
        if (client.f_91080_ != null) client.f_91080_.m_6348_(x, y, GLFW.GLFW_MOUSE_BUTTON_LEFT);
    }

    /** The mouse position in the screen's scaled coordinates. */
    private double mouseX() {
        return client.f_91067_.m_91589_() * client.m_91268_().m_85445_() / client.m_91268_().m_85441_();
    }

    private double mouseY() {
        return client.f_91067_.m_91594_() * client.m_91268_().m_85446_() / client.m_91268_().m_85442_();
    }

    /**
     * Moves the mouse as far as turns the player by that many degrees (0.15 degrees a pixel at the default
     * sensitivity), as MouseHandler does: in game it turns the player; over an open screen it moves the cursor.
     */
    private void turn(double yaw, double pitch) {
        if (client.f_91080_ != null) {
            client.f_91067_.setPosition(client.f_91067_.m_91589_() + yaw / 0.15, client.f_91067_.m_91594_() + pitch / 0.15);
            System.out.printf("[host] mouse at %.0f %.0f%n", mouseX(), mouseY());
            return;
        }
        localPlayer.m_19884_(yaw / 0.15, pitch / 0.15);
        System.out.printf("[host] Player faces %.1f %.1f at %.1f %.1f %.1f%n", localPlayer.m_146908_(), localPlayer.m_146909_(),
                localPlayer.m_20185_(), localPlayer.m_20186_(), localPlayer.m_20189_());
    }

    /**
     * The GLFW code of a key or mouse button by its GLFW name (C, 1, SPACE, F5, MOUSE_LEFT). Letters and
     * digits are their ASCII codes in GLFW; the constants are inlined, so GLFW's natives never load.
     */
    private static int glfwCode(String name) {
        String upper = name.toUpperCase();
        if (upper.length() == 1 && Character.isLetterOrDigit(upper.charAt(0))) return upper.charAt(0);
        if (upper.matches("F([1-9]|1[0-2])")) return GLFW.GLFW_KEY_F1 + Integer.parseInt(upper.substring(1)) - 1;
        return switch (upper) {
            case "MOUSE_LEFT" -> GLFW.GLFW_MOUSE_BUTTON_LEFT;
            case "MOUSE_RIGHT" -> GLFW.GLFW_MOUSE_BUTTON_RIGHT;
            case "MOUSE_MIDDLE" -> GLFW.GLFW_MOUSE_BUTTON_MIDDLE;
            case "SPACE" -> GLFW.GLFW_KEY_SPACE;
            case "ESCAPE" -> GLFW.GLFW_KEY_ESCAPE;
            case "ENTER" -> GLFW.GLFW_KEY_ENTER;
            case "TAB" -> GLFW.GLFW_KEY_TAB;
            case "LEFT_SHIFT" -> GLFW.GLFW_KEY_LEFT_SHIFT;
            case "LEFT_CONTROL" -> GLFW.GLFW_KEY_LEFT_CONTROL;
            case "LEFT_ALT" -> GLFW.GLFW_KEY_LEFT_ALT;
            case "BACKSPACE" -> GLFW.GLFW_KEY_BACKSPACE;
            case "DELETE" -> GLFW.GLFW_KEY_DELETE;
            case "LEFT" -> GLFW.GLFW_KEY_LEFT;
            case "RIGHT" -> GLFW.GLFW_KEY_RIGHT;
            default -> throw new IllegalArgumentException("Unknown key " + name);
        };
    }

    private void withScreen(java.util.function.Consumer<Screen> action) {
        Screen screen = client.f_91080_;
        if (screen == null) System.out.println("[host] no screen is open");
        else action.accept(screen);
    }

    private void useItem(String id, int count) {
        ItemStack stack = stack(id, count);
        if (stack == null) return;
        Item item = stack.m_41720_();
        // As Minecraft.startUseItem and ServerPlayerGameMode.useItem: an item on cooldown is not used.
        if (player.m_36335_().m_41519_(item)) {
            System.out.println("[host] " + id + " is on cooldown");
            return;
        }
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        if (player == LocalConnection.localPlayer()) {
            localPlayer.m_21008_(InteractionHand.MAIN_HAND, stack.m_41777_());
            item.m_7203_(localPlayer.m_9236_(), localPlayer, InteractionHand.MAIN_HAND);
        }
        System.out.println("[host] used " + id + ": " + item.m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND).m_19089_());
    }

    /**
     * Puts the item into the given Curios slot (the first empty one of that type unless an index is
     * given) on the server; Curios syncs the slots to the client, so the local player wears it too.
     */
    private void equip(String slot, String id, int index) {
        ItemStack stack = stack(id, 1);
        if (stack == null) return;
        Item item = stack.m_41720_();
        // As Curios' slots do: the slot type must exist, the item must be in its tag, and the index within its slots.
        SlotTypeMessage type = CuriosApi.getSlotTypes().get(slot);
        if (type == null) {
            System.out.println("[host] there is no Curios slot type " + slot);
            return;
        }
        if (!net.minecraft.core.registries.BuiltInRegistries.ITEM.m_263177_(item).m_203656_(
                net.minecraft.tags.TagKey.m_203882_(Registries.ITEM, new ResourceLocation("curios", slot)))) {
            System.out.println("[host] " + id + " does not go in a " + slot + " slot");
            return;
        }
        int size = CuriosApi.getCuriosInventory(player).resolve().flatMap(inventory -> inventory.getStacksHandler(slot))
                .map(handler -> handler.getSlots()).orElse(type.getSize());
        int at = index >= 0 ? index : CuriosApi.getCuriosInventory(player).resolve()
                .flatMap(inventory -> inventory.getStacksHandler(slot))
                .map(handler -> {
                    for (int i = 0; i < handler.getSlots(); i++) {
                        if (handler.getStacks().getStackInSlot(i).m_41619_()) return i;
                    }
                    return handler.getSlots();
                }).orElse(0);
        if (at >= size) {
            System.out.println("[host] the " + slot + " slots (" + size + ") have no slot " + at);
            return;
        }
        CuriosApi.equipCurio(player, slot, at, stack);
        if (player == LocalConnection.localPlayer()) CuriosApi.equipCurio(localPlayer, slot, at, stack.m_41777_());
        System.out.println("[host] equipped " + id + " in " + slot + " " + at);
    }

    /** Breaks a block as the player does: BlockEvent.BreakEvent first, and the block stays if it is cancelled. */
    private void breakBlock(BlockPos pos) {
        Level level = player.m_9236_();
        if (level.m_8055_(pos).m_60795_()) {
            System.out.println("[host] nothing to break at " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_());
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), player))) {
            System.out.println("[host] breaking " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_() + " was cancelled");
            return;
        }
        level.m_7471_(pos, false);
        System.out.println("[host] broke " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_());
    }

    /**
     * Respawns the player as PlayerList.respawn does after the client's respawn click: the old player
     * leaves its level (its capabilities invalidated), a new one with the same id and profile is cloned
     * from it (PlayerEvent.Clone), placed at the spawn and logged in on both sides, then
     * PlayerEvent.PlayerRespawnEvent is posted.
     */
    public void respawn() {
        ServerPlayer old = player;
        // The respawn button shows only on the death screen.
        if (!old.m_21224_()) {
            System.out.println("[host] " + old.m_36316_().getName() + " is alive; respawn follows a death");
            return;
        }
        old.m_9236_().removeEntity(old);
        old.m_142687_(Entity.RemovalReason.DISCARDED);
        server.m_6846_().m_11286_(old);
        LocalConnection.disconnect(old);
        ServerPlayer fresh = new ServerPlayer(server, overworld, old.m_36316_());
        fresh.m_20234_(old.m_19879_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, true));
        fresh.m_6034_(0.5, 64.0, 0.5);
        player = fresh;
        server.m_6846_().m_11261_(null, fresh);
        LocalConnection.connect(fresh);
        overworld.m_7967_(fresh);

        ClientLevel clientLevel = client.f_91073_;
        clientLevel.removeEntity(localPlayer);
        localPlayer = new LocalPlayer(client, clientLevel, localPlayer.f_108617_);
        localPlayer.m_20234_(fresh.m_19879_());
        localPlayer.m_20084_(fresh.m_20148_());
        localPlayer.m_6034_(0.5, 64.0, 0.5);
        localPlayer.m_6853_(true);
        client.setPlayer(localPlayer);
        clientLevel.m_7967_(localPlayer);
        syncCurios(fresh);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, false));
        System.out.printf("[host] Player respawned at %.1f %.1f %.1f%n", fresh.m_20185_(), fresh.m_20186_(), fresh.m_20189_());
    }

    /** Curios syncs a logged-in or respawned player's slots to its client. */
    private void syncCurios(ServerPlayer from) {
        CuriosApi.getCuriosInventory(from).ifPresent(inventory -> inventory.getCurios().forEach((slot, handler) -> {
            for (int i = 0; i < handler.getSlots(); i++) {
                CuriosApi.equipCurio(localPlayer, slot, i, handler.getStacks().getStackInSlot(i).m_41777_());
            }
        }));
    }

    /**
     * Right-clicks the top of a block holding the item, as ServerPlayerGameMode.useItemOn does: the block
     * is used first, and the item is used on the block if the block did nothing.
     */
    private void useItemOn(String id, BlockPos pos) {
        ItemStack stack = stack(id, 1);
        if (stack == null) return;
        Item item = stack.m_41720_();
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        Level level = player.m_9236_();
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5), Direction.UP, pos, false);
        InteractionResult result = level.m_8055_(pos).m_60664_(level, player, InteractionHand.MAIN_HAND, hit);
        if (!result.m_19077_()) result = item.m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
        System.out.println("[host] used " + id + " on " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_() + ": " + result);
    }

    /** A stack of the item, read as /give reads it (an id with optional NBT: minecraft:stick{a:1}), or null (and said) when there is none. */
    private static ItemStack stack(String item, int count) {
        try {
            return new net.minecraft.commands.arguments.item.ItemArgument().parse(new com.mojang.brigadier.StringReader(item)).m_120980_(count, false);
        } catch (com.mojang.brigadier.exceptions.CommandSyntaxException e) {
            System.out.println("[host] " + e.getMessage());
            return null;
        }
    }

    /** A console line's item from the given word on (its NBT may hold spaces, as /give takes it) and the number after it, if any. */
    private static java.util.regex.Matcher itemAndNumber(String line, int word) {
        java.util.regex.Matcher item = java.util.regex.Pattern.compile("(.+?)(?:\\s+(\\d+))?").matcher(line.split("\\s+", word + 1)[word]);
        item.matches();
        return item;
    }

    /** Adds the entity as /summon does: read from the given NBT (e.g. {NoAI:1b}) if any, then placed. */
    private void spawn(String id, double x, double y, double z, String nbt) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id));
        Entity entity = type.m_20615_(player.m_9236_());
        if (nbt != null) {
            try {
                entity.m_20258_(net.minecraft.nbt.TagParser.m_129359_(nbt));
            } catch (com.mojang.brigadier.exceptions.CommandSyntaxException e) {
                System.out.println("[host] bad NBT: " + e.getMessage());
                return;
            }
        }
        entity.m_6034_(x, y, z);
        player.m_9236_().m_7967_(entity);
        System.out.println("[host] spawned " + id + " with id " + entity.m_19879_()
                + (entity instanceof LivingEntity living ? " and health " + living.m_21223_() : ""));
    }

    /**
     * The world seed: from the host's settings (system property ib.seed), else the one the world was made
     * with (world/level.dat), else a random one for a new world, which level.dat keeps.
     */
    private static long worldSeed() {
        Path levelDat = net.minecraftforge.fml.loading.FMLPaths.GAMEDIR.get().resolve("world").resolve("level.dat");
        Long seed = Long.getLong("ib.seed");
        try {
            if (seed == null && Files.isRegularFile(levelDat)) {
                try (java.io.DataInputStream in = new java.io.DataInputStream(Files.newInputStream(levelDat))) {
                    seed = net.minecraft.nbt.NbtIo.m_128928_(in).m_128469_("Data").m_128469_("WorldGenSettings").m_128454_("seed");
                }
            }
            if (seed == null) seed = new java.util.Random().nextLong();
            net.minecraft.nbt.CompoundTag settings = new net.minecraft.nbt.CompoundTag();
            settings.m_128356_("seed", seed);
            net.minecraft.nbt.CompoundTag data = new net.minecraft.nbt.CompoundTag();
            data.m_128365_("WorldGenSettings", settings);
            net.minecraft.nbt.CompoundTag root = new net.minecraft.nbt.CompoundTag();
            root.m_128365_("Data", data);
            Files.createDirectories(levelDat.getParent());
            try (java.io.DataOutputStream out = new java.io.DataOutputStream(Files.newOutputStream(levelDat))) {
                net.minecraft.nbt.NbtIo.m_128941_(root, out);
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        System.out.println("[host] world seed " + seed);
        return seed;
    }

    /**
     * The dimensions of the mod's data pack: data/<ns>/dimension/<name>.json names its dimension type
     * and its generator, decoded through the generator type's registered codec ("minecraft:flat" with
     * no layers is all air); the biome's placed features decorate each new chunk.
     */
    private void addDimensionsFromData(long seed) {
        PackResources data = modResources();
        for (String namespace : data.m_5698_(PackType.SERVER_DATA)) {
            data.m_8031_(PackType.SERVER_DATA, namespace, "dimension", (id, in) -> {
                String name = id.m_135815_().substring("dimension/".length(), id.m_135815_().length() - ".json".length());
                ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(namespace, name));
                com.google.gson.JsonObject dimension = readJson(in);
                ResourceLocation typeId = new ResourceLocation(dimension.get("type").getAsString());
                com.google.gson.JsonObject type = readJson(data, "dimension_type", typeId);
                com.google.gson.JsonObject generatorJson = dimension.getAsJsonObject("generator");
                ResourceLocation generatorType = new ResourceLocation(generatorJson.get("type").getAsString());
                net.minecraft.world.level.chunk.ChunkGenerator generator = null;
                List<net.minecraft.world.level.levelgen.feature.ConfiguredFeature<?, ?>> features = new ArrayList<>();
                if (!generatorType.equals(new ResourceLocation("flat"))) {
                    generator = (net.minecraft.world.level.chunk.ChunkGenerator) net.minecraft.core.registries.BuiltInRegistries.CHUNK_GENERATOR
                            .m_7745_(generatorType).decode(generatorJson);
                    ResourceLocation biome = ((net.minecraft.world.level.biome.FixedBiomeSource) generator.m_62218_()).biomeId();
                    for (com.google.gson.JsonElement step : readJson(data, "worldgen/biome", biome).getAsJsonArray("features")) {
                        for (com.google.gson.JsonElement placed : step.getAsJsonArray()) features.add(configuredFeature(data, new ResourceLocation(placed.getAsString())));
                    }
                } else if (!generatorJson.getAsJsonObject("settings").getAsJsonArray("layers").isEmpty()) {
                    throw new IllegalStateException("Flat layers are not stood in for: " + id);
                }
                server.addLevel(key, new ServerLevel(server, key, seed, generator, features,
                        new net.minecraft.world.level.dimension.DimensionType(new ResourceLocation(type.get("effects").getAsString()))));
                System.out.println("[host] dimension " + key.m_135782_() + " of type " + typeId + " (y " + type.get("min_y").getAsInt() + " to "
                        + (type.get("min_y").getAsInt() + type.get("height").getAsInt() - 1) + "), generator " + generatorType + ", " + features.size() + " features");
            });
        }
    }

    /** A placed feature's configured feature (placement modifiers aside: each is placed once per chunk). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static net.minecraft.world.level.levelgen.feature.ConfiguredFeature<?, ?> configuredFeature(PackResources data, ResourceLocation placed) {
        ResourceLocation configuredId = new ResourceLocation(readJson(data, "worldgen/placed_feature", placed).get("feature").getAsString());
        com.google.gson.JsonObject configured = readJson(data, "worldgen/configured_feature", configuredId);
        net.minecraft.world.level.levelgen.feature.Feature feature = ForgeRegistries.FEATURES.getValue(new ResourceLocation(configured.get("type").getAsString()));
        com.google.gson.JsonObject config = configured.getAsJsonObject("config");
        Object settings = config == null || config.size() == 0 ? net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration.INSTANCE
                : feature.configuredCodec().decode(config);
        return new net.minecraft.world.level.levelgen.feature.ConfiguredFeature(feature, (net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration) settings);
    }

    private static com.google.gson.JsonObject readJson(PackResources data, String folder, ResourceLocation id) {
        var supplier = data.m_214146_(PackType.SERVER_DATA, new ResourceLocation(id.m_135827_(), folder + "/" + id.m_135815_() + ".json"));
        if (supplier == null) throw new IllegalStateException("Missing data " + folder + " " + id);
        return readJson(supplier);
    }

    private static com.google.gson.JsonObject readJson(net.minecraft.server.packs.resources.IoSupplier<java.io.InputStream> supplier) {
        try (java.io.InputStream in = supplier.m_247737_()) {
            return com.google.gson.JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The mod's own resources (the folder or jar holding META-INF/mods.toml) as a pack. */
    private static PackResources modResources() {
        try {
            URL url = Host.class.getClassLoader().getResource("META-INF/mods.toml");
            if (url == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
            Path root = url.getProtocol().equals("jar")
                    ? FileSystems.newFileSystem(Paths.get(((JarURLConnection) url.openConnection()).getJarFileURL().toURI())).getPath("/")
                    : Paths.get(url.toURI()).getParent().getParent();
            return new PathPackResources("mod_resources", root, true);
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not open the mod's resources", e);
        }
    }

    /** Every class under the mod's package on the class path, loaded without running its static code. */
    private static List<Class<?>> findModClasses() {
        List<String> names = new ArrayList<>();
        String dir = MOD_PACKAGE.replace('.', '/');
        try {
            for (URL url : Collections.list(Host.class.getClassLoader().getResources(dir))) {
                if (url.getProtocol().equals("jar")) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            String entry = e.nextElement().getName();
                            if (entry.startsWith(dir) && entry.endsWith(".class")) names.add(entry);
                        }
                    }
                } else {
                    Path root = Paths.get(url.toURI()).getParent();
                    for (int i = 0; i < MOD_PACKAGE.split("\\.").length - 1; i++) root = root.getParent();
                    Path base = root;
                    try (Stream<Path> files = Files.walk(Paths.get(url.toURI()))) {
                        files.filter(p -> p.toString().endsWith(".class"))
                                .forEach(p -> names.add(base.relativize(p).toString().replace(File.separatorChar, '/')));
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not list the mod's classes", e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            String className = name.substring(0, name.length() - ".class".length()).replace('/', '.');
            if (MixinClassLoader.isMixin(className)) continue;
            try {
                classes.add(Class.forName(className, false, Host.class.getClassLoader()));
            } catch (ClassNotFoundException | LinkageError e) {
                System.out.println("[host] could not load " + className + ": " + e);
            }
        }
        return classes;
    }

    public static void main(String[] args) throws IOException {
        Host host = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            System.out.println("> " + line);
            try {
                host.run(line);
            } catch (RuntimeException | LinkageError e) {
                System.out.println("[host] " + line + " failed: " + e);
            }
        }
        host.stop();
    }
}
