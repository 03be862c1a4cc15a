package net.cysato.imaginarybranch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.event.FreezeEvent;
import net.cysato.imaginarybranch.init.ImaginaryBranchModEntities;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.network.c2s.SetCharacterAbilityMessage;
import net.cysato.imaginarybranch.playerthings.shield.CustomShieldManager;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Anbi, Hutao, March 7th and Bailu, driven by their keys from ClientActionStateMachine
 * down to the damage, energies and entities on the server.
 */
class CharactersAnbiHutaoMarchBailuTest {
	private final Host host = TestHost.get();
	private final ImaginaryBranchModVariables.PlayerVariables vars = TestHost.vars(host.player);

	/** Transforms, puts the player at the origin facing +Z and spawns a tyrfing two blocks ahead. */
	private Mob setUp(String character) {
		if (!character.equals(vars.Player_Render_Type))
			TestHost.transformTo(character);
		host.tick(25);
		ClientActionStateMachine.resetToDefault();
		place();
		host.run("spawn imaginary_branch:tyrfing 0.5 64 2.5 {NoAI:1b}");
		return host.overworld.m_6443_(Mob.class, new AABB(-5, 60, -5, 5, 70, 5), e -> e.m_6095_() == ImaginaryBranchModEntities.TYRFING.get())
				.stream().max(java.util.Comparator.comparingInt(Entity::m_19879_)).orElseThrow();
	}

	/** Puts the player at rest at the origin, standing, facing +Z (the stand-in has no terrain). */
	private void place() {
		for (Entity p : new Entity[]{host.player, host.localPlayer}) {
			p.m_6034_(0.5, 64, 0.5);
			p.m_20256_(Vec3.f_82478_);
			p.m_146922_(0);
			// Standing on the ground, so a rush slides a few blocks as in the game, not on and on.
			p.m_6853_(true);
		}
	}

	/** Presses a key from the origin: the stand-in has no entity collision, so rushes would carry the player past the mob. */
	private void press(String line) {
		place();
		host.run(line);
	}

	/** Sets the server's variables and syncs them to the client, as the server does. */
	private void sync() {
		vars.syncPlayerVariables(host.player);
		host.tick(1);
	}

	private long count(net.minecraft.world.entity.EntityType<?> type) {
		return host.overworld.m_6443_(Entity.class, new AABB(-1000, -1000, -1000, 1000, 1000, 1000), e -> e.m_6095_() == type).size();
	}

	@AfterEach
	void cleanUp() {
		host.overworld.m_6443_(Mob.class, new AABB(-50, 0, -50, 50, 200, 50), e -> true).forEach(Entity::m_146870_);
		host.localPlayer.m_6858_(false);
		host.run("/IBPlayerSyncDepth @s set 0");
		CustomShieldManager.clearShield(host.player);
		// Bailu's overflow heal raises the maximum health for a minute; effects go too.
		vars.Temp_Health_Timer = 0;
		host.player.m_21219_();
		host.tick(1);
		host.player.m_21153_(host.player.m_21233_());
		host.player.m_7911_(0);
		TestHost.transformTo("");
	}

	@Test
	void anbiComboSkillFinalAndEntry() {
		TestHost.transformTo("");
		TestHost.transformTo("Anbi");
		host.tick(1);
		// Entry: the gacha animation locks the client and the server grants 30 ticks of immunity.
		assertEquals("gacha_start", ClientActionStateMachine.currentState);
		assertTrue(vars.damage_immunity > 20);
		Mob mob = setUp("Anbi");
		vars.ZZZ_Energy_Skill = 0;
		vars.ZZZ_Bean = 0;
		vars.Final_Energy = 0;
		sync();
		// Combo 1-3, then a perfect 4th while attack_3 still has at most 37 ticks left.
		for (int i = 0; i < 3; i++) {
			press("key MOUSE_LEFT");
			host.tick(i < 2 ? 20 : 22);
		}
		press("key MOUSE_LEFT");
		assertEquals("attack_4_perfect", ClientActionStateMachine.currentState);
		host.tick(20);
		assertEquals(3, vars.ZZZ_Energy_Skill);
		assertEquals(4, vars.ZZZ_Bean);
		assertTrue(mob.m_21223_() < 33, "six combo hits land: " + mob.m_21223_());

		// Skill with energy: spends 20, gives final energy and beans, slashes and hits.
		vars.ZZZ_Energy_Skill = 20;
		sync();
		mob.m_21153_(40);
		press("key C");
		assertEquals(0, vars.ZZZ_Energy_Skill);
		assertEquals(10, vars.Final_Energy);
		assertEquals(6, vars.ZZZ_Bean);
		host.tick(14);
		assertTrue(mob.m_21223_() < 40);

		// Final: spends 100, 105 ticks of immunity, six beans and thirteen hits around 5 ahead.
		host.tick(50);
		vars.Final_Energy = 100;
		vars.ZZZ_Bean = 0;
		sync();
		mob.m_21153_(40);
		press("key R");
		assertEquals("final_full", ClientActionStateMachine.currentState);
		assertEquals(0, vars.Final_Energy);
		assertEquals(6, vars.ZZZ_Bean);
		assertTrue(vars.damage_immunity > 100);
		host.tick(95);
		assertTrue(mob.m_21223_() < 20, "final hits: " + mob.m_21223_());
	}

