/*
 * Builds a client screen that lists the model specs CharacterModelRegistry holds for the local
 * player's current character, previews the selected spec with a GeckoLib renderer, and sends model
 * and ability choices to the server. Each layout pass in m_7856_ first re-reads character,
 * selectedModel and specialAbilityEnabled from the player capability, then builds the list and
 * buttons from that state. Clicking a row goes through select, which updates selectedModel and
 * sends SetCharacterModelMessage. Rendering then reads selectedModel both for the row highlight
 * and for the preview. Preview animatables are shared statically across screens and cached per
 * distinct spec.
 */
package net.cysato.imaginarybranch.client.screen;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.model.CharacterModelRegistry;
import net.cysato.imaginarybranch.client.model.CharacterModelSpec;
import net.cysato.imaginarybranch.network.c2s.SetCharacterAbilityMessage;
import net.cysato.imaginarybranch.network.c2s.SetCharacterModelMessage;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoObjectRenderer;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * 角色模型配置界面。
 *
 * 列出当前角色的模型规格并显示预览；选择或开关只保存界面状态并发给服务端。
 */
public class CharacterModelScreen extends Screen {
	/**
	 * Panel is 430 by 238 and centred; the preview column takes the left 154 pixels and the list
	 * starts 22 pixels past it.
	 */
	private static final int PANEL_WIDTH = 430;
	private static final int PANEL_HEIGHT = 238;
	private static final int PREVIEW_WIDTH = 154;
	private static final int LIST_ROW_HEIGHT = 24;
	/**
	 * Static, so every screen instance shares one renderer and model; the model resolves its
	 * resources from whatever spec the animatable being drawn currently holds.
	 */
	private static final PreviewModel PREVIEW_MODEL = new PreviewModel();
	private static final GeoObjectRenderer<PreviewAnimatable> PREVIEW_RENDER = new GeoObjectRenderer<>(PREVIEW_MODEL);
	/**
	 * Keyed by cacheKey so each distinct spec keeps one animatable, and its animation state
	 * carries across frames and across reopened screens.
	 */
	private static final Map<String, PreviewAnimatable> PREVIEW_CACHE = new HashMap<>();

	// 当前角色和已选模型由 capability 状态初始化；这些字段只保存界面选择结果。
	private ModelList modelList;
	private String character = "";
	/**
	 * Compared ignoring case against each row's key to pick the highlighted row; it falls back to
	 * "default" whenever no usable id is found.
	 */
	String selectedModel = "default";
	private boolean specialAbilityEnabled;
	/**
	 * True from the start of a resource reload until its completion callback runs; it blocks a
	 * second reload and shows the reload banner.
	 */
	private boolean reloading;
	/**
	 * Counted while rows are added, so a zero here means the registry returned nothing for the
	 * current character and the empty message is drawn.
	 */
	private int modelCount;
	private Button abilityButton;

	public CharacterModelScreen() {
		super(Component.m_237113_("角色模型"));
	}

