/*
 * A client-side editing screen for a radio block: a URL text box, a play/stop button and a volume
 * slider, drawn over a 256 × 256 textured panel. m_7856_ builds the widgets from the radio's
 * current state. URL and volume edits go to the server as C2S packets only when they differ from
 * lastSentUrl and lastSentVolume. They are sent on Enter, after key and mouse handling, before a
 * play toggle and in m_7861_. m_181908_ copies synced values from the menu's radio back into the
 * widgets and updates the last-sent fields, so a pulled value is not sent back.
 */
package net.cysato.imaginarybranch.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.blockentity.RadioBlockEntity;
import net.cysato.imaginarybranch.menu.RadioMenu;
import net.cysato.imaginarybranch.network.c2s.C2SSetRadioPlayingPacket;
import net.cysato.imaginarybranch.network.c2s.C2SSetRadioUrlPacket;
import net.cysato.imaginarybranch.network.c2s.C2SSetRadioVolumePacket;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

import org.lwjgl.glfw.GLFW;

public class RadioScreen extends AbstractContainerScreen<RadioMenu> {
	private static final ResourceLocation RADIO_TEXTURE = new ResourceLocation("imaginary_branch", "textures/gui/radio.png");
	private static final int RADIO_TEXTURE_SIZE = 1024;
	private static final float RADIO_TEXTURE_SCALE = 0.25F;

	private EditBox urlBox;
	private Button playButton;
	private VolumeSlider volumeSlider;
	/**
	 * Holds the last URL and volume sent to or synced from the server; the send helpers compare
	 * against these, so an unchanged value produces no packet.
	 */
	private String lastSentUrl = "";
	private float lastSentVolume = 0.3F;

	public RadioScreen(RadioMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
		// f_97726_ and f_97727_ serve as panel width and height below (box width f_97726_ - 28,
		// dark panel bottom f_97727_ - 8), matching the 1024 texture scaled by 0.25.
		this.f_97726_ = 256;
		this.f_97727_ = 256;
	}

	@Override
	protected void m_7856_() {
		super.m_7856_();
		// lastSentUrl is seeded from the radio before the box is filled, so an untouched box
		// compares equal and sendUrlIfChanged sends nothing.
		this.lastSentUrl = this.f_97732_.getRadio().getStreamUrl();
		// The box width of 256 - 28 = 228 leaves a 14-pixel margin on both sides of the panel.
		this.urlBox = new EditBox(this.f_96547_, this.f_97735_ + 14, this.f_97736_ + 164, this.f_97726_ - 28, 20, Component.m_237115_("gui.imaginary_branch.radio.url"));
		this.urlBox.m_94199_(2048);
		this.urlBox.m_94144_(this.lastSentUrl);
		this.m_142416_(this.urlBox);

		// The slider also starts at the synced volume with lastSentVolume matching it, so no
		// volume packet goes out until the slider moves.
		this.lastSentVolume = this.f_97732_.getRadio().getVolume();
		this.playButton = this.m_142416_(
				Button.m_253074_(playLabel(this.f_97732_.getRadio()), button -> this.togglePlaying())
						.m_252987_(this.f_97735_ + 14, this.f_97736_ + 192, 76, 20)
						.m_253136_());

		// The button spans x 14 to 90; the slider starts 8 pixels later at 98 and is 256 - 112 =
		// 144 wide, ending at 242 to keep the same 14-pixel right margin.
		this.volumeSlider = this.m_142416_(new VolumeSlider(this.f_97735_ + 98, this.f_97736_ + 192, this.f_97726_ - 112, 20, this.lastSentVolume));
		this.m_264313_(this.urlBox);
	}