	@Test
	void anbiChargedParryCounterDodgeAndSprintAttack() {
		Mob mob = setUp("Anbi");
		// Charged: a held button plays the next combo hit as a charged one; a charged 4th is perfect.
		for (int i = 0; i < 2; i++) {
			press("key MOUSE_LEFT");
			host.tick(10);
		}
		// Holding the third press: once attack_3's lock ends the hold fires a perfect 4th.
		press("key MOUSE_LEFT 14");
		assertEquals("attack_4_perfect", ClientActionStateMachine.currentState);
		host.tick(80);

		// Parry: T opens a window; a hit inside it is cancelled and opens the counter.
		press("key T");
		assertEquals(12, vars.Parry_Tick, 1);
		float health = host.player.m_21223_();
		mob.m_7327_(host.player);
		assertEquals(health, host.player.m_21223_());
		assertEquals(40, vars.fight_back);
		host.tick(1);
		mob.m_21153_(40);
		press("key MOUSE_LEFT");
		assertEquals("counter_attack", ClientActionStateMachine.currentState);
		assertEquals(0, vars.fight_back);
		host.tick(26);
		assertTrue(mob.m_21223_() <= 36, "counter hit: " + mob.m_21223_());
		// The parry's freeze zone ends by turning every caught mob's AI on; the dummy stays still.
		mob.m_21557_(true);
		mob.m_6710_(null);

		// Dodge: a few ticks of immunity; a hit then does nothing.
		host.tick(90);
		press("key X");
		assertTrue(vars.damage_immunity > 0);
		mob.m_7327_(host.player);
		assertEquals(health, host.player.m_21223_());

		// Sprint attack: attacking while sprinting (the sprint key with forward) rushes instead of starting the combo.
		host.tick(40);
		press("key LEFT_CONTROL+W");
		// The rush carries the player about eight blocks.
		mob.m_6034_(0.5, 64, 8.5);
		mob.m_21153_(40);
		host.run("key W+MOUSE_LEFT");
		assertEquals("rush_attack", ClientActionStateMachine.currentState);
		host.tick(14);
		assertTrue(mob.m_21223_() < 36, "three rush hits: " + mob.m_21223_());
	}

