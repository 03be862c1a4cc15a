/*
 * Replaces the vanilla third-person player model with a GeckoLib model when the player's
 * capability names a known external render definition. The Pre render event is handled at high
 * priority. On a match the event is cancelled and drawing goes to a per-definition Entry, which
 * holds the model, a lazily built renderer and one display object per player. Entries live in a
 * static map keyed by definition ID and are only replaced, never removed.
 */
package net.cysato.imaginarybranch.IB_Outer.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.betterrender.FastCharacterRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 外部角色第三人称渲染分发器。
 *
 * <p>扫描 {@code ib_character/<name>/renderer/} 目录得到 {@link IBOuterRenderDefinition}。当玩家
 * capability 的渲染类型命中某个定义时，取消原版玩家渲染事件，改用
 * {@link IBOuterGeoModel} + {@link FastCharacterRenderer} 渲染。
 */
@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT)
public final class IBOuterRenderDispatcher {

    /** renderId -> 已绑定该资源的 Entry（懒加载）。 */
    private static final Map<String, Entry> ENTRIES = new ConcurrentHashMap<>();

    private IBOuterRenderDispatcher() {}

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onPlayerRender(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();
        if (player == null) return;

        LazyOptional<ImaginaryBranchModVariables.PlayerVariables> cap =
                player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null);
        if (!cap.isPresent()) return;

        // isPresent was checked above, so the fallback PlayerVariables is not expected to be used.
        String renderType = cap.orElseGet(ImaginaryBranchModVariables.PlayerVariables::new).Player_Render_Type;
        // A value of just two quote characters counts as no render type, the same as null or
        // empty.
        if (renderType == null || renderType.isEmpty() || renderType.equals("\"\"")) return;

        IBOuterRenderDefinition def = IBOuterRenderRepository.getDefinition(renderType);
        // When no definition matches, the event is left alone and vanilla rendering runs.
        if (def == null) return;

        // Entries are keyed by id and never removed. After a repository reload, an existing entry
        // is rebuilt when its definition differs from the current one.
        Entry entry = ENTRIES.compute(def.id(), (id, e) -> e != null && e.def.equals(def) ? e : new Entry(def));
        // Cancelling stops vanilla from drawing the player after this handler returns.
        event.setCanceled(true);
        entry.render(event, player);
    }

    /* ── 单个外部角色渲染条目 ──────────────────────────────────────── */

    static final class Entry {
        private final IBOuterRenderDefinition def;
        private final IBOuterGeoModel model;
        /** 每个玩家独立的 display（持有 playerEntity），用 WeakHashMap 避免泄漏。 */
        private final Map<Player, IBOuterDisplay> displayCache = new WeakHashMap<>();
        /**
         * Created on the first render call and reused for every later frame of this entry.
         */
        private FastCharacterRenderer<IBOuterDisplay> renderer;

        Entry(IBOuterRenderDefinition def) {
            this.def = def;
            this.model = new IBOuterGeoModel(def.resourceKey());
        }

        /**
         * Pushes one pose, applies scale, body-yaw rotation, a fixed half turn and the definition
         * offset in that order, draws, then pops, so the transforms do not leak into later
         * rendering.
         */
        void render(RenderPlayerEvent.Pre event, Player player) {
            if (this.renderer == null) {
                this.renderer = new FastCharacterRenderer<>(this.model, true, true);
            }
            // One display per player per entry. The player is reassigned every frame and let go
            // after the render below, so that the value does not hold its weak key in the cache.
            IBOuterDisplay display = displayCache.computeIfAbsent(player, p -> new IBOuterDisplay(p, def.animMapping()));
            display.setPlayerEntity(player);

            PoseStack poseStack = event.getPoseStack();
            MultiBufferSource bufferSource = event.getMultiBufferSource();
            float partialTick = event.getPartialTick();

            poseStack.m_85836_();
            poseStack.m_85841_(def.bodyScale(), def.bodyScale(), def.bodyScale());
            // Interpolated between the previous and current body-yaw fields by partialTick, so
            // rotation stays smooth between ticks; it is negated so the model turns with the body.
            float bodyYaw = Mth.m_14179_(partialTick, player.f_20884_, player.f_20883_);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(-bodyYaw));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f));
            // With scale 1 and the repository's default offset (-0.5, -0.5, -0.5), this shifts the
            // model half a unit on each axis in the already rotated frame.
            poseStack.m_85837_(def.tx(), def.ty(), def.tz());

            RenderType renderType = this.renderer.getRenderType(
                    display, this.model.getTextureResource(display), bufferSource, partialTick);
            VertexConsumer buffer = bufferSource.m_6299_(renderType);
            this.renderer.render(poseStack, display, bufferSource, renderType, buffer, event.getPackedLight());
            poseStack.m_85849_();
            display.setPlayerEntity(null);
        }
    }
}