	@Override
	public void m_181908_() {
		super.m_181908_();
		// A synced URL replaces the box text only when m_93696_ reports false and the box holds no
		// unsent edit. lastSentUrl follows it so the synced value is not sent back.
		if (this.urlBox != null && !this.urlBox.m_93696_() && this.urlBox.m_94155_().trim().equals(this.lastSentUrl)) {
			String syncedUrl = this.f_97732_.getRadio().getStreamUrl();
			if (!syncedUrl.equals(this.urlBox.m_94155_())) {
				this.urlBox.m_94144_(syncedUrl);
				this.lastSentUrl = syncedUrl;
			}
		}
		// The label is recomputed from the radio on each call, so it flips only once the synced
		// playing state changes, not at the click itself.
		if (this.playButton != null) {
			this.playButton.m_93666_(playLabel(this.f_97732_.getRadio()));
		}
		// The synced volume is not applied while the slider is being dragged, so the handle does
		// not jump under the mouse; the 0.001 tolerance ignores float rounding between the two
		// values.
		if (this.volumeSlider != null && !this.volumeSlider.isDragging()) {
			float syncedVolume = this.f_97732_.getRadio().getVolume();
			if (Math.abs(syncedVolume - this.volumeSlider.getVolume()) > 0.001F) {
				this.volumeSlider.setVolume(syncedVolume);
				this.lastSentVolume = syncedVolume;
			}
		}
	}

