/*
 * Registers seven client key mappings and turns their presses into actions. PLAYER_SKILL,
 * PLAYER_FINAL, DODGE and BLOCK override m_7249_ so that a ClientActionStateMachine call fires
 * once when the argument changes from false to true, and not while
 * ParalysisInputBlocker.isParalysed() holds. AVATAR, CHARACTER_MODEL and FIRST_PERSON_INSPECT have
 * no override. KeyEventListener polls them at the end of each client tick to open
 * CharacterModelScreen or AvatarWheelScreen or to toggle FirstPersonInspectState, and it resets
 * the inspect state when there is no player or when f_91080_ is set.
 */
package net.cysato.imaginarybranch.init;

import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.client.firstperson.FirstPersonInspectState;
import net.cysato.imaginarybranch.client.screen.CharacterModelScreen;
import net.cysato.imaginarybranch.playerthings.Avatar.AvatarWheelScreen;
import net.cysato.imaginarybranch.potion.ParalysisInputBlocker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ImaginaryBranchModKeyMappings {
	/**
	 * This runs on the MOD bus, set by the outer class annotation; the fields it references are
	 * static finals, so they already exist when the event arrives.
	 */
	@SubscribeEvent
	public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
		event.register(PLAYER_SKILL);
		event.register(DODGE);
		event.register(PLAYER_FINAL);
		event.register(BLOCK);
		event.register(AVATAR);
		event.register(CHARACTER_MODEL);
		event.register(FIRST_PERSON_INSPECT);
	}

	public static final KeyMapping PLAYER_SKILL = new KeyMapping("key.imaginary_branch.player_skill", GLFW.GLFW_KEY_C, "key.categories.imaginary_branch") {
		// Holds the previous argument so that consecutive calls with true trigger the skill only
		// once; it is updated on every call, including blocked ones, so a press made during
		// paralysis is not replayed later.
		private boolean isDownOld = false;

		@Override
		public void m_7249_(boolean isDown) {
			super.m_7249_(isDown);
			// super is called before the checks, so the base mapping updates whether or not an
			// action fires.
			if (isDownOld != isDown && isDown && !ParalysisInputBlocker.isParalysed()) {
				if (Minecraft.m_91087_().f_91074_ != null) {
					ClientActionStateMachine.trySkill(Minecraft.m_91087_().f_91074_);
				}
			}
			isDownOld = isDown;
		}
	};
	public static final KeyMapping PLAYER_FINAL = new KeyMapping("key.imaginary_branch.player_final", GLFW.GLFW_KEY_R, "key.categories.imaginary_branch") {
		private boolean isDownOld = false;

		@Override
		public void m_7249_(boolean isDown) {
			super.m_7249_(isDown);
			if (isDownOld != isDown && isDown && !ParalysisInputBlocker.isParalysed()) {
				if (Minecraft.m_91087_().f_91074_ != null) {
					ClientActionStateMachine.tryUltimate(Minecraft.m_91087_().f_91074_);
				}
			}
			isDownOld = isDown;
		}
	};
	public static final KeyMapping DODGE = new KeyMapping("key.imaginary_branch.dodge", GLFW.GLFW_KEY_X, "key.categories.imaginary_branch") {
		private boolean isDownOld = false;

		@Override
		public void m_7249_(boolean isDown) {
			super.m_7249_(isDown);
			if (isDownOld != isDown && isDown && !ParalysisInputBlocker.isParalysed()) {
				LocalPlayer player = Minecraft.m_91087_().f_91074_;
				if (player != null) {
					double forward = 0.0;
					double strafe = 0.0;
					Options options = Minecraft.m_91087_().f_91066_;
					if (options.f_92085_.m_90857_()) {
						forward += 1.0;
					}
					if (options.f_92087_.m_90857_()) {
						forward -= 1.0;
					}
					if (options.f_92086_.m_90857_()) {
						strafe -= 1.0;
					}
					if (options.f_92088_.m_90857_()) {
						strafe += 1.0;
					}
					Minecraft.m_91087_().f_91063_.m_109153_().m_90590_();
					ClientActionStateMachine.tryDodge(player);
				}
			}
			isDownOld = isDown;
		}
	};
	public static final KeyMapping BLOCK = new KeyMapping("key.imaginary_branch.block", GLFW.GLFW_KEY_T, "key.categories.imaginary_branch") {
		private boolean isDownOld = false;

		@Override
		public void m_7249_(boolean isDown) {
			super.m_7249_(isDown);
			if (isDownOld != isDown && isDown && !ParalysisInputBlocker.isParalysed()) {
				if (Minecraft.m_91087_().f_91074_ != null) {
					ClientActionStateMachine.tryBlock(Minecraft.m_91087_().f_91074_);
				}
			}
			isDownOld = isDown;
		}
	};
	public static final KeyMapping AVATAR = new KeyMapping("key.imaginary_branch.avatar", GLFW.GLFW_KEY_K, "key.categories.imaginary_branch");
	public static final KeyMapping CHARACTER_MODEL = new KeyMapping("key.imaginary_branch.character_model", GLFW.GLFW_KEY_V, "key.categories.imaginary_branch");
	public static final KeyMapping FIRST_PERSON_INSPECT = new KeyMapping("key.imaginary_branch.first_person_inspect", GLFW.GLFW_KEY_N, "key.categories.imaginary_branch");

	/**
	 * No bus value is given, so this uses the default Forge event bus, where
	 * TickEvent.ClientTickEvent is posted, unlike the outer class on the MOD bus.
	 */
	@Mod.EventBusSubscriber(Dist.CLIENT)
	public static class KeyEventListener {
		@SubscribeEvent
		public static void onClientTick(TickEvent.ClientTickEvent event) {
			// Only the END phase is handled, so the work runs once per tick instead of twice.
			if (event.phase != TickEvent.Phase.END) {
				return;
			}

			Minecraft minecraft = Minecraft.m_91087_();
			// With no player, inspect mode is switched off at once and no key is polled.
			if (minecraft.f_91074_ == null) {
				FirstPersonInspectState.deactivateImmediately();
				return;
			}
			FirstPersonInspectState.stopIfInterrupted(minecraft, minecraft.f_91074_);
			if (minecraft.f_91080_ == null) {
				if (CHARACTER_MODEL.m_90859_()) {
					minecraft.m_91152_(new CharacterModelScreen());
				}
				if (FIRST_PERSON_INSPECT.m_90859_()) {
					FirstPersonInspectState.toggle();
				}
				// The action keys are polled and the results discarded; their actions come from
				// the m_7249_ overrides, not from here.
				PLAYER_SKILL.m_90859_();
				DODGE.m_90859_();
				PLAYER_FINAL.m_90859_();
				BLOCK.m_90859_();
				if (AVATAR.m_90859_() && minecraft.f_91074_ != null) {
					minecraft.m_91152_(new AvatarWheelScreen());
				}
			} else {
				// While f_91080_ is non-null, inspect mode is switched off and no key is polled.
				FirstPersonInspectState.deactivateImmediately();
			}
		}
	}
}
