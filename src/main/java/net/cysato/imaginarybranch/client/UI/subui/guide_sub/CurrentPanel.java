/*
 * Builds a scrollable page of text sections about the local player's transformation state. It is
 * drawn over an emoji particle background, with the player model on the right. m_7856_ seeds the
 * particles if the engine is empty, adds a return button and fills sections through
 * loadPlayerStats. m_88315_ lays the sections out on every frame and records totalContentHeight,
 * and m_6050_ reads that height to bound scrollOffset.
 */
package net.cysato.imaginarybranch.client.UI.subui.guide_sub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cysato.imaginarybranch.CharacterRegistry;
import net.cysato.imaginarybranch.attributes.TransformationAttributeManager;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.UI.OperationGuideScreen;
import net.cysato.imaginarybranch.client.UI.animations.EmojiPhysicsEngine;
import net.cysato.imaginarybranch.client.UI.tools.RandomEmojiTransition;
import net.cysato.imaginarybranch.client.UI.tools.ReturnButtonWidget;
import net.cysato.imaginarybranch.playerthings.LevelSystem;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

public class CurrentPanel extends Screen {
    /**
     * Comes from the caller, or is created fresh when null; the same engine can be handed between
     * screens, so its particles carry over.
     */
    private final EmojiPhysicsEngine backgroundPhysics;

    // 滚动相关参数
    private double scrollOffset = 0;
    /**
     * Written by m_88315_ at the end of each layout pass and read by m_6050_, so the scroll bound
     * lags one frame and stays 0 until the first draw.
     */
    private int totalContentHeight = 0;

    /**
     * Rebuilt from scratch by loadPlayerStats; each entry is drawn as a gold heading followed by
     * wrapped grey text.
     */
    private final List<Section> sections = new ArrayList<>();

    // 角色ID -> 名称翻译键
    private static final Map<String, String> CHARACTER_NAME_MAP = new HashMap<>();
    static {
        // Used only when CharacterRegistry has no external name; the three Brownie ids share one
        // key, so they all show the same name.
        CHARACTER_NAME_MAP.put("Miyabi", "gui.imaginary_branch.guide.character.miyabi.name");
        CHARACTER_NAME_MAP.put("Zhao", "gui.imaginary_branch.guide.character.zhao.name");
        CHARACTER_NAME_MAP.put("Bailu", "gui.imaginary_branch.guide.character.bailu.name");
        CHARACTER_NAME_MAP.put("Dominicus", "gui.imaginary_branch.guide.character.dominicus.name");
        CHARACTER_NAME_MAP.put("March7th", "gui.imaginary_branch.guide.character.march7th.name");
        CHARACTER_NAME_MAP.put("Hutao", "gui.imaginary_branch.guide.character.hutao.name");
        CHARACTER_NAME_MAP.put("BrownieA", "gui.imaginary_branch.guide.character.brownie.name");
        CHARACTER_NAME_MAP.put("BrownieS", "gui.imaginary_branch.guide.character.brownie.name");
        CHARACTER_NAME_MAP.put("BrownieFinal", "gui.imaginary_branch.guide.character.brownie.name");
        CHARACTER_NAME_MAP.put("Alice", "gui.imaginary_branch.guide.character.alice.name");
    }

    public CurrentPanel(EmojiPhysicsEngine sharedPhysicsEngine) {
        // The title language is fixed here, so a language change after construction does not
        // update it.
        super(isChinese() ? Component.m_237113_("当前面板") : Component.m_237113_("Current Panel"));
        this.backgroundPhysics = sharedPhysicsEngine != null ? sharedPhysicsEngine : new EmojiPhysicsEngine();
    }

    private static boolean isChinese() {
        // Compares the selected language code to zh_cn ignoring case; every label calls this anew
        // instead of caching the result.
        String lang = Minecraft.m_91087_().m_91102_().m_264236_();
        return lang.equalsIgnoreCase("zh_cn");
    }

