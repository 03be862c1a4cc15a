package net.cysato.imaginarybranch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.Host;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables.PlayerVariables;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * The operator commands that set level, energies and sync depth, and the character model
 * command, run as the player types them; each result is read back on the server and on the client.
 */
class CommandsTest {
	private static final Host host = TestHost.get();

	/** Transforms the player into Miyabi unless it already is (a second choice of her would revert). */
	private static PlayerVariables miyabi() {
		if (!"Miyabi".equals(TestHost.vars(host.player).Player_Render_Type))
			TestHost.transformTo("Miyabi");
		PlayerVariables vars = TestHost.vars(host.player);
		assertEquals("Miyabi", vars.Player_Render_Type);
		return vars;
	}

	/** The client's copy, read after the next tick, which delivers the server's sync. */
	private static PlayerVariables client() {
		host.tick(1);
		return TestHost.vars(host.localPlayer);
	}

	/** Leaves Miyabi's stored level, energies and depth as a new player has them, and reverts. */
	@AfterAll
	static void revert() {
		miyabi();
		for (String command : new String[]{"IBPlayerLevel", "IBPlayerFinalEnergy", "IBPlayerSkillEnergy", "IBPlayerSyncDepth"})
			host.run("/" + command + " @s reset");
		TestHost.transformTo("");
	}

	@Test
	void levelCommandSetsAndResets() {
		PlayerVariables vars = miyabi();
		host.run("/IBPlayerLevel @s reset");
		assertEquals(1.0, client().Current_Level);
		float baseMaxHealth = host.player.m_21233_();
		vars.Current_XP = 5.0;
		host.run("/IBPlayerLevel @s set 40");
		assertEquals(40.0, vars.Current_Level);
		assertEquals(0.0, vars.Current_XP);
		assertEquals(40.0, client().Current_Level);
		// Saved under the character, so the level survives switching away and back.
		assertEquals(40.0, vars.Character_Level_Map.m_128469_("Miyabi").m_128459_("Level"));
		// Miyabi's attributes follow the new level: 8 more health for each 20 levels.
		assertEquals(baseMaxHealth + 16.0F, host.player.m_21233_());
	}

	@Test
	void energyAndDepthCommandsSetAndReset() {
		PlayerVariables vars = miyabi();
		host.run("/IBPlayerFinalEnergy @s set 100");
		assertEquals(100.0, client().Final_Energy);
		host.run("/IBPlayerFinalEnergy @s reset");
		assertEquals(0.0, client().Final_Energy);
		host.run("/IBPlayerSkillEnergy @s set 20");
		assertEquals(20.0, client().ZZZ_Energy_Skill);
		host.run("/IBPlayerSkillEnergy @s reset");
		assertEquals(0.0, client().ZZZ_Energy_Skill);
		host.run("/IBPlayerSyncDepth @s set 6");
		assertEquals(6.0, client().Current_Sync_Depth);
		assertEquals(6.0, vars.Character_Level_Map.m_128469_("Miyabi").m_128459_("Sync_Depth"));
		host.run("/IBPlayerSyncDepth @s reset");
		assertEquals(0.0, client().Current_Sync_Depth);
	}

	@Test
	void characterModelCommandNeedsTransformationAndStoresPerCharacter() {
		TestHost.transformTo("");
		PlayerVariables vars = TestHost.vars(host.player);
		assertEquals("You must transform before switching character models.", TestHost.lastMessage(() -> host.run("/ib_character_model summer")));
		assertEquals("default", vars.Player_Model_Id);

		vars = miyabi();
		assertEquals("Selected Miyabi model: summer", TestHost.lastMessage(() -> host.run("/ib_character_model summer")));
		assertEquals("summer", client().Player_Model_Id);
		assertEquals("summer", client().Character_Model_Map.m_128461_("Miyabi"));
		host.run("/ib_character_model default");
	}

	@Test
	void setCommandsRefuseAnUntransformedPlayer() {
		TestHost.transformTo("");
		PlayerVariables vars = TestHost.vars(host.player);
		for (String command : new String[]{"IBPlayerLevel @s set 7", "IBPlayerFinalEnergy @s set 7", "IBPlayerSkillEnergy @s reset", "IBPlayerSyncDepth @s random"}) {
			assertEquals("command.imaginarybranch.error.not_transformed[Player]", TestHost.lastMessage(() -> host.run("/" + command)), command);
		}
		assertEquals(1.0, vars.Current_Level);
		assertEquals(0.0, vars.Current_Sync_Depth);
	}
}