	@Override
	public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		// Enter and keypad Enter commit the URL and return true without calling super, so the key
		// is not passed on to the widgets.
		if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
			this.sendUrlIfChanged();
			return true;
		}
		// Any other key goes through super first, and any volume change it caused is sent
		// afterwards.
		boolean handled = super.m_7933_(keyCode, scanCode, modifiers);
		this.sendVolumeIfChanged();
		return handled;
	}

	@Override
	public void m_7861_() {
		// Pending URL and volume edits are sent before super's handling, so a change made just
		// before this call is not lost.
		this.sendUrlIfChanged();
		this.sendVolumeIfChanged();
		super.m_7861_();
	}

	@Override
	public boolean m_6348_(double mouseX, double mouseY, int button) {
		// The slider's value after super's handling is compared and sent here.
		boolean handled = super.m_6348_(mouseX, mouseY, button);
		this.sendVolumeIfChanged();
		return handled;
	}

	private void sendUrlIfChanged() {
		if (this.urlBox == null) {
			return;
		}
		// The text is trimmed before comparing, so "a " and "a" count as the same URL; an empty
		// box is sent like any other value when it differs.
		String value = this.urlBox.m_94155_().trim();
		if (!value.equals(this.lastSentUrl)) {
			ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new C2SSetRadioUrlPacket(this.f_97732_.getBlockPos(), value));
			this.lastSentUrl = value;
		}
	}

	private void togglePlaying() {
		// The URL packet goes out before the play request, so the server has the new stream when
		// the toggle arrives.
		this.sendUrlIfChanged();
		// The next state comes from the synced radio, not from the label; two clicks before a sync
		// both request the same state.
		boolean nextState = !this.f_97732_.getRadio().isPlaying();
		ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new C2SSetRadioPlayingPacket(this.f_97732_.getBlockPos(), nextState));
	}

	private void sendVolumeIfChanged() {
		if (this.volumeSlider == null) {
			return;
		}
		float value = this.volumeSlider.getVolume();
		// For example, a slider at 0.3004 against a last sent 0.3 differs by 0.0004 and sends
		// nothing.
		if (Math.abs(value - this.lastSentVolume) > 0.001F) {
			ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new C2SSetRadioVolumePacket(this.f_97732_.getBlockPos(), value));
			this.lastSentVolume = value;
		}
	}

	private static Component playLabel(RadioBlockEntity radio) {
		return Component.m_237115_(radio.isPlaying() ? "gui.imaginary_branch.radio.stop" : "gui.imaginary_branch.radio.play");
	}

	@Override
	protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
		// The colour is reset to opaque white so the texture is not tinted by an earlier
		// setShaderColor.
		RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
		// The texture is drawn at full size and scaled down to fit the screen area
		guiGraphics.m_280168_().m_85836_();
		guiGraphics.m_280168_().m_252880_(this.f_97735_, this.f_97736_, 0.0F);
		// 1024 × 0.25 = 256, so the texture covers exactly the 256 × 256 panel.
		guiGraphics.m_280168_().m_85841_(RADIO_TEXTURE_SCALE, RADIO_TEXTURE_SCALE, 1.0F);
		guiGraphics.m_280163_(RADIO_TEXTURE, 0, 0, 0.0F, 0.0F, RADIO_TEXTURE_SIZE, RADIO_TEXTURE_SIZE, RADIO_TEXTURE_SIZE, RADIO_TEXTURE_SIZE);
		guiGraphics.m_280168_().m_85849_();
		// The dark panel runs from y 142 to 256 - 8 = 248, behind the URL label, box, button,
		// slider and status line; the second fill sits behind the title text at (14, 15).
		guiGraphics.m_280509_(this.f_97735_ + 8, this.f_97736_ + 142, this.f_97735_ + this.f_97726_ - 8, this.f_97736_ + this.f_97727_ - 8, 0xC9141728);
		guiGraphics.m_280509_(this.f_97735_ + 8, this.f_97736_ + 8, this.f_97735_ + 108, this.f_97736_ + 30, 0xA9141728);
	}

	@Override
	protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		// These coordinates leave out f_97735_ and f_97736_ and use the same offsets as the
		// widgets (x 14), unlike the background method; the status line at y 222 sits below the
		// widgets, which end at 212.
		guiGraphics.m_280614_(this.f_96547_, this.f_96539_, 14, 15, 0xFFFFFF, true);
		guiGraphics.m_280614_(this.f_96547_, Component.m_237115_("gui.imaginary_branch.radio.url"), 14, 151, 0xF3E9FF, false);
		RadioBlockEntity radio = this.f_97732_.getRadio();
		Component state = Component.m_237115_(radio.isPlaying() ? "gui.imaginary_branch.radio.status.playing" : "gui.imaginary_branch.radio.status.stopped");
		guiGraphics.m_280614_(this.f_96547_, Component.m_237110_("gui.imaginary_branch.radio.status", state), 14, 222, 0xF3E9FF, false);
	}

	@Override
	public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		// This call is drawn before super, so it sits under the panel and widgets; m_280072_ is
		// called after super and draws on top of them.
		this.m_280273_(guiGraphics);
		super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
		this.m_280072_(guiGraphics, mouseX, mouseY);
	}

	/**
	 * A slider whose value field f_93577_ holds the volume from 0 to 1; it tracks dragging so that
	 * the screen's sync can leave it alone.
	 */
	static class VolumeSlider extends AbstractSliderButton {
		private boolean dragging;

		VolumeSlider(int x, int y, int width, int height, float volume) {
			super(x, y, width, height, Component.m_237119_(), volume);
			// The label is set at once so the starting volume shows before any move.
			this.m_5695_();
		}

		float getVolume() {
			return (float) this.f_93577_;
		}

		void setVolume(float volume) {
			// The value is clamped to 0 to 1, so a synced 1.2 sets 1.0.
			this.f_93577_ = Math.max(0.0D, Math.min(1.0D, volume));
			this.m_5695_();
		}

		boolean isDragging() {
			return this.dragging;
		}

		@Override
		public void m_5716_(double mouseX, double mouseY) {
			// dragging stays true from m_5716_ until m_7691_; both receive the mouse position.
			this.dragging = true;
			super.m_5716_(mouseX, mouseY);
		}

		@Override
		public void m_7691_(double mouseX, double mouseY) {
			this.dragging = false;
			super.m_7691_(mouseX, mouseY);
		}

		@Override
		protected void m_5695_() {
			// The volume is shown as a whole percent: 0.3 becomes 30 and 0.456 becomes 46.
			this.m_93666_(Component.m_237110_("gui.imaginary_branch.radio.volume", Math.round(this.f_93577_ * 100.0D)));
		}

		// The volume is sent to the server when the mouse is released, not on every change
		@Override
		protected void m_5697_() {
		}
	}
}
