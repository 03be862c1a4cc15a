/*
 * Replaces the vanilla player model on the client with a GeckoLib character. The character is
 * chosen by the Player_Render_Type string in the player's capability. A static table, built once,
 * maps each type string to a CharacterEntry holding one shared GeoModel, a display-object factory
 * and its pose parameters. When the type is found, onPlayerRender cancels the vanilla event and
 * then delegates to the entry; an unknown or absent type leaves vanilla rendering untouched. Each
 * entry lazily creates one renderer and keeps one display object per player in a weak map. It
 * binds that object to the player only for the duration of a draw, wrapped in paired begin/end
 * calls on the trail and camera trackers.
 */
package net.cysato.imaginarybranch.characters;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.BrownieLV999.display.BrownieADisplay;
import net.cysato.imaginarybranch.characters.BrownieLV999.display.BrownieAModel;
import net.cysato.imaginarybranch.characters.BrownieLV999.display.BrownieFinalDisplay;
import net.cysato.imaginarybranch.characters.BrownieLV999.display.BrownieFinalModel;
import net.cysato.imaginarybranch.characters.BrownieLV999.display.BrownieSDisplay;
import net.cysato.imaginarybranch.characters.BrownieLV999.display.BrownieSModel;
import net.cysato.imaginarybranch.characters.Leimi.display.LeimiDisplay;
import net.cysato.imaginarybranch.characters.Leimi.display.LeimiModel;
import net.cysato.imaginarybranch.characters.March7th.display.March7thDisplay;
import net.cysato.imaginarybranch.characters.March7th.display.March7thModel;
import net.cysato.imaginarybranch.characters.MurataHimeko.display.MurataHimekoDisplay;
import net.cysato.imaginarybranch.characters.MurataHimeko.display.MurataHimekoModel;
import net.cysato.imaginarybranch.characters.alice.display.AliceDisplay;
import net.cysato.imaginarybranch.characters.alice.display.AliceModel;
import net.cysato.imaginarybranch.characters.anbi.display.AnbiDisplay;
import net.cysato.imaginarybranch.characters.anbi.display.AnbiModel;
import net.cysato.imaginarybranch.characters.bailu.display.BailuDisplay;
import net.cysato.imaginarybranch.characters.bailu.display.BailuModel;
import net.cysato.imaginarybranch.characters.betterrender.FastCharacterRenderer;
import net.cysato.imaginarybranch.characters.dominicus.display.DominicusDisplay;
import net.cysato.imaginarybranch.characters.dominicus.display.DominicusModel;
import net.cysato.imaginarybranch.characters.hutao.display.HutaoDisplay;
import net.cysato.imaginarybranch.characters.hutao.display.HutaoModel;
import net.cysato.imaginarybranch.characters.miyabi.display.MiyabiDisplay;
import net.cysato.imaginarybranch.characters.miyabi.display.MiyabiModel;
import net.cysato.imaginarybranch.characters.zhao.display.ZhaoDisplay;
import net.cysato.imaginarybranch.characters.zhao.display.ZhaoModel;
import net.cysato.imaginarybranch.client.RealCameraModelTracker;
import net.cysato.imaginarybranch.client.renderer.player.GeckoArmorLayer;
import net.cysato.imaginarybranch.client.trail.GeoBoneAraTrailManager;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/**
 * 角色模型渲染调度器：
 * 监听 {@link RenderPlayerEvent.Pre}，根据 capability 中的 {@code Player_Render_Type}
 * 找到对应的自定义 GeoModel/显示类，包装 {@link FastCharacterRenderer} 进行接管渲染。
 * <p>核心逻辑：</p>
 * <ol>
 *   <li>查注册表（种类 → 模型 + 显示类工厂 + 缩放）。</li>
 *   <li>按真实玩家的身体朝向做姿态变换，并把自定义 geo 实例通过
 *       {@link IPlayerAnimatableProxy#setPlayerEntity(net.minecraft.world.entity.player.Player)} 绑定到真实玩家。</li>
 *   <li>如果原版 {@link RenderPlayerEvent.Pre} 被取消，跳过；否则取消并替换渲染。</li>
 * </ol>
 */
@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT)
public final class CharacterRenderDispatcher {

    /**
     * Keyed by the exact, case-sensitive type string stored in the capability. Registering the
     * same key twice keeps only the later entry. Only the static block below fills it, so lookups
     * always see a fixed table.
     */
    private static final Map<String, CharacterEntry<?>> ENTRIES = new HashMap<>();

