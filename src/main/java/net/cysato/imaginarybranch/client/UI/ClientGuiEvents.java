/*
 * Adds a logo button to the client's pause menu. A Forge handler runs after each screen finishes
 * initializing, picks out the pause screen and attaches a 36-pixel image button near the top-left
 * corner with a translated tooltip. Clicking the button opens a fresh OperationGuideScreen.
 */
package net.cysato.imaginarybranch.client.UI;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 客户端UI事件处理类
 * 负责处理暂停界面的按钮添加
 */
@Mod.EventBusSubscriber(modid = "imaginary_branch", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientGuiEvents {

    private static final ResourceLocation LOGO_TEXTURE = new ResourceLocation(
            "imaginary_branch", "textures/logo.png"
    );

    /**
     * 监听界面初始化事件
     * 在暂停界面添加Logo按钮，允许玩家在游戏内随时查阅操作指南
     */
    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        // Init.Post fires for every screen, so this check limits the button to the pause screen
        // and leaves all other screens untouched.
        if (event.getScreen() instanceof PauseScreen) {

            // 1. 定义按钮位置和尺寸
            int x = 20;
            int y = 20;
            // One value serves as both the button size and the texture size given to ImageButton,
            // and yDiff is 0, so the whole image fills the button and the hovered state shows the
            // same image.
            int buttonSize = 36;

            // 2. 创建图片按钮
            // new ImageButton(x, y, width, height, u, v, yDiff, resource, width, height, OnPress)
            ImageButton logoButton = new ImageButton(
                    x, y, buttonSize, buttonSize,
                    0, 0, 0,
                    LOGO_TEXTURE,
                    buttonSize, buttonSize,
                    (button) -> {
                        // 点击事件：打开新的操作指南界面
                        Minecraft.m_91087_().m_91152_(new OperationGuideScreen());
                    }
            );

            // 3. 设置悬浮提示
            logoButton.m_257544_(Tooltip.m_257550_(Component.m_237115_("gui.imaginary_branch.pause_screen.logo_tooltip")));

            // 4. 将按钮添加到屏幕列表
            event.addListener(logoButton);
        }
    }
}