	@Test
	void hutaoComboSkillChargedAndFinal() {
		Mob mob = setUp("Hutao");
		vars.ZZZ_Energy_Skill = 0;
		vars.ZZZ_Bean = 0;
		sync();
		// Six combo hits: stages 1-4 give skill energy, 5-6 beans.
		for (int i = 0; i < 6; i++) {
			press("key MOUSE_LEFT");
			host.tick(i < 3 ? 12 : 17);
		}
		assertEquals("attack_6", ClientActionStateMachine.currentState);
		assertEquals(4, vars.ZZZ_Energy_Skill);
		assertEquals(2, vars.ZZZ_Bean);
		assertTrue(mob.m_21223_() < 32, "combo hits: " + mob.m_21223_());

		// Skill: 30% of health becomes absorption, and the skill buff turns the combo into the skill combo.
		host.tick(30);
		host.player.m_21153_(host.player.m_21233_());
		press("key C");
		assertTrue(host.player.m_21023_(ImaginaryBranchModMobEffects.HUTAO_SKILL.get()));
		assertTrue(host.player.m_21023_(ImaginaryBranchModMobEffects.SKILL_COOLDOWN.get()));
		assertEquals(host.player.m_21233_() * 0.7f, host.player.m_21223_(), 0.01);
		assertEquals(host.player.m_21233_() * 0.3f, host.player.m_6103_(), 0.01);
		host.tick(25);
		vars.Final_Energy = 0;
		sync();
		press("key MOUSE_LEFT");
		host.tick(15);
		// Only the skill combo gives final energy.
		assertEquals(1, vars.Final_Energy);

		// Charged under the skill buff: three heavy hits and final energy.
		host.tick(20);
		vars.Final_Energy = 0;
		sync();
		mob.m_21153_(40);
		// The press plays a combo hit; the hold fires once that hit's lock is over.
		press("key MOUSE_LEFT 12");
		assertTrue(ClientActionStateMachine.currentState.startsWith("sp_attack"));
		host.tick(10);
		// One from the skill combo hit of the press, two from the charged attack.
		assertEquals(3, vars.Final_Energy);
		assertTrue(mob.m_21223_() < 25, "charged hits: " + mob.m_21223_());

		// Final: spends 100, heals 30% above half health, hits around the player after 40 ticks.
		host.tick(30);
		vars.Final_Energy = 100;
		sync();
		mob.m_21153_(40);
		host.player.m_21153_(host.player.m_21233_() * 0.6f);
		press("key R");
		assertEquals("ult", ClientActionStateMachine.currentState);
		assertEquals(0, vars.Final_Energy);
		host.tick(41);
		assertEquals(host.player.m_21233_() * 0.9f, host.player.m_21223_(), 0.01);
		assertTrue(mob.m_21223_() < 40);
	}

	@Test
	void hutaoBlockDodgeAndDepth6() {
		Mob mob = setUp("Hutao");
		// Block: a hit inside the window is cancelled, gives final energy and opens the counter.
		vars.Final_Energy = 0;
		sync();
		float health = host.player.m_21223_();
		// The Tyrfing fights back: it walks up and winds up its swing, which lands inside the window.
		mob.m_21557_(false);
		for (int i = 0; i < 200 && !((net.cysato.imaginarybranch.entity.TyrfingEntity) mob).isAttacking(); i++) host.tick(1);
		press("key T");
		assertEquals(8, vars.Parry_Tick, 1);
		host.tick(5);
		mob.m_21557_(true);
		mob.m_6710_(null);
		assertEquals(health, host.player.m_21223_());
		assertEquals(30, vars.fight_back, 5);
		assertEquals(2, vars.Final_Energy);
		host.tick(1);
		assertEquals("block_success", ClientActionStateMachine.currentState);
		// Attacking during fight_back plays the charged attack at once.
		press("key MOUSE_LEFT");
		assertTrue(ClientActionStateMachine.currentState.startsWith("sp_attack"));

		// Dodge: eight ticks of immunity.
		host.tick(40);
		press("key X");
		assertTrue(vars.damage_immunity > 5);
		mob.m_7327_(host.player);
		assertEquals(health, host.player.m_21223_());

		// Depth 6: a deadly hit costs 50 final energy instead and gives 200 ticks of immunity.
		// The parry's freeze zone, ending, turned the mob's AI on again: hold it still and let any hit of its pass.
		for (int i = 0; i < 300 && !FreezeEvent.ACTIVE_ZONES.isEmpty(); i++) host.tick(1);
		mob.m_21557_(true);
		mob.m_6710_(null);
		host.tick(20);
		host.run("/IBPlayerSyncDepth @s set 6");
		vars.Final_Energy = 60;
		// Half a heart left: deadly even after the armor has taken its share of the hit.
		host.player.m_21153_(0.5F);
		host.player.m_7911_(0);
		mob.m_7327_(host.player);
		assertEquals(0.5F, host.player.m_21223_());
		assertEquals(10, vars.Final_Energy);
		assertTrue(vars.damage_immunity > 190);
	}

