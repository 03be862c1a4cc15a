package net.cysato.imaginarybranch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import host.Host;
import net.cysato.imaginarybranch.attributes.ModAttributes;
import net.cysato.imaginarybranch.attributes.TransformationAttributeManager;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables.PlayerVariables;
import net.cysato.imaginarybranch.client.screen.CharacterModelScreen;
import net.cysato.imaginarybranch.network.PlayerVariablesSyncMessage;
import net.cysato.imaginarybranch.playerthings.Avatar.AvatarCooldownManager;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/**
 * The player variables capability is attached, saved with the player, copied on clone, reset
 * on death and synced to the client. The character model screen sends the player's choices,
 * which the server stores and syncs.
 */
class PlayerVariablesTest {
	private static final Host host = TestHost.get();

	/** A second player as Minecraft makes one on respawn or load: same profile, fresh capabilities. */
	private static ServerPlayer newPlayer() {
		ServerPlayer player = new ServerPlayer(host.server, host.overworld, host.player.m_36316_());
		player.m_20234_(host.player.m_19879_());
		return player;
	}

	private static void transformTo(String id) {
		if (!id.equals(TestHost.vars(host.player).Player_Render_Type))
			TestHost.transformTo(id);
		assertEquals(id, TestHost.vars(host.player).Player_Render_Type);
	}

	@Test
	void everyVariableIsSavedWithThePlayerAndLoadedBack() throws IllegalAccessException {
		ServerPlayer saved = host.join("Saved", new Vec3(0.5, 64.0, 0.5));
		PlayerVariables vars = TestHost.vars(saved);
		int n = 1;
		// Every saved field gets a value other than its default.
		for (Field field : PlayerVariables.class.getFields()) {
			if (Modifier.isTransient(field.getModifiers())) continue;
			Class<?> type = field.getType();
			if (type == double.class) field.setDouble(vars, n + 0.5);
			else if (type == int.class) field.setInt(vars, n);
			else if (type == boolean.class) field.setBoolean(vars, true);
			else if (type == String.class) field.set(vars, "v" + n);
			else if (type == CompoundTag.class) ((CompoundTag) field.get(vars)).m_128359_("k", "v" + n);
			n++;
		}
		// So are the attributes with the level's stats (Bailu at 33: 80 health), read back before the health.
		TransformationAttributeManager.update(saved, 33, "Bailu");
		// The host saves the players when it stops; logged out and in again, the player is loaded from that save.
		host.stop();
		TestHost.logOut(saved);
		ServerPlayer loaded = host.join("Saved", new Vec3(0.5, 64.0, 0.5));
		PlayerVariables back = TestHost.vars(loaded);
		TestHost.logOut(loaded);
		for (Field field : PlayerVariables.class.getFields()) {
			if (!Modifier.isTransient(field.getModifiers()))
				assertEquals(String.valueOf(field.get(vars)), String.valueOf(field.get(back)), field.getName());
		}
		assertEquals(80, loaded.m_21223_());
		assertEquals(saved.m_21133_(ModAttributes.DAMAGE_MULTIPLIER.get()), loaded.m_21133_(ModAttributes.DAMAGE_MULTIPLIER.get()));
	}

	@Test
	void cloneCopiesVariablesAndDeathResetsThemAndRespawnSyncs() {
		transformTo("Miyabi");
		host.run("/IBPlayerLevel @s set 12");
		host.run("/IBPlayerFinalEnergy @s set 40");
		TestHost.vars(host.player).Freeze_View = 5.0;
		TestHost.vars(host.player).March7th_Wall_Climbing = true;
		// Coming back from the End keeps the character and its state.
		ServerPlayer back = newPlayer();
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(back, host.player, false));
		assertEquals("Miyabi", TestHost.vars(back).Player_Render_Type);
		assertEquals(12.0, TestHost.vars(back).Current_Level);
		assertEquals(40.0, TestHost.vars(back).Final_Energy);
		assertEquals(5.0, TestHost.vars(back).Freeze_View);
		assertTrue(TestHost.vars(back).March7th_Wall_Climbing);

		// Past Miyabi's entry immunity, a death and respawn start the new player as a level 1 human,
		// keeping what each character reached.
		host.tick(31);
		host.run("/kill");
		host.run("respawn");
		host.tick(1);
		PlayerVariables client = TestHost.vars(host.localPlayer);
		assertEquals("\"\"", client.Player_Render_Type);
		assertEquals(1.0, client.Current_Level);
		assertEquals(0.0, client.Final_Energy);
		assertEquals(12.0, client.Character_Level_Map.m_128469_("Miyabi").m_128459_("Level"));

		// The full-copy message brings the server's variables to the client.
		TestHost.vars(host.player).Final_Energy = 40;
		ImaginaryBranchMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> host.player), new PlayerVariablesSyncMessage(TestHost.vars(host.player)));
		host.tick(1);
		assertEquals(40.0, TestHost.vars(host.localPlayer).Final_Energy);
		// The death put Miyabi's token on cooldown: wait it out for the tests after this one.
		host.tick(AvatarCooldownManager.DEATH_COOLDOWN_TICKS);
		transformTo("Miyabi");
		host.run("/IBPlayerLevel @s reset");
		host.run("/IBPlayerFinalEnergy @s reset");
		TestHost.transformTo("");
	}

	@Test
	void characterModelScreenSendsTheChoiceAndTheAbilitySwitch() {
		transformTo("Bailu");
		PlayerVariables vars = TestHost.vars(host.player);
		host.run("/ib_character_model summer");
		vars.Character_Ability_Map.m_128379_("Bailu", false);
		host.run("key V");
		assertInstanceOf(CharacterModelScreen.class, host.client.f_91080_);
		// The list holds Bailu's one built-in model, "default".
		host.run("click 450 177");
		host.tick(1);
		assertEquals("default", vars.Character_Model_Map.m_128461_("Bailu"));
		assertEquals("default", TestHost.vars(host.localPlayer).Player_Model_Id);
		// The special ability switch (Bailu has one).
		host.run("click 452 339");
		host.tick(1);
		assertTrue(vars.Character_Ability_Map.m_128471_("Bailu"));
		assertTrue(TestHost.vars(host.localPlayer).Character_Ability_Map.m_128471_("Bailu"));
		host.run("key ESCAPE");
		assertNull(host.client.f_91080_);
		vars.Character_Ability_Map.m_128473_("Bailu");
		TestHost.transformTo("");
	}
}