    static {
        // The arguments after the factory are the uniform scale, the x/y/z offset applied after
        // scaling and rotation, whether the invisibility check applies, then the armor scale and
        // armor slot offsets kept on the entry. Zhao, for example, draws at 0.8 and is shifted by
        // -0.5 on each axis in that scaled frame, which is 0.4 per axis in unscaled units.
        register("Zhao",            new ZhaoModel(),           ZhaoDisplay::new,           0.8F, -0.5, -0.5, -0.5, true,  1.0F, null);
        register("Miyabi",          new MiyabiModel(),         MiyabiDisplay::new,         1.0F, -0.5, -0.5, -0.5, true,  1.0F, null);
        register("MurataHimeko",    new MurataHimekoModel(),   MurataHimekoDisplay::new,   1.0F, -0.5, -0.5, -0.5, true,  1.0F, null);
        register("Bailu",           new BailuModel(),          BailuDisplay::new,          0.7F, -0.5, -0.5, -0.5, true,  1.0F, null);
        register("March7th",        new March7thModel(),       March7thDisplay::new,       0.8F, -0.5, -0.5, -0.5, true,  1.0F, null);
        register("Hutao",           new HutaoModel(),          HutaoDisplay::new,          0.7F, -0.5, -0.5, -0.5, true,  0.7F, null);
        register("BrownieS",        new BrownieSModel(),       BrownieSDisplay::new,       0.7F, -0.5, -0.5, -0.5, true,  0.7F, null);
        register("BrownieA",        new BrownieAModel(),       BrownieADisplay::new,       0.7F, -0.5, -0.5, -0.5, true,  0.7F, null);
        // BrownieFinal is the only entry with a y offset of -1.5 instead of -0.5. At scale 0.7
        // that places it 0.7 further along y than the other 0.7-scale entries ((1.5 - 0.5) × 0.7).
        register("BrownieFinal",    new BrownieFinalModel(),   BrownieFinalDisplay::new,   0.7F, -0.5, -1.5, -0.5, true,  0.7F, null);
        // Dominicus is drawn at twice the base size, with an armor scale of 2.0, and skips the
        // invisibility check.
        register("Dominicus",       new DominicusModel(),      DominicusDisplay::new,      2.0F, -0.5, -0.5, -0.5, false, 2.0F, null);

        // Anbi/Leimi 不检查隐身状态
        register("Anbi",  new AnbiModel(),  AnbiDisplay::new,  0.7F, -0.5, -0.5, -0.5, false, 1.0F, null);
        register("Leimi", new LeimiModel(), LeimiDisplay::new, 0.7F, -0.5, -0.5, -0.5, false, 1.0F, null);

        // Alice is the only entry with explicit armor slot offsets. The first slot is moved -1.0
        // on y and the other three are zero.
        register("Alice", new AliceModel(), AliceDisplay::new, 0.7F, -0.5, -0.5, -0.5, true,
                0.7F,
                new GeckoArmorLayer.ArmorSlotOffsets(
                        new GeckoArmorLayer.SlotOffset(0.0F, -1.0F, 0.0F),
                        new GeckoArmorLayer.SlotOffset(0.0F, 0.0F, 0.0F),
                        new GeckoArmorLayer.SlotOffset(0.0F, 0.0F, 0.0F),
                        new GeckoArmorLayer.SlotOffset(0.0F, 0.0F, 0.0F)));
    }

    private CharacterRenderDispatcher() {}

    /**
     * The single type parameter T ties the model and the factory to one display class. An entry
     * can therefore only pair a model with display objects that this model renders.
     */
    private static <T extends GeoAnimatable & IPlayerAnimatableProxy> void register(
            String type,
            GeoModel<T> model,
            Function<Player, T> displayFactory,
            float scale,
            double tx, double ty, double tz,
            boolean checkInvisible,
            float armorScale,
            GeckoArmorLayer.ArmorSlotOffsets armorOffsets) {
        ENTRIES.put(type, new CharacterEntry<>(model, displayFactory, scale, tx, ty, tz, checkInvisible, armorScale, armorOffsets));
    }

    /**
     * Runs on the client before each player is drawn by vanilla.
     */
    @SubscribeEvent
    public static void onPlayerRender(RenderPlayerEvent.Pre event) {
        // An event that another listener has already canceled is left alone, so this handler never
        // takes over a render that something else replaced.
        if (event.isCanceled()) return;
        Player player = event.getEntity();
        if (player == null) return;

        LazyOptional<ImaginaryBranchModVariables.PlayerVariables> cap =
                player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null);
        // Without the capability the player keeps the vanilla model. The orElseGet fallback
        // applies only to an absent capability, which this check has already ruled out.
        if (!cap.isPresent()) return;
        String renderType = cap.orElseGet(ImaginaryBranchModVariables.PlayerVariables::new).Player_Render_Type;

        // A null or unregistered type string finds no entry, because HashMap allows a lookup with
        // a null key. In that case the method returns and the vanilla render proceeds.
        CharacterEntry<?> entry = ENTRIES.get(renderType);
        if (entry == null) return;