	@Override
	protected void m_7856_() {
		// 打开界面时重新从本地玩家 capability 读取状态；读不到时回退到未转换状态。
		reloadStateFromPlayer();
		this.m_169413_();

		// Centres the panel: when f_96543_ is 854, left = (854 - 430) / 2 = 212.
		final int left = (this.f_96543_ - PANEL_WIDTH) / 2;
		final int top = (this.f_96544_ - PANEL_HEIGHT) / 2;
		// The list spans left + 176 to left + 418 and top + 42 to top + 196, so its height is 154,
		// which fits about six 24-pixel rows.
		int listLeft = left + PREVIEW_WIDTH + 22;
		int listTop = top + 42;
		int listBottom = top + PANEL_HEIGHT - 42;
		int listWidth = 242;

		modelList = new ModelList(this.f_96541_, listWidth, listBottom - listTop, listTop, listBottom, LIST_ROW_HEIGHT, listLeft);
		modelList.m_93488_(false);
		modelList.m_93496_(false);
		modelList.m_93471_(false);
		modelCount = 0;
		for (Map.Entry<String, CharacterModelSpec> entry : CharacterModelRegistry.getModels(character).entrySet()) {
			modelList.addModel(entry.getKey(), entry.getValue());
			modelCount++;
		}
		this.m_142416_(modelList);

		this.m_142416_(Button.m_253074_(Component.m_237113_("重新加载资源"), button -> reloadResources())
				.m_252794_(left + 12, top + PANEL_HEIGHT - 30).m_253046_(142, 20).m_253136_());
		// 按钮只显示界面状态，切换结果发给服务端。
		abilityButton = this.m_142416_(Button.m_253074_(abilityButtonText(), button -> toggleSpecialAbility())
				.m_252794_(left + 164, top + PANEL_HEIGHT - 30).m_253046_(152, 20).m_253136_());
		// Enabled only when the same two checks that toggleSpecialAbility repeats both pass, so
		// the button is inactive for every character except "Bailu".
		abilityButton.f_93623_ = isTransformed() && hasSpecialAbility(character);
		this.m_142416_(Button.m_253074_(Component.m_237113_("完成"), button -> this.m_7379_())
				.m_252794_(left + PANEL_WIDTH - 82, top + PANEL_HEIGHT - 30).m_253046_(70, 20).m_253136_());
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// 先画自绘背景，再交给 Screen 渲染按钮和列表。
		this.m_280273_(graphics);
		final int left = (this.f_96543_ - PANEL_WIDTH) / 2;
		final int top = (this.f_96544_ - PANEL_HEIGHT) / 2;

		// Layers: a translucent panel, a 32-pixel header band, a faint inner tint inset by 1
		// pixel, and a 1-pixel divider at left + 166 between the preview and the list.
		graphics.m_280509_(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, 0xD0101014);
		graphics.m_280509_(left, top, left + PANEL_WIDTH, top + 32, 0xE0202630);
		graphics.m_280509_(left + 1, top + 1, left + PANEL_WIDTH - 1, top + PANEL_HEIGHT - 1, 0x201C7ED6);
		graphics.m_280509_(left + PREVIEW_WIDTH + 12, top + 38, left + PREVIEW_WIDTH + 13, top + PANEL_HEIGHT - 40, 0x66505A66);

		graphics.m_280614_(this.f_96547_, Component.m_237113_("角色模型选择"), left + 12, top + 9, 0xFFFFFF, false);
		if (isTransformed()) {
			Component subtitle = Component.m_237113_("当前选择: " + character + " / " + selectedModel)
					.m_130940_(ChatFormatting.GRAY);
			graphics.m_280614_(this.f_96547_, subtitle, left + 12, top + 24, 0xA8B3C0, false);
		} else {
			Component subtitle = Component.m_237113_("先进行转换，然后选择模型。").m_130940_(ChatFormatting.RED);
			graphics.m_280614_(this.f_96547_, subtitle, left + 12, top + 24, 0xFF7777, false);
		}

		renderSelectedPreview(graphics, left, top, partialTick);

		// Called after the custom drawing, so the list and buttons sit on top of it; the banners
		// drawn after this call appear over the list.
		super.m_88315_(graphics, mouseX, mouseY, partialTick);
		if (reloading) {
			graphics.m_280653_(this.f_96547_, Component.m_237113_("正在重新加载资源..."), this.f_96543_ / 2, top + PANEL_HEIGHT - 55, 0xFFD37A);
		} else if (modelList != null && modelCount == 0) {
			graphics.m_280653_(this.f_96547_, Component.m_237113_("未找到该角色的模型规格。"), left + PREVIEW_WIDTH + 78, top + 110, 0xB8B8B8);
		}
	}

	/**
	 * The preview box spans left + 12 to left + 156 and uses the same vertical range as the list.
	 */
	private void renderSelectedPreview(GuiGraphics graphics, int left, int top, float partialTick) {
		int previewLeft = left + 12;
		int previewTop = top + 42;
		int previewRight = left + PREVIEW_WIDTH + 2;
		int previewBottom = top + PANEL_HEIGHT - 42;

		graphics.m_280509_(previewLeft, previewTop, previewRight, previewBottom, 0x5520242B);
		graphics.m_280509_(previewLeft + 1, previewTop + 1, previewRight - 1, previewBottom - 1, 0x22000000);

		if (!isTransformed()) {
			graphics.m_280653_(this.f_96547_, Component.m_237113_("未转换"), (previewLeft + previewRight) / 2, previewTop + 70, 0xB8B8B8);
			return;
		}

		Optional<CharacterModelSpec> selectedSpec = CharacterModelRegistry.get(character, selectedModel);
		if (selectedSpec.isEmpty()) {
			graphics.m_280653_(this.f_96547_, Component.m_237113_("无预览"), (previewLeft + previewRight) / 2, previewTop + 70, 0xB8B8B8);
			return;
		}

		CharacterModelSpec spec = selectedSpec.get();
		// The model is anchored near the bottom of the box (126 of its 154 pixels) at scale 42,
		// leaving room for the name above it and the id and model path below it.
		renderPreview(graphics, spec, previewLeft + 76, previewTop + 126, 42, partialTick);
		// Falls back to the id when the name is null or blank.
		String name = spec.name() == null || spec.name().isBlank() ? spec.id() : spec.name();
		graphics.m_280653_(this.f_96547_, Component.m_237113_(ellipsize(name, PREVIEW_WIDTH - 18)),
				(previewLeft + previewRight) / 2, previewTop + 8, 0xFFFFFF);
		graphics.m_280653_(this.f_96547_, Component.m_237113_(ellipsize(spec.id(), PREVIEW_WIDTH - 18)),
				(previewLeft + previewRight) / 2, previewBottom - 24, 0x9FAABC);
		graphics.m_280653_(this.f_96547_, Component.m_237113_(ellipsize(spec.model().toString(), PREVIEW_WIDTH - 18)),
				(previewLeft + previewRight) / 2, previewBottom - 12, 0x6F7C8C);
	}

