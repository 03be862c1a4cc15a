package net.cysato.imaginarybranch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;
import net.cysato.imaginarybranch.attributes.ModAttributes;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.entity.ArcherZombieEntity;
import net.cysato.imaginarybranch.init.ImaginaryBranchModGameRules;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * XP from kills shared by Gain_EXP, level-up with the character's attributes, and the rules
 * around them (game rules, damage reduction, speed boost, energy clamps, block breaking).
 */
class LevelSystemTest {

	@AfterEach
	void restore() {
		Host host = TestHost.get();
		GameRules rules = host.overworld.m_46469_();
		rules.m_46170_(ImaginaryBranchModGameRules.SHARED_XP_RANGE).m_151489_(50, host.server);
		rules.m_46170_(ImaginaryBranchModGameRules.PLAYER_MAX_LEVEL).m_151489_(60, host.server);
		host.localPlayer.m_6858_(false);
		// The character keeps its level and depth when it leaves: put them back first.
		host.run("/IBPlayerLevel @s reset");
		host.run("/IBPlayerSyncDepth @s reset");
		TestHost.transformTo("");
		host.player.m_21153_(host.player.m_21233_());
	}

	/** Spawns a mob by the console line at (x, 64, 0.5), kills it and lets a tick pass. */
	private static void killMobAt(Host host, double x) {
		host.run("spawn imaginary_branch:archer_zombie " + x + " 64 0.5");
		LivingEntity mob = null;
		for (Entity e : host.overworld.m_8583_())
			if (e instanceof ArcherZombieEntity zombie && zombie.m_6084_() && zombie.m_20185_() == x)
				mob = zombie;
		mob.m_6074_();
		host.tick(1);
	}

	private static ImaginaryBranchModVariables.PlayerVariables transformed(Host host, String id) {
		// The player walks back to the spawn point.
		host.localPlayer.m_6034_(0.5, 64.0, 0.5);
		TestHost.transformTo(id);
		host.run("/IBPlayerLevel @s set 1");
		return TestHost.vars(host.player);
	}

	@Test
	void killNearbyGivesXpAndLevelsUpWithAttributes() {
		Host host = TestHost.get();
		ImaginaryBranchModVariables.PlayerVariables vars = transformed(host, "Miyabi");
		vars.Current_XP = 200.0;

		// An archer zombie gives 60 + 2% of the 220 needed at level 1 = 64: 264 - 220 leaves 44.
		killMobAt(host, 3.5);
		assertEquals(2.0, vars.Current_Level);
		assertEquals(44.0, vars.Current_XP);
		assertEquals(2.0, TestHost.vars(host.localPlayer).Current_Level);
		// Miyabi's damage reduction follows the new level: 1.5 per level.
		assertEquals(3.0, host.player.m_21133_(ModAttributes.DAMAGE_REDUCTION.get()));
	}

	@Test
	void sharedXpDecaysWithDistanceStopsOutOfRangeAndAtMaxLevel() {
		Host host = TestHost.get();
		ImaginaryBranchModVariables.PlayerVariables vars = transformed(host, "Miyabi");

		// 30 blocks of a 50 range is 60%: 1 - (0.4 / 0.6) * 0.8 = 0.467 of 64.4 = 30.
		killMobAt(host, 30.5);
		assertEquals(30.0, vars.Current_XP);

		// Out of SharedXpRange nothing is shared.
		host.run("/gamerule SharedXpRange 10");
		killMobAt(host, 20.5);
		assertEquals(30.0, vars.Current_XP);

		// At PlayerMaxLevel the XP is dropped.
		host.run("/gamerule PlayerMaxLevel 5");
		host.run("/IBPlayerLevel @s set 5");
		killMobAt(host, 3.5);
		assertEquals(5.0, vars.Current_Level);
		assertEquals(0.0, vars.Current_XP);
	}

	@Test
	void levelGivesDamageReductionAndSprintSpeed() {
		Host host = TestHost.get();
		transformed(host, "Miyabi");
		host.run("/IBPlayerLevel @s set 40");
		// Let Miyabi's entry immunity and earlier invulnerability ticks run out.
		host.tick(40);
		host.player.m_21153_(host.player.m_21233_());

		// Reduction 1.5 * 40 = 60 of 1000 takes 6% off a hit.
		float before = host.player.m_21223_();
		host.player.m_6469_(host.player.m_269291_().m_269341_(), 10.0F);
		assertEquals(9.4F, before - host.player.m_21223_(), 1.0E-4F);

		// Sprinting (the sprint key held with forward) at level 40 is two stages of 15% on the movement
		// speed, on top of the game's 30%; letting go of forward stops it and removes both.
		double walk = host.player.m_21133_(Attributes.f_22279_);
		host.run("key LEFT_CONTROL+W");
		host.tick(1);
		assertEquals(walk * 1.3 * 1.3, host.player.m_21133_(Attributes.f_22279_), 1.0E-9);
		host.tick(2);
		assertEquals(walk, host.player.m_21133_(Attributes.f_22279_), 1.0E-9);
		// Set back below level 20 while sprinting, the player keeps only the game's 30%.
		double[] speed = new double[1];
		ImaginaryBranchMod.queueServerWork(5, () -> host.run("/IBPlayerLevel @s set 10"));
		ImaginaryBranchMod.queueServerWork(8, () -> speed[0] = host.player.m_21133_(Attributes.f_22279_));
		host.run("key LEFT_CONTROL+W 12");
		assertEquals(walk * 1.3, speed[0], 1.0E-9);
	}

	@Test
	void energiesAreClampedEachTick() {
		Host host = TestHost.get();
		ImaginaryBranchModVariables.PlayerVariables vars = transformed(host, "Miyabi");
		vars.Final_Energy = 150.0;
		vars.ZZZ_Energy_Skill = 30.0;
		vars.ZZZ_Bean = 9.0;
		host.tick(1);
		assertEquals(100.0, vars.Final_Energy);
		assertEquals(20.0, vars.ZZZ_Energy_Skill);
		assertEquals(6.0, vars.ZZZ_Bean);
		assertEquals(100.0, TestHost.vars(host.localPlayer).Final_Energy);

		// Brownie at sync depth 3 may hold 200.
		vars = transformed(host, "BrownieA");
		host.run("/IBPlayerSyncDepth @s set 3");
		vars.Final_Energy = 250.0;
		host.tick(1);
		assertEquals(200.0, vars.Final_Energy);
	}

	@Test
	void transformedPlayerCannotBreakHardBlocks() {
		Host host = TestHost.get();
		transformed(host, "Miyabi");
		assertFalse(breaks(host, Blocks.f_152496_), "tuff (hardness 1.5) stays");
		assertTrue(breaks(host, Blocks.f_50092_), "an instant-break block (0.0) goes");
		TestHost.transformTo("");
		assertTrue(breaks(host, Blocks.f_152496_), "a human breaks anything");
	}

	/** Places the block and breaks it by the console line; true when it is gone. */
	private static boolean breaks(Host host, Block block) {
		BlockPos pos = new BlockPos(2, 64, 0);
		host.overworld.m_46597_(pos, block.m_49966_());
		host.run("break 2 64 0");
		return host.overworld.m_8055_(pos).m_60795_();
	}
}