    private Component getCharacterDisplayName(String charId) {
        // Resolution order is registry name, then the key from CHARACTER_NAME_MAP, then the raw id
        // as literal text, so an unknown id "Foo" shows as Foo.
        Component externalName = CharacterRegistry.externalNameOf(charId);
        if (externalName != null) return externalName;

        String key = CHARACTER_NAME_MAP.get(charId);
        if (key != null) return Component.m_237115_(key);
        return Component.m_237113_(charId);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Only an empty engine is seeded, so a shared engine keeps its particles when this page
        // opens.
        if (this.backgroundPhysics.getParticleCount() == 0) {
            this.backgroundPhysics.initDenseFillBackground(this.f_96543_, this.f_96544_);
        }

        // 返回按钮
        this.m_142416_(new ReturnButtonWidget(this.f_96543_ - 56, 20, 36, 36, () -> {
            // Clicks are ignored while a RandomEmojiTransition runs, and the guide screen is
            // opened directly rather than through a transition.
            if (this.f_96541_ != null && !RandomEmojiTransition.getInstance().isTransitioning()) {
                this.f_96541_.m_91152_(new OperationGuideScreen());
            }
        }));

        loadPlayerStats();
    }

    private void loadPlayerStats() {
        // Clearing first keeps repeated calls from duplicating sections; with no player or no
        // capability the list stays empty and only the background, title and button show.
        this.sections.clear();
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            String charId = vars.Player_Render_Type;
            // A non-transformed id yields a single Status section and skips every level and bonus
            // lookup.
            boolean isTransformed = !LevelSystem.isNotTransformed(charId);

            if (!isTransformed) {
                sections.add(new Section(isChinese() ? "◆ 状态" : "◆ Status", isChinese() ? "当前未变身" : "Not Transformed"));
                return;
            }

            double level = vars.Current_Level;
            double currentXp = vars.Current_XP;
            double requiredXp = LevelSystem.getRequiredXP(level);
            Component nameComponent = getCharacterDisplayName(charId);
            String nameStr = nameComponent.getString();

            // Truncated once and used for both the display and the multiplier, e.g. 3.9 becomes 3
            // in both.
            int syncDepthInt = (int) vars.Current_Sync_Depth;
            // Values are cast to int for display, so level 12.7 with 45.9 of 100.0 XP reads Lv.12
            // and EXP: 45 / 100; the \n separators are split again at draw time.
            String basicInfo = (isChinese() ? "当前变身: " : "Character: ") + nameStr + " (" + charId + ")\n" +
                    (isChinese() ? "当前等级: Lv." : "Level: Lv.") + (int) level + "\n" +
                    "EXP: " + (int) currentXp + " / " + (int) requiredXp + "\n" +
                    (isChinese() ? "同步深度: " : "Sync Depth: ") + syncDepthInt + "/6";

            sections.add(new Section(isChinese() ? "◆ 基础信息" : "◆ Basic Info", basicInfo));

            double healthBonus = TransformationAttributeManager.calculateHealthBonus(charId, level);
            double reductionBonus = TransformationAttributeManager.calculateReductionBonus(charId, level);
            double multiplierBonus = TransformationAttributeManager.calculateMultiplierBonus(charId, level, syncDepthInt);

            // Bonuses show one decimal and the multiplier two, e.g. 4.26 shows as 4.3 and 1.234 as
            // 1.23; the doubled \n leaves a blank line before the total.
            String statsInfo = (isChinese() ? "最大生命值增益: " : "Health Bonus: ") + String.format("%.1f", healthBonus) + "\n" +
                    (isChinese() ? "防御力增益: " : "Defense Bonus: ") + String.format("%.1f", reductionBonus) + "\n" +
                    (isChinese() ? "伤害倍率增益: " : "Damage Multiplier: ") + String.format("%.2f", multiplierBonus) + "\n\n" +
                    (isChinese() ? "(实际总生命值: " : "(Total Max Health: ") + String.format("%.1f", player.m_21233_()) + ")";

            sections.add(new Section(isChinese() ? "◆ 属性增益" : "◆ Attribute Bonuses", statsInfo));
        });
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.backgroundPhysics.update(this.f_96543_, this.f_96544_, false, 0);
        this.backgroundPhysics.draw(guiGraphics);
        // Particles are stepped and drawn before this translucent overlay, so they sit dimmed
        // behind the text.
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xDD111111);

        // 标题
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85841_(1.5F, 1.5F, 1.0F);
        // Dividing by 1.5 pairs with the 1.5F factors passed to m_85841_; with f_96543_ 480 the
        // value is 160.
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, (int)(this.f_96543_ / 2.0F / 1.5F), 15, 0xFFFFFF);
        guiGraphics.m_280168_().m_85849_();

        // --- 自定义滚动内容区 ---
        int panelMaxWidth = Math.min(450, (int)(this.f_96543_ * 0.45f));
        int startX = (int)(this.f_96543_ * 0.08f);
        int topY = 65;
        int bottomY = this.f_96544_ - 20;

        // 绘制背景板
        guiGraphics.m_280509_(startX - 15, topY - 15, startX + panelMaxWidth + 15, bottomY, 0x99000000);

        // 裁剪区域，防止文字溢出到背景板外
        guiGraphics.m_280588_(startX - 15, topY - 15, startX + panelMaxWidth + 15, bottomY);

        // The region given to m_280588_ matches the backing rectangle, and only the text inside
        // this push is shifted by -scrollOffset.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85837_(0, -scrollOffset, 0);

        int currentY = topY;
        for (Section section : sections) {
            // 标题
            guiGraphics.m_280056_(this.f_96547_, section.title, startX, currentY, 0xFFD700, true);
            // Each section uses 18 for its heading, 14 per wrapped line and a 16 gap, so the
            // unwrapped four-line basic info takes 18 + 56 + 16 = 90.
            currentY += 18;

            // 内容 (自动换行)
            // 拆分换行符
            String[] splitContent = section.content.split("\n");
            // Splitting on \n first keeps the explicit breaks, and each part is then wrapped to
            // panelMaxWidth on its own.
            for (String part : splitContent) {
                List<FormattedCharSequence> lines = this.f_96547_.m_92923_(Component.m_237113_(part), panelMaxWidth);
                for (FormattedCharSequence line : lines) {
                    guiGraphics.m_280649_(this.f_96547_, line, startX, currentY, 0xCCCCCC, false);
                    currentY += 14;
                }
            }
            currentY += 16;
        }
        this.totalContentHeight = currentY - topY;

        guiGraphics.m_280168_().m_85849_();
        // Released after the pop, so the model and widgets below are drawn without the panel clip.
        guiGraphics.m_280618_();

        // --- 绘制玩家模型 ---
        Player player = this.f_96541_.f_91074_;
        if (player != null) {
            int playerX = (int) (this.f_96543_ * 0.75F);
            int playerY = (int) (this.f_96544_ * 0.85F);
            // With f_96544_ 240, playerY is 204 and scale is 72; the look offsets are measured
            // from the anchor, with the y anchor raised by scale.
            int scale = (int) (this.f_96544_ * 0.3F);
            float lookX = (float) playerX - mouseX;
            float lookY = (float) (playerY - scale) - mouseY;
            int originalTickCount = player.f_19797_;
            // f_19797_ holds wall-clock time divided by 50 only for the m_274545_ call and is then
            // restored, so the player's own value is unchanged.
            player.f_19797_ = (int) (System.currentTimeMillis() / 50);
            InventoryScreen.m_274545_(guiGraphics, playerX, playerY, scale, lookX, lookY, player);
            player.f_19797_ = originalTickCount;
        }

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        RandomEmojiTransition.getInstance().render(guiGraphics, this.f_96543_, this.f_96544_);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // The visible height is taken as f_96544_ minus 85; 300 of content with f_96544_ 240 gives
        // a limit of 145, and content that fits gives 0.
        double maxScroll = Math.max(0, totalContentHeight - (this.f_96544_ - 85));
        // Each wheel unit moves 30, and a positive delta lowers the offset; Mth.m_14008_ keeps the
        // result between 0 and maxScroll.
        this.scrollOffset = Mth.m_14008_(this.scrollOffset - delta * 30, 0, maxScroll);
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * Holds text that is already localised; the content may contain \n breaks.
     */
    static class Section {
        String title;
        String content;
        Section(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }
}