	@Override
	public boolean m_7043_() {
		return false;
	}

	/**
	 * 重新加载客户端资源，完成后重建界面列表。
	 */
	private void reloadResources() {
		// The reloading flag keeps reloads from overlapping while one is still running.
		if (this.f_96541_ == null || reloading) {
			return;
		}

		reloading = true;
		// The completion callback is handed to the client thread with execute, so the flag reset,
		// the chat message and the rebuild of the list from the reloaded registry all run there.
		this.f_96541_.m_91391_().whenComplete((ignored, throwable) -> Minecraft.m_91087_().execute(() -> {
			reloading = false;
			if (throwable != null && Minecraft.m_91087_().f_91074_ != null) {
				Minecraft.m_91087_().f_91074_.m_5661_(Component.m_237113_("资源重新加载失败：" + throwable.getMessage()), false);
			}
			this.m_7856_();
		}));
	}

	/** 记录模型选择并发送到服务端。 */
	void select(String modelId) {
		if (!isTransformed()) {
			return;
		}

		// A null or blank id becomes "default". The local choice is set before the server answers,
		// and the next layout pass replaces it with whatever the capability then holds.
		selectedModel = modelId == null || modelId.isBlank() ? "default" : modelId;
		ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SetCharacterModelMessage(character, selectedModel));

