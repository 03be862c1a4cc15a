/*
 * Plays a full-screen white flash on the local player's screen that fades in, holds, then fades
 * out. execute converts the three durations from seconds to ticks and restarts the counter. The
 * client tick handler advances currentTick once per unpaused tick and clears isActive when the
 * total is reached. The overlay handler asks calculateIntensity for the current opacity and fills
 * the screen with white at that alpha above the HUD. All state is static, so a new call replaces
 * any flash still playing.
 */
package net.cysato.imaginarybranch.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 客户端屏幕渐闪渐暗效果控制器。
 *
 * <p>通过 {@link #execute} 触发一次全屏白色渐闪渐暗效果，
 * 播放完毕后自动停止渲染。</p>
 *
 * <p>渲染使用纯色几何图元（无纹理依赖）。</p>
 *
 * @see RenderGuiOverlayEvent.Post
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class Exposure_Overlay {

    /** 效果是否激活 */
    private static boolean isActive = false;
    /** 渐入时长（tick） */
    private static int fadeInTicks = 0;
    /** 保持时长（tick） */
    private static int holdTicks = 0;
    /** 渐出时长（tick） */
    private static int fadeOutTicks = 0;
    /** 总时长（tick） */
    private static int totalTicks = 0;
    /** 当前已播放的 tick 数 */
    private static int currentTick = 0;

    /**
     * 触发渐闪渐暗效果。
     *
     * @param entity      目标实体，只有为本地客户端玩家时生效
     * @param fadeInTime  渐入时长（秒）
     * @param holdTime    保持时长（秒）
     * @param fadeOutTime 渐出时长（秒）
     */
    public static void execute(Entity entity,
                               float fadeInTime,
                               float holdTime,
                               float fadeOutTime) {
        Minecraft mc = Minecraft.m_91087_();
        // Calls for any entity other than the local player return without changing state, so
        // callers can pass whichever entity an effect targeted.
        if (mc.f_91074_ == null || !mc.f_91074_.equals(entity))
            return;

        // Seconds become ticks at 20 per second, truncated toward zero: 0.5 s gives 10 ticks, and
        // 0.04 s gives 0.
        fadeInTicks = (int) (fadeInTime * 20);
        holdTicks = (int) (holdTime * 20);
        fadeOutTicks = (int) (fadeOutTime * 20);
        totalTicks = fadeInTicks + holdTicks + fadeOutTicks;
        currentTick = 0;
        isActive = true;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The counter only advances in a loaded level while the game is not paused, so pausing
        // freezes the flash at its current opacity.
        if (event.phase == TickEvent.Phase.END && isActive) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ != null && !mc.m_91104_()) {
                currentTick++;
                if (currentTick >= totalTicks) {
                    isActive = false;
                }
            }
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        if (!isActive)
            return;

        float intensity = calculateIntensity();
        if (intensity <= 0.0f)
            return;

        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics guiGraphics = event.getGuiGraphics();

        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();
        int alpha = (int) (intensity * 255);
        // Alpha goes into the top byte over pure white. For example, intensity 0.5 gives alpha 127
        // and colour 0x7FFFFFFF.
        int color = (alpha << 24) | 0xFFFFFF;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Depth testing is switched off for the fill, and it is turned back on afterwards along
        // with blending being switched off.
        RenderSystem.disableDepthTest();

        // 将颜色覆盖层平移到最前方，确保在所有 HUD 元素之上
        guiGraphics.m_280168_().m_85836_();
        // A z offset of 1000 lifts the rectangle in front of the other HUD elements. The push and
        // pop keep the shift from affecting later GUI drawing.
        guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 1000.0F);
        guiGraphics.m_280509_(0, 0, screenWidth, screenHeight, color);
        guiGraphics.m_280168_().m_85849_();

        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }

    /**
     * Opacity is piecewise linear. With fadeIn 10, hold 20 and fadeOut 10, tick 5 gives 0.5, tick
     * 25 gives 1, and tick 35 gives 0.5.
     */
    private static float calculateIntensity() {
        if (currentTick <= fadeInTicks) {
            // 渐入 0 → 1
            return (float) currentTick / fadeInTicks;
        } else if (currentTick <= fadeInTicks + holdTicks) {
            // 保持 1
            return 1.0f;
        } else {
            // 渐出 1 → 0
            int ticksInFadeOut = currentTick - (fadeInTicks + holdTicks);
            return 1.0f - (float) ticksInFadeOut / fadeOutTicks;
        }
    }
}
