package net.cysato.imaginarybranch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.mojang.blaze3d.shaders.Uniform;

import host.Host;
import host.LocalConnection;
import net.cysato.imaginarybranch.api.client.shader.AccretionStrikeShader;
import net.cysato.imaginarybranch.api.client.shader.CinematicBloomShader;
import net.cysato.imaginarybranch.api.client.shader.RailgunScanShader;
import net.cysato.imaginarybranch.client.DominicusFinalCameraMov;
import net.cysato.imaginarybranch.client.ModShaders;
import net.cysato.imaginarybranch.client.UI.OperationGuideScreen;
import net.cysato.imaginarybranch.client.firstperson.FirstPersonCameraConfig;
import net.cysato.imaginarybranch.client.firstperson.FirstPersonInspectState;
import net.cysato.imaginarybranch.client.gui.PlayerHUDOverlay;
import net.cysato.imaginarybranch.client.gui.SkillHudLayoutConfig;
import net.cysato.imaginarybranch.client.render.CelestialFieldShaders;
import net.cysato.imaginarybranch.damagenumber.DamageNumberConfig;
import net.cysato.imaginarybranch.entity.BOSS.mianmian.MianmianShaderClient;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.network.s2c.S2CCameraCommandPacket;
import net.minecraft.client.CameraType;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The operation guide and its toggles (the HUD layout among them), the input rules,
 * the camera moves and the inspect view, the effects' shaders.
 */
class ClientTest {

	static {
		// This game runs with Sodium loaded, as -Dib.mods=sodium starts it.
		System.setProperty("ib.mods", "sodium");
	}

	/** An IB_Character folder's character whose model has bones. */
	@BeforeAll
	static void writeBonedCharacter() throws IOException {
		Path dir = TestHost.gameDir().resolve("IB_Character").resolve("boned");
		TestHost.write(dir.resolve("BASICS.json"), "{'ID':'Boned','ui_type':'sr'}");
		TestHost.write(dir.resolve("renderer/boned.geo.json"), TestHost.TWO_BONE_MODEL);
		TestHost.write(dir.resolve("renderer/boned.animation.json"), "{}");
		TestHost.write(dir.resolve("renderer/boned.png"), "");
	}

	/** Clicks the centre of the open screen's widget whose label starts with the given key. */
	private static void clickWidget(Host host, String key) {
		AbstractWidget widget = host.client.f_91080_.m_6702_().stream()
				.filter(w -> w instanceof AbstractWidget a && a.m_6035_().getString().startsWith(key))
				.map(w -> (AbstractWidget) w).findFirst().orElseThrow();
		host.run("click " + (widget.m_252754_() + widget.m_5711_() / 2) + " " + (widget.m_252907_() + widget.m_93694_() / 2));
	}

	@Test
	void guideOpensFromPauseScreenAndTogglesSaveTheirSettings() throws Exception {
		Host host = TestHost.get();
		host.run("key ESCAPE");
		assertTrue(host.client.f_91080_ instanceof PauseScreen);
		host.run("click 38 38");
		assertTrue(host.client.f_91080_ instanceof OperationGuideScreen);

		boolean damageNumbers = DamageNumberConfig.enabled;
		SkillHudLayoutConfig.LayoutPreset layout = SkillHudLayoutConfig.getActivePreset();
		boolean firstPerson = FirstPersonCameraConfig.enabled();
		clickWidget(host, "gui.imaginary_branch.guide.button.damage_overlay");
		clickWidget(host, "gui.imaginary_branch.guide.button.skill_hud_layout");
		clickWidget(host, "gui.imaginary_branch.guide.button.first_person");
		assertEquals(!damageNumbers, DamageNumberConfig.enabled);
		assertNotEquals(layout, SkillHudLayoutConfig.getActivePreset());
		assertEquals(!firstPerson, FirstPersonCameraConfig.enabled());

		Path config = FMLPaths.CONFIGDIR.get();
		assertTrue(Files.readString(config.resolve("imaginary_branch-damage_numbers.toml")).contains("damage_number.enabled = " + !damageNumbers + "\n"));
		assertTrue(Files.readString(config.resolve("imaginary_branch-hud_layout.toml")).contains(SkillHudLayoutConfig.getActivePreset().name()));
		assertTrue(Files.readString(config.resolve("imaginary_branch-first-person.json")).contains("\"enabled\": " + !firstPerson + ","));
		host.run("key ESCAPE");
	}

