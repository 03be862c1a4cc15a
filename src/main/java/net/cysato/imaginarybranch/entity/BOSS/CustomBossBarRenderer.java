/*
 * Replaces the vanilla boss bar with a textured one for boss events whose name contains a fixed
 * string. It cancels the vanilla draw, centers a 200x21 frame horizontally at the event's y, and
 * draws the background texture. It then draws the fill texture cropped to the progress fraction,
 * draws the name in white above, and reserves 31 pixels for the next bar. Events with any other
 * name are left untouched, so the vanilla bar still renders for them.
 */
package net.cysato.imaginarybranch.entity.BOSS;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CustomBossBarRenderer {

    // ================= 资源路径定义区 =================
    // 这里的路径是相对于 assets/imaginary_branch/ 文件夹的

    // 【第一个 Boss 何物朝向死亡】的两张贴图
    private static final ResourceLocation BOSS_A_BG = new ResourceLocation("imaginary_branch", "textures/ui/bar/mianmian_overlay.png");
    /**
     * Both textures are sampled with BAR_WIDTH and BAR_HEIGHT as their size, so their PNGs are
     * expected to match those dimensions.
     */
    private static final ResourceLocation BOSS_A_BAR = new ResourceLocation("imaginary_branch", "textures/ui/bar/mianmian_bar.png");
    // ================================================

    // 进度条尺寸 (PNG 图片中进度条的宽高)
    private static final int BAR_WIDTH = 200;
    private static final int BAR_HEIGHT = 21;

    @SubscribeEvent
    public static void onRenderBossBar(CustomizeGuiOverlayEvent.BossEventProgress event) {
        // 获取 Boss 名称，用作识别不同 Boss 的标志
        String bossName = event.getBossEvent().m_18861_().getString();

        // 默认的贴图变量（用于接收当前匹配到的 Boss 贴图）
        ResourceLocation currentBg = null;
        ResourceLocation currentBar = null;

        // === 【第一个 Boss：何物朝向死亡】专属处理 ===
        if (bossName.contains("忆域迷因「何物朝向死亡」")) {
            currentBg = BOSS_A_BG;
            currentBar = BOSS_A_BAR;

            // 必须立刻取消原版的巨大长条
            event.setCanceled(true);

            // --- 开始完全手动的绘制流程 ---
            Minecraft mc = Minecraft.m_91087_();
            GuiGraphics gui = event.getGuiGraphics();

            // 计算居中位置 (适配不同分辨率屏幕)
            int screenWidth = mc.m_91268_().m_85445_();
            // On a 480-pixel-wide screen x is (480 - 200) / 2 = 140.
            int x = (screenWidth - BAR_WIDTH) / 2;
            int y = event.getY();

            // 恢复纯白颜色，防止屏幕上其他的元素被带色
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

            // 1. 绘制背景框框 (完整大小)
            // 注意：如果你的贴图原图不是 200x21，这里的 200 和 21 要改成 PNG 实际的宽度和高度
            gui.m_280163_(currentBg, x, y, 0.0F, 0.0F, BAR_WIDTH, BAR_HEIGHT, BAR_WIDTH, BAR_HEIGHT);

            // 2. 绘制内部的填充条 (根据血量截断长度)
            float progress = event.getBossEvent().m_142717_(); // 获取 0.0 ~ 1.0 的百分比
            // The cast truncates, so progress 0.5 gives 100 pixels. Any progress below 0.005 gives
            // 0, and then no fill is drawn.
            int progressWidth = (int) (BAR_WIDTH * progress);

            if (progressWidth > 0) {
                // 同样，这里紧贴纹理左上角取出 progressWidth 那么宽的血条
                gui.m_280163_(currentBar, x, y, 0.0F, 0.0F, progressWidth, BAR_HEIGHT, BAR_WIDTH, BAR_HEIGHT);
            }

            // 3. 还原绘制 Boss 名字 (居中放在框框上方)
            Component name = event.getBossEvent().m_18861_();
            int textWidth = mc.f_91062_.m_92852_(name);
            // With textWidth 60 the name starts at x + 70, and y - 9 places it one text line above
            // the frame.
            gui.m_280614_(mc.f_91062_, name, x + (BAR_WIDTH - textWidth) / 2, y - 9, 0xFFFFFF, false);

            // 4. 预留 31 像素的空间给下一个 Boss 条
            event.setIncrement(31);

            // Returning here skips nothing else today, but it keeps the custom branch apart from
            // the fallthrough case below.
            return;
        }

        // 【兜底逻辑】：如果 bossName 不是上面做过 UI 的 Boss，
        // 因为没有执行 event.setCanceled(true);
        // 所以游戏会自动渲染原版的 Boss 条。
    }
}