	@Test
	void march7thComboSkillFinalAndDodge() {
		Mob mob = setUp("March7th");
		vars.Final_Energy = 0;
		sync();
		// Combo: each hit gives final energy and shoots an ice arrow with a beam that hits at once.
		press("key MOUSE_LEFT");
		host.tick(12);
		assertEquals(1, vars.Final_Energy);
		assertTrue(mob.m_21223_() < 40, "beam hit: " + mob.m_21223_());
		assertTrue(mob.m_21023_(ImaginaryBranchModMobEffects.FORCED_FREEZE.get()), "the ice arrow hit");

		// Skill with shift: arrow rain, 14 final energy, skill cooldown.
		host.tick(20);
		vars.Final_Energy = 0;
		sync();
		press("key LEFT_SHIFT+C");
		assertEquals("skill", ClientActionStateMachine.currentState);
		assertEquals(14, vars.Final_Energy);
		assertTrue(host.player.m_21023_(ImaginaryBranchModMobEffects.SKILL_COOLDOWN.get()));
		long arrows = count(ImaginaryBranchModEntities.ICE_ARROW.get());
		// Seven waves of three, two ticks apart, from tick 23 on.
		host.tick(36);
		assertEquals(arrows + 21, count(ImaginaryBranchModEntities.ICE_ARROW.get()), "arrow rain");

		// Final: spends 100, 120 ticks of immunity, two ice arrows a tick from tick 66 on.
		vars.Final_Energy = 100;
		sync();
		press("key R");
		assertEquals("final", ClientActionStateMachine.currentState);
		assertEquals(0, vars.Final_Energy);
		assertTrue(vars.damage_immunity > 110);
		host.tick(70);
		long fresh = host.overworld.m_6443_(Entity.class, new AABB(-1000, -1000, -1000, 1000, 1000, 1000),
				e -> e.m_6095_() == ImaginaryBranchModEntities.ICE_ARROW.get() && e.f_19797_ < 5).size();
		// Ten were shot in the last five ticks; one that struck the mob at once is gone already.
		assertTrue(fresh >= 9 && fresh <= 10, "final arrows of the last five ticks: " + fresh);

		// Dodge: eight ticks of immunity, and the glass-break sound the client looks up by id.
		host.tick(40);
		assertTrue(TestHost.printed(() -> press("key X")).contains("[sound] minecraft:block.glass.break"));
		assertTrue(vars.damage_immunity > 5);
	}

	@Test
	void march7thShieldProtectsAndWallClimb() {
		Mob mob = setUp("March7th");
		host.player.m_21195_(ImaginaryBranchModMobEffects.SKILL_COOLDOWN.get());
		// Skill without shift: shields the player with the lowest health nearby and marks them.
		press("key C");
		assertEquals("skill_2", ClientActionStateMachine.currentState);
		host.tick(4);
		assertTrue(CustomShieldManager.getShield(host.player) > 0);
		assertTrue(host.player.m_21023_(ImaginaryBranchModMobEffects.MARCH7TH_SKILL.get()));
		// Protect: a mob hitting the shielded player draws an ice arrow at itself.
		host.tick(20);
		long arrows = count(ImaginaryBranchModEntities.ICE_ARROW.get());
		mob.m_7327_(host.player);
		assertEquals(arrows + 1, count(ImaginaryBranchModEntities.ICE_ARROW.get()));

		// Wall climb: pressed against a wall with room above, the player climbs.
		BlockPos wall = new BlockPos(1, 64, 0);
		host.overworld.m_46597_(wall, Blocks.f_152496_.m_49966_());
		for (Entity p : new Entity[]{host.player, host.localPlayer}) p.m_6034_(0.68, 64, 0.5);
		// Walking into it: the client's move meets the wall, and its next movement tells the server.
		host.tick(1);
		host.localPlayer.m_20334_(0.2, 0, 0);
		host.tick(2);
		assertTrue(vars.March7th_Wall_Climbing);
		assertEquals(0.18, host.player.m_20184_().f_82480_, 1e-6);
		host.overworld.m_46597_(wall, Blocks.f_50016_.m_49966_());
		host.tick(2);
		assertTrue(!vars.March7th_Wall_Climbing);
	}