	/** The HUD draws the level and energies synced to the client, where the saved layout puts it. */
	@Test
	void hudDrawsSyncedLevelAndEnergiesWhereTheSavedLayoutPutsIt() {
		Host host = TestHost.get();
		TestHost.transformTo("Miyabi");
		host.run("/IBPlayerLevel @s set 10");
		host.run("/IBPlayerFinalEnergy @s set 50");
		host.run("/IBPlayerSkillEnergy @s set 15");
		for (int i = 0; i < 100 && TestHost.vars(host.localPlayer).ZZZ_Energy_Skill != 15; i++) host.tick(1);
		List<String> drawn = drawHud(host);
		assertTrue(drawn.containsAll(List.of("LV.10", "50/100", "15/20")), drawn.toString());

		// The next start loads the layout from its file.
		SkillHudLayoutConfig.cyclePreset();
		ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT);
		assertNotEquals(drawn.get(0), drawHud(host).get(0));
		TestHost.transformTo("");
	}

	/** What the player HUD overlay draws in one frame: where its first texture goes, then its texts. */
	private static List<String> drawHud(Host host) {
		List<String> drawn = new ArrayList<>();
		GuiGraphics graphics = new GuiGraphics(host.client, host.client.m_91269_().m_110104_()) {
			@Override
			public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight,
					int texWidth, int texHeight) {
				if (drawn.isEmpty()) drawn.add(x + "," + y);
			}

			@Override
			public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
				drawn.add(text);
				return super.m_280056_(font, text, x, y, color, shadow);
			}
		};
		new PlayerHUDOverlay().render((ForgeGui) host.client.f_91065_, graphics, 0.0F, host.client.m_91268_().m_85445_(), host.client.m_91268_().m_85446_());
		return drawn;
	}

	@Test
	void wasdBanStopsKeyMovement() {
		Host host = TestHost.get();
		host.run("key W");
		assertEquals(1.0F, host.localPlayer.f_108618_.f_108567_);
		TestHost.vars(host.localPlayer).WASD_BAN = 10;
		host.run("key W");
		assertEquals(0.0F, host.localPlayer.f_108618_.f_108567_);
		TestHost.vars(host.localPlayer).WASD_BAN = 0;
	}

	/** A paralysed player's action keys do nothing: no skill, final, dodge, block or attack request goes to the server. */
	@Test
	void paralysisHoldsTheActionKeys() {
		Host host = TestHost.get();
		TestHost.transformTo("Miyabi");
		host.run("/IBPlayerSkillEnergy @s set 20");
		host.run("/IBPlayerFinalEnergy @s set 100");
		host.player.m_7292_(new MobEffectInstance(ImaginaryBranchModMobEffects.PARALYSIS.get(), 200));
		// Past Miyabi's entry animation.
		host.tick(25);
		List<String> crossed = new ArrayList<>();
		LocalConnection.setMonitor(crossed::add);
		for (String key : List.of("C", "R", "X", "T", "MOUSE_LEFT")) {
			host.run("key " + key);
			host.tick(10);
		}
		LocalConnection.setMonitor(System.out::println);
		assertEquals(List.of(), crossed.stream().filter(line -> line.contains("RequestMessage")).toList());
		host.player.m_21195_(ImaginaryBranchModMobEffects.PARALYSIS.get());
		TestHost.transformTo("");
	}

	@Test
	void cameraCommandsPlayTheirMovesAndBlockShakeZooms() throws InterruptedException {
		Host host = TestHost.get();
		ImaginaryBranchMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> host.player), new S2CCameraCommandPacket("dominicus_ult", 1.0F, 0));
		host.tick(1);
		assertTrue(DominicusFinalCameraMov.isPlaying());
		assertEquals(CameraType.THIRD_PERSON_BACK, host.client.f_91066_.m_92176_());
		ImaginaryBranchMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> host.player), new S2CCameraCommandPacket("block_shake", 1.0F, 100));
		host.tick(1);
		// The shake runs on the wall clock: let a tick's 50 ms pass, as in the game.
		Thread.sleep(50);
		ViewportEvent.ComputeFov fov = new ViewportEvent.ComputeFov(host.client.f_91063_.m_109153_(), 0.0, 70.0, true);
		MinecraftForge.EVENT_BUS.post(fov);
		assertNotEquals(70.0, fov.getFOV());
		host.tick(600);
		assertFalse(DominicusFinalCameraMov.isPlaying());
		host.client.f_91066_.m_92157_(CameraType.FIRST_PERSON);
	}

	// In first person the camera, as it is set up (before its angles), renders the transformed
	// player, which the mod's character model takes over, to find the model's head; key N turns the inspect
	// view on for a transformed player (its model, texture and animation are found); the toughness-break
	// shaders reach the mod; the starfield and the effects' post chains load; the starfield sky runs in
	// matrix_zero; with Sodium the character renderer writes through its vertex writer.
	@Test
	void inspectViewTurnsOnAndEffectShadersLoad() throws Exception {
		Host host = TestHost.get();
		TestHost.transformTo("Miyabi");
		host.client.f_91066_.m_92157_(CameraType.FIRST_PERSON);
		List<String> frame = new ArrayList<>();
		Consumer<RenderPlayerEvent.Pre> model = event -> frame.add("player drawn by the mod " + event.isCanceled());
		Consumer<ViewportEvent.ComputeCameraAngles> angles = event -> frame.add("camera angles");
		MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, RenderPlayerEvent.Pre.class, model);
		MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, ViewportEvent.ComputeCameraAngles.class, angles);
		host.tick(1);
		MinecraftForge.EVENT_BUS.unregister(model);
		MinecraftForge.EVENT_BUS.unregister(angles);
		assertEquals(List.of("player drawn by the mod true", "camera angles"), frame);
		host.run("key N");
		assertNotNull(FirstPersonInspectState.activeSpec());
		FirstPersonInspectState.deactivateImmediately();
		TestHost.transformTo("");

		assertNotNull(ModShaders.toughnessBreakDistortionShader);
		assertNotNull(ModShaders.toughnessBreakShardShader);
		assertNotNull(CelestialFieldShaders.getStarfield());
		for (Runnable effect : List.<Runnable>of(AccretionStrikeShader::trigger, CinematicBloomShader::trigger,
				MianmianShaderClient::triggerTimeFreezeShader)) {
			effect.run();
			assertNotNull(host.client.f_91063_.m_109149_());
			host.client.f_91063_.m_109086_();
		}
		RailgunScanShader.trigger(host.player);
		assertTrue(RailgunScanShader.isActive());
		RailgunScanShader.stop();
		host.tick(1);

		// matrix_zero's dimension type names the celestial_field effects, whose sky processes the starfield
		// chain in each frame there (its iTime moves on), and in none in the overworld.
		host.run("/execute in imaginary_branch:matrix_zero run tp @s 0 64 0");
		for (int i = 0; i < 5; i++) {
			float time = iTime();
			host.run("tick 1");
			assertTrue(iTime() > time, "iTime " + time + " then " + iTime());
		}
		host.run("/execute in minecraft:overworld run tp @s 0 64 0");
		float time = iTime();
		host.run("tick 5");
		assertEquals(time, iTime());

		// With Sodium loaded the character renderer writes the bones through Sodium's vertex writer, which
		// the game's buffers are.
		TestHost.transformTo("Boned");
		host.run("key F5");
		String counts = TestHost.renderCounts();
		assertTrue(TestHost.renderCount(counts, "sodium") > 0 && TestHost.renderCount(counts, "fallback") == 0, counts);
		host.run("key F5");
		host.run("key F5");
		TestHost.transformTo("");
	}

	/** The starfield shader's iTime uniform as last set. */
	private static float iTime() throws ReflectiveOperationException {
		Field values = Uniform.class.getDeclaredField("floatValues");
		values.setAccessible(true);
		return ((float[]) values.get(CelestialFieldShaders.getStarfield().getMainShader().m_108952_("iTime")))[0];
	}
}