		if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
			this.f_96541_.f_91074_.m_5661_(Component.m_237113_("已选定 " + character + " 模型: " + selectedModel), false);
		}
	}

	/**
	 * 切换角色特殊能力开关，并发送到服务端。
	 */
	private void toggleSpecialAbility() {
		// Repeats the button's enable checks so that a call while the button is inactive does
		// nothing.
		if (!isTransformed() || !hasSpecialAbility(character)) {
			return;
		}

		// Flips the local value, updates the label right away, and then sends the new value to the
		// server.
		specialAbilityEnabled = !specialAbilityEnabled;
		if (abilityButton != null) {
			abilityButton.m_93666_(abilityButtonText());
		}
		ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SetCharacterAbilityMessage(character, specialAbilityEnabled));

		if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
			this.f_96541_.f_91074_.m_5661_(Component.m_237113_(character + " 特殊能力: " + (specialAbilityEnabled ? "开启" : "关闭")), false);
		}
	}

	private Component abilityButtonText() {
		if (!hasSpecialAbility(character)) {
			return Component.m_237113_("特殊能力: 无");
		}
		return Component.m_237113_("特殊能力: " + (specialAbilityEnabled ? "开启" : "关闭"));
	}

	private static boolean hasSpecialAbility(String character) {
		// Exact, case-sensitive match; "bailu" does not count.
		return "Bailu".equals(character);
	}

	/**
	 * 从本地玩家 capability 读取当前角色、已选模型和能力开关，读不到时回退到默认值。
	 */
	private void reloadStateFromPlayer() {
		// With no client or no local player, the screen shows the untransformed defaults.
		if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) {
			character = "";
			selectedModel = "default";
			specialAbilityEnabled = false;
			return;
		}

		Optional<ImaginaryBranchModVariables.PlayerVariables> variables = this.f_96541_.f_91074_
				.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve();
		if (variables.isPresent()) {
			ImaginaryBranchModVariables.PlayerVariables vars = variables.get();
			character = vars.Player_Render_Type == null ? "" : vars.Player_Render_Type;
			// A per-character entry in Character_Model_Map wins. Otherwise the global
			// Player_Model_Id is used, and a null or blank result ends as "default".
			selectedModel = vars.Character_Model_Map.m_128441_(character)
					? vars.Character_Model_Map.m_128461_(character) : vars.Player_Model_Id;
			if (selectedModel == null || selectedModel.isBlank()) {
				selectedModel = "default";
			}
			specialAbilityEnabled = vars.Character_Ability_Map.m_128471_(character);
		} else {
			character = "";
			selectedModel = "default";
			specialAbilityEnabled = false;
		}
	}

	/** 角色为空、空引号字符串或 "default" 时视为未转换。 */
	private boolean isTransformed() {
		return character != null && !character.isBlank() && !"\"\"".equals(character) && !"default".equals(character);
	}

	class ModelList extends ObjectSelectionList<ModelEntry> {
		private final int left;

		ModelList(Minecraft minecraft, int width, int height, int top, int bottom, int itemHeight, int left) {
			super(minecraft, width, height, top, bottom, itemHeight);
			this.left = left;
			// The list's left edge is also stored in a field because the scrollbar position below
			// is computed from it.
			this.m_93507_(left);
		}

		void addModel(String modelKey, CharacterModelSpec spec) {
			this.m_7085_(new ModelEntry(modelKey, spec));
		}

		@Override
		public int m_5759_() {
			// For the 242-pixel list this returns 234; the second override places its value 6
			// pixels inside the list's right edge.
			return this.f_93388_ - 8;
		}

		@Override
		protected int m_5756_() {
			return this.left + this.f_93388_ - 6;
		}
	}

	class ModelEntry extends ObjectSelectionList.Entry<ModelEntry> {
		private final String modelKey;
		private final CharacterModelSpec spec;

		ModelEntry(String modelKey, CharacterModelSpec spec) {
			this.modelKey = modelKey;
			this.spec = spec;
		}

		@Override
		public void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height,
				int mouseX, int mouseY, boolean hovered, float partialTick) {
			// The highlight matches on the map key, while a click sends spec.id(), so a row
			// appears selected after its own click only when its key equals its id ignoring case.
			boolean selected = modelKey.equalsIgnoreCase(selectedModel);
			int x0 = left + 4;
			int x1 = left + width - 8;
			int y0 = top + 2;
			int y1 = top + height - 2;
			// Three fills: selected, hovered and idle. A 3-pixel accent bar runs down the row's
			// left edge.
			graphics.m_280509_(x0, y0, x1, y1,
					selected ? 0x88406C9F : hovered ? 0x66444A55 : 0x44262B33);
			graphics.m_280509_(x0, y0, x0 + 3, y1, selected ? 0xFF7DB7FF : 0xFF6D7480);

			String name = spec.name() == null || spec.name().isBlank() ? spec.id() : spec.name();
			// The name is allowed width - 80 and the id width - 96, which leaves room for the "已选"
			// tag drawn at x1 - 32.
			graphics.m_280614_(CharacterModelScreen.this.f_96547_, Component.m_237113_(ellipsize(name, width - 80)),
					x0 + 10, y0 + 5, selected ? 0xFFFFFF : 0xD7DEE8, false);
			graphics.m_280614_(CharacterModelScreen.this.f_96547_, Component.m_237113_(ellipsize(spec.id(), width - 96)),
					x0 + 10, y0 + 16, 0x87919F, false);

			if (selected) {
				graphics.m_280614_(CharacterModelScreen.this.f_96547_, Component.m_237113_("已选"),
						x1 - 32, y0 + 9, 0xAADCFF, false);
			}
		}

		@Override
		public boolean m_6375_(double mouseX, double mouseY, int button) {
			// Only button 0 (the left button in GLFW numbering) selects; returning true marks the
			// click as handled.
			if (button == 0) {
				CharacterModelScreen.this.select(spec.id());
				return true;
			}
			return false;
		}

		@Override
		public Component m_142172_() {
			String name = spec.name() == null ? spec.id() : spec.name();
			return Component.m_237113_(name + " " + spec.id());
		}
	}

	/**
	 * Returns "" for null or blank text and returns text unchanged when it fits. Otherwise it
	 * trims the text to maxWidth minus the width of "..." and appends "..."; Math.max keeps the
	 * trim width at 0 when maxWidth is smaller than the ellipsis.
	 */
	static String ellipsize(String text, int maxWidth) {
		if (text == null || text.isBlank()) {
			return "";
		}
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91062_.m_92895_(text) <= maxWidth) {
			return text;
		}
		return minecraft.f_91062_.m_92834_(text, Math.max(0, maxWidth - minecraft.f_91062_.m_92895_("...")))
				+ "...";
	}

	private static void renderPreview(GuiGraphics graphics, CharacterModelSpec spec, int x, int y, int scale,
			float partialTick) {
		Minecraft minecraft = Minecraft.m_91087_();
		// Nothing is drawn while f_91073_ is null.
		if (minecraft.f_91073_ == null) {
			return;
		}

		PreviewAnimatable preview = PREVIEW_CACHE.computeIfAbsent(cacheKey(spec), ignored -> new PreviewAnimatable(spec));
		// Set on every frame, so an animatable found under an equal key still reports the spec
		// record passed in now.
		preview.spec = spec;

		PoseStack poseStack = graphics.m_280168_();
		MultiBufferSource.BufferSource bufferSource = minecraft.m_91269_().m_110104_();
		// The pose pushed here is popped at the end of the method; the two calls must stay paired,
		// or later GUI drawing inherits this transform.
		poseStack.m_85836_();
		RenderSystem.enableDepthTest();
		Lighting.m_166384_();

		poseStack.m_252880_(x, y, 120.0F);
		poseStack.m_85841_(scale, scale, scale);
		poseStack.m_252781_(Axis.f_252529_.m_252977_(-180.0F));
		// Applied after the scale, so each unit here is 42 pixels on screen; a shift of -0.5 moves
		// the model 21 pixels.
		poseStack.m_252880_(-0.5F, -0.75F, -0.5F);

		RenderType renderType = PREVIEW_RENDER.getRenderType(preview, PREVIEW_MODEL.getTextureResource(preview),
				bufferSource, partialTick);
		VertexConsumer buffer = bufferSource.m_6299_(renderType);
		// LightTexture.f_173040_ 为满亮度光照值
		PREVIEW_RENDER.render(poseStack, preview, bufferSource, renderType, buffer, LightTexture.f_173040_);
		// Flushed before lighting and depth testing are reset, so the batched model is drawn while
		// this preview state is still in effect.
		bufferSource.m_109911_();

		Lighting.m_84930_();
		RenderSystem.disableDepthTest();
		poseStack.m_85849_();
	}

	private static String cacheKey(CharacterModelSpec spec) {
		// Joins all five spec fields with "|"; specs that differ in any one of them get separate
		// animatables.
		return spec.character() + "|" + spec.id() + "|" + spec.model() + "|" + spec.texture() + "|" + spec.animation();
	}

	static class PreviewAnimatable implements GeoAnimatable {
		private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
		CharacterModelSpec spec;

		PreviewAnimatable(CharacterModelSpec spec) {
			this.spec = spec;
		}

		@Override
		public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
			// The controller has a transition length of 0 and loops the animation chosen from the
			// current spec.
			controllers.add(new AnimationController<>(this, "preview_controller", 0,
					state -> state.setAndContinue(RawAnimation.begin().thenLoop(previewAnimation()))));
		}

		@Override
		public AnimatableInstanceCache getAnimatableInstanceCache() {
			return cache;
		}

		@Override
		public double getTick(Object object) {
			// The animation clock is wall time converted to game ticks (50 ms each), so the preview
			// advances whether or not the game ticks.
			return System.nanoTime() / 50_000_000.0D;
		}

		private String previewAnimation() {
			if (spec == null || spec.character() == null) {
				return "idle";
			}

			// The three Brownie variants each use their own idle clip and every other character
			// uses "idle"; each name must exist in that spec's animation resource.
			return switch (spec.character()) {
			case "BrownieA" -> "attack_idle_g1";
			case "BrownieS" -> "attack_idle_g2";
			case "BrownieFinal" -> "attack_idle_g3";
			default -> "idle";
			};
		}
	}

	static class PreviewModel extends GeoModel<PreviewAnimatable> {
		@Override
		public ResourceLocation getModelResource(PreviewAnimatable animatable) {
			// All three getters read animatable.spec directly, so the spec must be set before
			// rendering; renderPreview assigns it just before each render call.
			return animatable.spec.model();
		}

		@Override
		public ResourceLocation getTextureResource(PreviewAnimatable animatable) {
			return animatable.spec.texture();
		}

		@Override
		public ResourceLocation getAnimationResource(PreviewAnimatable animatable) {
			return animatable.spec.animation();
		}
	}
}