	@Test
	void bailuComboChargedSkillFinalAndDodge() {
		Mob mob = setUp("Bailu");
		vars.Final_Energy = 0;
		vars.ZZZ_Energy_Skill = 0;
		sync();
		// Four combo hits: two final energy each, skill energy on 2 and 3, immunity on the 4th.
		for (int i = 0; i < 4; i++) {
			press("key MOUSE_LEFT");
			host.tick(i == 3 ? 1 : 30);
		}
		assertEquals("attack_4", ClientActionStateMachine.currentState);
		assertEquals(8, vars.Final_Energy);
		assertEquals(2, vars.ZZZ_Energy_Skill);
		assertTrue(vars.damage_immunity > 10);
		// The view lock of the 4th hit reaches the client.
		assertTrue(TestHost.vars(host.localPlayer).Freeze_View > 0);
		// Each side counts its copy down once a tick.
		double view = vars.Freeze_View, clientView = TestHost.vars(host.localPlayer).Freeze_View;
		host.tick(10);
		assertEquals(view - 10, vars.Freeze_View);
		assertEquals(clientView - 10, TestHost.vars(host.localPlayer).Freeze_View);
		assertTrue(mob.m_21223_() < 30, "combo hits: " + mob.m_21223_());

		// Charged: the press plays attack_1, the 6th held tick the heavy attack.
		host.tick(40);
		press("key MOUSE_LEFT 7");
		assertEquals("heavy_1", ClientActionStateMachine.currentState);
		assertEquals(14, vars.Final_Energy);
		assertTrue(vars.damage_immunity > 20);

		// Skill: cooldown, immunity, energies; after 34 ticks it heals, the overflow gives Shengxi.
		host.tick(40);
		host.player.m_21153_(host.player.m_21233_() - 1);
		press("key C");
		assertTrue(host.player.m_21023_(ImaginaryBranchModMobEffects.SKILL_COOLDOWN.get()));
		assertEquals(18, vars.Final_Energy);
		host.tick(35);
		assertEquals(host.player.m_21233_(), host.player.m_21223_());
		assertTrue(host.player.m_21023_(ImaginaryBranchModMobEffects.SHENGXI.get()));

		// Final: spends 100, fills the beans, 120 ticks of immunity, heals after 75 ticks.
		host.tick(40);
		vars.Final_Energy = 100;
		sync();
		host.player.m_21153_(2);
		press("key R");
		assertEquals(0, vars.Final_Energy);
		assertEquals(6, vars.ZZZ_Bean);
		assertTrue(vars.damage_immunity > 110);
		host.tick(76);
		assertTrue(host.player.m_21223_() > 10, "final heal: " + host.player.m_21223_());

		// Dodge: a few ticks of immunity.
		host.tick(60);
		press("key X");
		assertTrue(vars.damage_immunity > 0);
	}

	@Test
	void bailuReviveEnergyWhenHitAndSwimSpeed() {
		Mob mob = setUp("Bailu");
		// Energy when hit: a hit turns 5 skill energy into 5 final energy.
		vars.ZZZ_Energy_Skill = 10;
		vars.Final_Energy = 0;
		mob.m_7327_(host.player);
		assertEquals(5, vars.ZZZ_Energy_Skill);
		assertEquals(5, vars.Final_Energy);

		// Revive at depth 4: the skill's overflow heal gives Shengxi, which turns a deadly hit into
		// near death; Bailu counts it down and revives with half health for three beans. The wait
		// outlasts the 200 ticks of PvP combat that a stray ice arrow of an earlier test, falling
		// on its shooter, starts (PvpDamageHandler counts a self-hit), which would scale the heals.
		host.tick(200);
		host.player.m_21219_();
		host.run("/IBPlayerSyncDepth @s set 4");
		press("key C");
		host.tick(35);
		assertTrue(host.player.m_21023_(ImaginaryBranchModMobEffects.SHENGXI.get()));
		host.tick(40);
		vars.ZZZ_Bean = 3;
		host.player.m_21153_(1);
		host.player.m_7911_(0);
		mob.m_7327_(host.player);
		assertTrue(host.player.m_21023_(ImaginaryBranchModMobEffects.NEAR_DEATH.get()));
		host.tick(85);
		assertTrue(!host.player.m_21023_(ImaginaryBranchModMobEffects.NEAR_DEATH.get()));
		assertEquals(0, vars.ZZZ_Bean);
		assertTrue(host.player.m_21223_() >= host.player.m_21233_() * 0.5f);

		// Swim speed: with Bailu's ability switched on, swimming triples the swim speed.
		ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new SetCharacterAbilityMessage("Bailu", true));
		BlockPos feet = host.player.m_20183_();
		String water = "/setblock " + feet.m_123341_() + " " + feet.m_123342_() + " " + feet.m_123343_();
		host.run(water + " minecraft:water");
		host.tick(1);
		assertEquals(3.0, host.player.m_21051_(ForgeMod.SWIM_SPEED.get()).m_22135_(), 1e-6);
		host.run(water + " minecraft:air");
		host.tick(1);
		assertEquals(1.0, host.player.m_21051_(ForgeMod.SWIM_SPEED.get()).m_22135_(), 1e-6);
	}
}