        // Canceling happens before entry.render. So when render returns early for an invisible
        // player on a checking entry, the vanilla model is not drawn either, and nothing is shown
        // for that player.
        event.setCanceled(true);
        entry.render(event, player);
    }

    /**
     * 单个角色种类的渲染入口。
     * @param <T> 该种类对应的显示类类型。
     */
    static final class CharacterEntry<T extends GeoAnimatable & IPlayerAnimatableProxy> {
        /**
         * One model instance per type, shared by every player drawn with this entry.
         */
        private final GeoModel<T> model;
        private final Function<Player, T> factory;
        /**
         * Holds one display object per player, with weak keys, so a player object that is no
         * longer referenced elsewhere can drop out. A player who switches to another type keeps
         * the old object in this entry until then.
         */
        private final Map<Player, T> displayCache = new WeakHashMap<>();
        /**
         * Not final because it is created on the first render call rather than at registration.
         * After that it is reused for every player of this type.
         */
        private FastCharacterRenderer<T> renderer;
        private final float scale;
        private final double tx, ty, tz;
        private final boolean checkInvisible;
        private final float armorScale;
        private final GeckoArmorLayer.ArmorSlotOffsets armorOffsets;

        CharacterEntry(GeoModel<T> model, Function<Player, T> factory, float scale,
                       double tx, double ty, double tz, boolean checkInvisible,
                       float armorScale, GeckoArmorLayer.ArmorSlotOffsets armorOffsets) {
            this.model = model;
            this.factory = factory;
            this.scale = scale;
            this.tx = tx;
            this.ty = ty;
            this.tz = tz;
            this.checkInvisible = checkInvisible;
            this.armorScale = armorScale;
            this.armorOffsets = armorOffsets;
        }

        void render(RenderPlayerEvent.Pre event, Player player) {
            // When checkInvisible is set and m_20145_() returns true, the method returns before
            // any pose or buffer work. The caller has already canceled the vanilla render by this
            // point.
            if (checkInvisible && (player.m_20145_())) return;
            if (this.renderer == null) {
                this.renderer = new FastCharacterRenderer<>(model, true, true);
            }

            // computeIfAbsent calls the factory with the player only the first time this entry
            // sees that player. Later frames reuse the same object, so any state it holds persists
            // across frames.
            T displayObject = displayCache.computeIfAbsent(player, factory);

            // Rebound every frame so the cached display object always points at the player
            // currently being rendered, and let go after the render below, so that the value does
            // not hold its weak key (a player who left) in the cache.
            displayObject.setPlayerEntity(player);

            PoseStack poseStack = event.getPoseStack();
            MultiBufferSource bufferSource = event.getMultiBufferSource();
            float partialTick = event.getPartialTick();

            // Opens a pose level that m_85849_() below closes. The scale, rotations and offset
            // that follow therefore affect only this draw.
            poseStack.m_85836_();
            poseStack.m_85841_(scale, scale, scale);
            // Interpolates between the previous and current body angle by partialTick so turning
            // looks smooth between ticks. For example, partialTick 0.5 with angles 10 and 30 gives
            // 20.
            float bodyYaw = Mth.m_14179_(partialTick, player.f_20884_, player.f_20883_);
            // The model is turned by the negated body yaw, then by a further 180 degrees about the
            // same axis. Both rotations come before the offset, so tx/ty/tz act in the rotated,
            // scaled frame.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(-bodyYaw));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
            poseStack.m_85837_(tx, ty, tz);

            // The render type depends on the display object and on the texture the model returns
            // for it, so it is resolved per frame and per player. The vertex buffer is then
            // fetched for that type.
            RenderType renderType = renderer.getRenderType(displayObject, model.getTextureResource(displayObject), bufferSource, partialTick);
            VertexConsumer buffer = bufferSource.m_6299_(renderType);

            // 在整个玩家 GeckoLib 渲染期间登记拖尾与真实相机的渲染上下文，结束后必定撤销。
            GeoBoneAraTrailManager.beginWorldPlayerRender(player, partialTick, scale, bodyYaw, tx, ty, tz);
            RealCameraModelTracker.begin(player);
            try {
                // The packed light supplied by the event is passed on, so the model's lighting
                // follows the surrounding light.
                renderer.render(poseStack, displayObject, bufferSource, renderType, buffer, event.getPackedLight());
            } finally {
                // The trackers are closed in reverse order of the begin calls, and inside finally,
                // so they are reset even if the GeckoLib render throws.
                RealCameraModelTracker.end(player);
                GeoBoneAraTrailManager.endWorldPlayerRender(player);
            }

            // Closes the pose level opened above, so later renders see the transform the event
            // supplied.
            poseStack.m_85849_();
            displayObject.setPlayerEntity(null);
        }
    }
}
