package net.cysato.imaginarybranch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;
import net.cysato.imaginarybranch.attributes.ModAttributes;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchModItems;
import net.cysato.imaginarybranch.network.c2s.AvatarWheelSelectMessage;
import net.cysato.imaginarybranch.playerthings.Avatar.AvatarCooldownManager;
import net.cysato.imaginarybranch.playerthings.Avatar.AvatarWheelScreen;
import net.cysato.imaginarybranch.playerthings.LevelSystem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.CuriosApi;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The avatar wheel (key K) over the Curios memory slots transforms the player and loads
 * the character's progress and attributes; a blank choice reverts to human; switches and deaths put
 * the tokens on cooldown.
 */
class TransformationTest {

	/**
	 * Opens the wheel with K and clicks. On the 854x480 window the wheel is centred at (427, 240)
	 * with radii 26.9 and 134.4: (427, 160) is the top wedge (memory slot 0), the centre is the hollow.
	 */
	private static void chooseOnWheel(Host host, int x, int y) {
		host.run("key K");
		assertInstanceOf(AvatarWheelScreen.class, host.client.f_91080_);
		host.run("click " + x + " " + y);
		host.tick(1);
	}

	@AfterEach
	void revert() {
		Host host = TestHost.get();
		// The character keeps its level when it leaves: put it back first.
		host.run("/IBPlayerLevel @s reset");
		TestHost.transformTo("");
		CuriosApi.equipCurio(host.player, "memory", 0, ItemStack.f_41583_);
		CuriosApi.equipCurio(host.localPlayer, "memory", 0, ItemStack.f_41583_);
		host.player.m_36335_().m_41527_(ImaginaryBranchModItems.MIYABI_TOKEN.get());
	}

	@Test
	void wheelTransformsLoadsProgressAndBlankChoiceReverts() {
		Host host = TestHost.get();
		TestHost.transformTo("");
		host.run("equip memory imaginary_branch:miyabi_token 0");

		chooseOnWheel(host, 427, 160);
		assertEquals("Miyabi", TestHost.vars(host.player).Player_Render_Type);
		assertEquals("Miyabi", TestHost.vars(host.localPlayer).Player_Render_Type);
		host.run("/IBPlayerLevel @s set 25");

		// The hollow centre chooses nothing: back to human, the character's attributes removed.
		chooseOnWheel(host, 427, 240);
		assertTrue(LevelSystem.isNotTransformed(TestHost.vars(host.player).Player_Render_Type));
		assertEquals(20.0F, host.player.m_21233_());

		// Choosing Miyabi again loads the saved level 25 and its modifiers: +12 health, 1.5 per level.
		host.tick(AvatarCooldownManager.SWITCH_COOLDOWN_TICKS + 1);
		chooseOnWheel(host, 427, 160);
		assertEquals(25.0, TestHost.vars(host.player).Current_Level);
		assertEquals(32.0F, host.player.m_21233_());
		assertEquals(37.5, host.player.m_21133_(ModAttributes.DAMAGE_REDUCTION.get()));
		host.tick(1);
		assertEquals(32.0F, host.localPlayer.m_21233_(), "the attributes reach the client");
	}

	@Test
	void switchCooldownRefusesAQuickSecondSwitch() {
		Host host = TestHost.get();
		TestHost.transformTo("Miyabi");

		// Within the 20-tick switch cooldown another character is refused, with a message.
		String refused = TestHost.lastMessage(() -> {
			ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new AvatarWheelSelectMessage("Zhao"));
			host.tick(1);
		});
		assertEquals("Miyabi", TestHost.vars(host.player).Player_Render_Type);
		assertEquals("message.imaginary_branch.avatar.cooldown[item.imaginary_branch.zhao_token]", refused);

		host.tick(AvatarCooldownManager.SWITCH_COOLDOWN_TICKS);
		ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new AvatarWheelSelectMessage("Zhao"));
		host.tick(1);
		assertEquals("Zhao", TestHost.vars(host.player).Player_Render_Type);
	}

	/** Dominicus chosen from another character runs no spawn (from human form it does: CharactersBrownieHimekoDominicusOuterTest). */
	@Test
	void dominicusSpawnRunsOnlyFromHuman() {
		Host host = TestHost.get();
		ImaginaryBranchModVariables.PlayerVariables vars = TestHost.vars(host.player);
		TestHost.transformTo("Miyabi");
		TestHost.transformTo("Dominicus");
		assertEquals("Dominicus", vars.Player_Render_Type);
		assertEquals(0.0, vars.BOSS_TIME);
	}

	@Test
	void deathWhileTransformedPutsTheTokenOnCooldownAfterRespawn() {
		Host host = TestHost.get();
		TestHost.transformTo("");
		host.run("equip memory imaginary_branch:miyabi_token 0");
		chooseOnWheel(host, 427, 160);
		// Past Miyabi's entry immunity, the player dies as Miyabi and respawns.
		host.tick(31);
		host.run("/kill");
		String respawned = TestHost.lastMessage(() -> host.run("respawn"));

		Item token = ImaginaryBranchModItems.MIYABI_TOKEN.get();
		assertTrue(host.player.m_36335_().m_41519_(token));
		assertEquals("message.imaginary_branch.avatar.death_cooldown[item.imaginary_branch.miyabi_token]", respawned);
		// Choosing Miyabi on the wheel is now refused: the player stays human.
		host.tick(AvatarCooldownManager.SWITCH_COOLDOWN_TICKS + 1);
		assertTrue(host.localPlayer.m_36335_().m_41519_(token), "the cooldown reaches the client");
		String refused = TestHost.lastMessage(() -> chooseOnWheel(host, 427, 160));
		assertTrue(LevelSystem.isNotTransformed(TestHost.vars(host.player).Player_Render_Type));
		assertEquals("message.imaginary_branch.avatar.cooldown[item.imaginary_branch.miyabi_token]", refused);
	}
}
