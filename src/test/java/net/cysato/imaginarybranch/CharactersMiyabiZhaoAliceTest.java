package net.cysato.imaginarybranch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import host.Host;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.characters.alice.cravefive.AliceCraveFiveEntity;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.entity.IceSpikeEntity;
import net.cysato.imaginarybranch.entity.MiyabiFinalEntity;
import net.cysato.imaginarybranch.entity.bullet.AliceSlashesEntity;
import net.cysato.imaginarybranch.entity.bullet.AliceSlashesPEntity;
import net.cysato.imaginarybranch.entity.bullet.MiyabiSlashEntity;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Miyabi, Zhao and Alice driven by keys and the mouse through ClientActionStateMachine,
 * down to the server's hits on a Tyrfing two blocks in front of the player.
 */
class CharactersMiyabiZhaoAliceTest {
	/** Entities that were there before the test, left alone by the clean-up. */
	private static final java.util.Set<Entity> KEPT = new java.util.HashSet<>();

	/** Transforms, puts the player at the start facing +Z, sets energies and depth, and spawns a Tyrfing ahead. */
	private static LivingEntity setUp(String character, int finalEnergy, int skillEnergy, int depth) {
		Host host = TestHost.get();
		host.overworld.m_8583_().forEach(KEPT::add);
		TestHost.transformTo(character);
		ClientActionStateMachine.resetToDefault();
		ClientActionStateMachine.comboStage = 1;
		backToStart();
		host.run("/IBPlayerFinalEnergy @s set " + finalEnergy);
		host.run("/IBPlayerSkillEnergy @s set " + skillEnergy);
		host.run("/IBPlayerSyncDepth @s set " + depth);
		setBeans(0);
		host.tick(1);
		host.run("spawn imaginary_branch:tyrfing 0.5 64 2.5 {NoAI:1b}");
		return newestTyrfing();
	}

	/** Puts the player back at the start, standing still and facing +Z (the client moves it; the server follows). */
	private static void backToStart() {
		Host host = TestHost.get();
		for (var p : new net.minecraft.world.entity.player.Player[]{host.player, host.localPlayer}) {
			p.m_6034_(0.5, 64.0, 0.5);
			p.m_146922_(0.0F);
			p.m_6858_(false);
			p.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
		}
	}

	private static LivingEntity newestTyrfing() {
		return find(LivingEntity.class, "tyrfing").stream().max(java.util.Comparator.comparingInt(Entity::m_19879_)).orElseThrow();
	}

	private static <T extends Entity> java.util.List<T> find(Class<T> type, String id) {
		java.util.List<T> found = new ArrayList<>();
		for (Entity e : TestHost.get().overworld.m_8583_())
			if (type.isInstance(e) && !KEPT.contains(e) && (id == null || e.m_6095_().toString().contains(id))) found.add(type.cast(e));
		return found;
	}

	private static ImaginaryBranchModVariables.PlayerVariables vars() {
		return TestHost.vars(TestHost.get().player);
	}

	private static void setBeans(double beans) {
		vars().ZZZ_Bean = beans;
		vars().syncPlayerVariables(TestHost.get().player);
	}

	/** Presses T, then lets the mob strike the player inside the parry window; returns the player's health lost. */
	private static float blockMobAttack(LivingEntity mob) {
		Host host = TestHost.get();
		host.run("key T");
		float health = host.player.m_21223_();
		host.player.m_6469_(host.overworld.m_269111_().m_269333_(mob), 4.0F);
		host.tick(1);
		return health - host.player.m_21223_();
	}

	/** A dodge breaks the movement freeze and grants immunity. */
	private static void dodgeBreaksFreezeWithImmunity() {
		Host host = TestHost.get();
		host.player.m_7292_(new MobEffectInstance(ImaginaryBranchModMobEffects.MOVEMENT_FREEZE.get(), 100, 1));
		host.run("key X");
		assertTrue(ClientActionStateMachine.currentState.startsWith("dodge"));
		assertFalse(host.player.m_21023_(ImaginaryBranchModMobEffects.MOVEMENT_FREEZE.get()));
		assertEquals(5.0, vars().damage_immunity, 1.0);
	}

	@AfterEach
	void cleanUp() {
		Host host = TestHost.get();
		// The mobs go first: one that a freeze zone let go has AI and would chase the player meanwhile.
		for (Entity e : host.overworld.m_8583_())
			if (e != host.player && !KEPT.contains(e)) e.m_146870_();
		KEPT.clear();
		host.tick(200);
		host.player.m_21219_();
		host.player.m_21153_(host.player.m_21233_());
		host.run("/IBPlayerSyncDepth @s set 0");
		TestHost.transformTo("");
	}

	@Test
	void miyabiFinalHitsSpendsEnergyAndSpawnsItsEntity() {
		Host host = TestHost.get();
		LivingEntity mob = setUp("Miyabi", 100, 0, 0);
		// The final costs 100, gives 3 beans, immunity and a freeze; its entity comes at tick 73.
		host.run("key R");
		assertEquals("final", ClientActionStateMachine.currentState);
		host.tick(2);
		assertEquals(0.0, vars().Final_Energy);
		assertEquals(3.0, vars().ZZZ_Bean);
		assertTrue(vars().damage_immunity > 0);
		assertTrue(host.player.m_21023_(ImaginaryBranchModMobEffects.MOVEMENT_FREEZE.get()));
		host.tick(80);
		assertEquals(1, find(MiyabiFinalEntity.class, null).size());
		assertTrue(mob.m_21223_() < mob.m_21233_());
	}

	@Test
	void miyabiFinalWithoutFullEnergyDoesNothing() {
		Host host = TestHost.get();
		LivingEntity mob = setUp("Miyabi", 99, 0, 0);
		// Below 100 the client neither plays the final nor asks the server.
		host.run("key R");
		assertEquals("default", ClientActionStateMachine.currentState);
		host.tick(100);
		assertEquals(99.0, vars().Final_Energy);
		assertEquals(mob.m_21233_(), mob.m_21223_());
		assertTrue(find(MiyabiFinalEntity.class, null).isEmpty());
	}

	@Test
	void miyabiSkillSpendsEnergyAndHitsElseGainsEnergy() {
		Host host = TestHost.get();
		LivingEntity mob = setUp("Miyabi", 0, 20, 0);
		host.run("key C");
		assertEquals("skill_energy_continue", ClientActionStateMachine.currentState);
		host.tick(30);
		assertEquals(0.0, vars().ZZZ_Energy_Skill);
		assertEquals(10.0, vars().Final_Energy);
		assertEquals(2.0, vars().ZZZ_Bean);
		assertTrue(mob.m_21223_() < mob.m_21233_());
		// Without energy the skill is the plain cut, which earns 10 skill energy and 4 final energy.
		host.tick(60);
		host.run("key C");
		assertEquals("skill_no_energy", ClientActionStateMachine.currentState);
		host.tick(2);
		assertEquals(10.0, vars().ZZZ_Energy_Skill);
		assertEquals(14.0, vars().Final_Energy);
	}

	@Test
	void miyabiFiveHitComboRestartsAtThirdStageFromDepthOne() {
		Host host = TestHost.get();
		LivingEntity mob = setUp("Miyabi", 0, 0, 1);
		for (int stage = 1; stage <= 5; stage++) {
			host.run("key MOUSE_LEFT");
			assertEquals("attack_" + stage, ClientActionStateMachine.currentState);
			host.tick(20);
		}
		// Stages 1-4 earn a skill energy each, stage 5 a bean; depth 1 resumes the next round at stage 3.
		assertEquals("attack_5", vars().anime_state);
		assertEquals(4.0, vars().ZZZ_Energy_Skill);
		assertEquals(1.0, vars().ZZZ_Bean);
		assertEquals(3, ClientActionStateMachine.comboStage);
		assertTrue(mob.m_21223_() < mob.m_21233_());
	}

	@Test
	void miyabiDepthFiveHitAddsOnePercentTrueDamage() {
		Host host = TestHost.get();
		LivingEntity plain = setUp("Miyabi", 0, 0, 4);
		host.run("key MOUSE_LEFT");
		host.tick(10);
		float plainLoss = plain.m_21233_() - plain.m_21223_();
		// The same first cut at depth 5 also takes 1% of the target's maximum health.
		plain.m_146870_();
		host.run("/IBPlayerSyncDepth @s set 5");
		// Past the combo window, so the next click is the first cut again.
		host.tick(30);
		backToStart();
		host.run("spawn imaginary_branch:tyrfing 0.5 64 2.5 {NoAI:1b}");
		LivingEntity mob = newestTyrfing();
		host.run("key MOUSE_LEFT");
		host.tick(10);
		assertTrue(plainLoss > 0);
		// A cut may also lacerate (10% a hit), whose first tick takes 0.1% of the maximum health.
		assertEquals(plainLoss + 0.01F * mob.m_21233_(), mob.m_21233_() - mob.m_21223_(), 0.0011F * mob.m_21233_());
	}

	@Test
	void miyabiChargedAtDepthSixChainsTheBeanTiers() {
		Host host = TestHost.get();
		LivingEntity mob = setUp("Miyabi", 0, 0, 6);
		setBeans(6);
		host.tick(1);
		// Held for 6 ticks the attack turns into the charged one, which spends all six beans.
		host.run("key MOUSE_LEFT 7");
		assertTrue(ClientActionStateMachine.currentState.startsWith("heavy_"));
		assertEquals(0.0, vars().ZZZ_Bean);
		assertEquals(20.0, vars().Final_Energy);
		// At depth 6 the two- and four-bean throws run first: 3 + 5 slashes before the big cut.
		host.tick(14);
		assertEquals(8, find(MiyabiSlashEntity.class, null).size());
		host.tick(30);
		assertTrue(mob.m_21223_() < mob.m_21233_());
	}

	@Test
	void miyabiBlockParriesTheMobThenCountersAndDodgeClearsFreeze() {
		Host host = TestHost.get();
		LivingEntity mob = setUp("Miyabi", 0, 0, 0);
		assertEquals(0.0F, blockMobAttack(mob));
		assertTrue(vars().fight_back > 0);
		assertEquals(2.0, vars().Final_Energy);
		assertEquals("block_new_success", ClientActionStateMachine.currentState);
		host.run("key MOUSE_LEFT");
		assertEquals("block_fight_back", ClientActionStateMachine.currentState);
		host.tick(30);
		assertTrue(mob.m_21223_() < mob.m_21233_());
		host.tick(80);
		// A dodge breaks the movement freeze and grants immunity.
		host.player.m_7292_(new MobEffectInstance(ImaginaryBranchModMobEffects.MOVEMENT_FREEZE.get(), 100, 1));
		host.run("key X");
		assertTrue(ClientActionStateMachine.currentState.startsWith("dodge"));
		assertFalse(host.player.m_21023_(ImaginaryBranchModMobEffects.MOVEMENT_FREEZE.get()));
		assertEquals(10.0, vars().damage_immunity, 1.0);
		assertTrue(host.player.m_21023_(MobEffects.f_19619_));
	}

	@Test
	void zhaoFinalHitsAndSpendsEnergy() {
		Host host = TestHost.get();
		LivingEntity mob = setUp("Zhao", 100, 0, 0);
		host.run("key R");
		assertEquals("final", ClientActionStateMachine.currentState);
		host.tick(2);
		assertEquals(0.0, vars().Final_Energy);
		assertEquals(6.0, vars().ZZZ_Bean);
		assertTrue(host.player.m_21023_(ImaginaryBranchModMobEffects.MOVEMENT_FREEZE.get()));
		host.tick(70);
		assertTrue(mob.m_21223_() < mob.m_21233_());
	}

	@Test
	void zhaoSkillComboPlacesIceSpike() {
		Host host = TestHost.get();
		LivingEntity mob = setUp("Zhao", 0, 20, 0);
		host.run("key C");
		assertEquals("skill_energy", ClientActionStateMachine.currentState);
		host.tick(2);
		assertEquals(0.0, vars().ZZZ_Energy_Skill);
		assertEquals(10.0, vars().Final_Energy);
		// The spike lands at tick 36 of the four-slash combo.
		host.tick(40);
		assertEquals(1, find(IceSpikeEntity.class, null).size());
		assertTrue(mob.m_21223_() < mob.m_21233_());
	}

	@Test
	void zhaoComboSprintAttackAndChargedRelease() {
		Host host = TestHost.get();
		LivingEntity mob = setUp("Zhao", 0, 0, 0);
		for (int stage = 1; stage <= 5; stage++) {
			host.run("key MOUSE_LEFT");
			assertEquals("attack_" + stage, ClientActionStateMachine.currentState);
			host.tick(25);
		}
		assertEquals(1, ClientActionStateMachine.comboStage);
		assertTrue(mob.m_21223_() < mob.m_21233_());
		// A sprinting attack is the run attack instead, once the fifth stage's lock is over.
		mob.m_146870_();
		host.tick(20);
		backToStart();
		host.run("spawn imaginary_branch:tyrfing 0.5 64 2.5 {NoAI:1b}");
		LivingEntity second = newestTyrfing();
		host.run("key LEFT_CONTROL+W");
		host.run("key W+MOUSE_LEFT");
		host.tick(12);
		assertTrue(second.m_21223_() < second.m_21233_());
		// A charge held to 60 ticks releases by itself and throws three slashes.
		host.tick(60);
		host.run("key MOUSE_LEFT 62");
		assertEquals("heavy_attack_end", ClientActionStateMachine.currentState);
		host.tick(11);
		assertEquals(3, find(MiyabiSlashEntity.class, null).size());
	}

	@Test
	void zhaoBlockParriesAndCounters() {
		Host host = TestHost.get();
		LivingEntity mob = setUp("Zhao", 0, 0, 0);
		// The parried hit costs no health and opens the counter window, where the attack is the counter.
		assertEquals(0.0F, blockMobAttack(mob));
		assertEquals("block_success", ClientActionStateMachine.currentState);
		host.run("key MOUSE_LEFT");
		assertEquals("block_attack", ClientActionStateMachine.currentState);
		host.tick(40);
		assertTrue(mob.m_21223_() < mob.m_21233_());
		host.tick(60);
		dodgeBreaksFreezeWithImmunity();
	}

	@Test
	void aliceFinalHitsAndSpendsEnergy() {
		Host host = TestHost.get();
		LivingEntity mob = setUp("Alice", 100, 0, 0);
		host.run("key R");
		assertEquals("final", ClientActionStateMachine.currentState);
		host.tick(2);
		assertEquals(0.0, vars().Final_Energy);
		assertEquals(6.0, vars().ZZZ_Bean);
		// The burst effect entity comes at once, the thirteen hits from tick 40.
		assertEquals(1, find(AliceCraveFiveEntity.class, null).size());
		host.tick(45);
		assertTrue(mob.m_21223_() < mob.m_21233_());
	}

	@Test
	void aliceSkillThrowsSlashesAndHits() {
		Host host = TestHost.get();
		LivingEntity mob = setUp("Alice", 0, 20, 0);
		host.run("key C");
		assertEquals("skill_energy", ClientActionStateMachine.currentState);
		// Standing still: five slashes and one P slash from tick 3 to 13, one bean.
		host.tick(14);
		assertEquals(0.0, vars().ZZZ_Energy_Skill);
		assertEquals(1.0, vars().ZZZ_Bean);
		assertEquals(5, find(AliceSlashesEntity.class, null).size());
		assertEquals(1, find(AliceSlashesPEntity.class, null).size());
		assertTrue(mob.m_21223_() < mob.m_21233_());
	}

	@Test
	void aliceParryCountersAndDodgeClearsFreeze() {
		Host host = TestHost.get();
		LivingEntity mob = setUp("Alice", 0, 0, 3);
		mob.m_6034_(0.5, 64.0, 1.0);
		assertEquals(0.0F, blockMobAttack(mob));
		assertEquals("parry_success", ClientActionStateMachine.currentState);
		// The parry pushes the player back on its client. The counter's dashes end about 5 blocks back
		// before its cut, which reaches 6 blocks around, and the parry's freeze holds the mob where it
		// stood: the player counters from the start again.
		assertTrue(host.localPlayer.m_20189_() < 0.0, "pushed back to " + host.localPlayer.m_20189_());
		backToStart();
		host.run("key MOUSE_LEFT");
		host.tick(30);
		assertEquals(0.0, vars().fight_back);
		// At depth 3 the counter earns a bean.
		assertEquals(1.0, vars().ZZZ_Bean);
		assertTrue(mob.m_21223_() < mob.m_21233_());
		host.tick(60);
		dodgeBreaksFreezeWithImmunity();
	}

	@Test
	void aliceComboAndChargedSpendBeans() {
		Host host = TestHost.get();
		LivingEntity mob = setUp("Alice", 0, 0, 0);
		for (int stage = 1; stage <= 5; stage++) {
			host.run("key MOUSE_LEFT");
			assertTrue(ClientActionStateMachine.currentState.startsWith("attack_" + stage), ClientActionStateMachine.currentState);
			host.tick(25);
		}
		assertEquals(1, ClientActionStateMachine.comboStage);
		assertTrue(mob.m_21223_() < mob.m_21233_());
		// The charged attack spends two beans and summons its burst at tick 14.
		setBeans(2);
		host.tick(60);
		host.run("key MOUSE_LEFT 7");
		assertEquals(0.0, vars().ZZZ_Bean);
		assertEquals(14.0, vars().damage_immunity, 1.0);
		host.tick(14);
		assertEquals(1, find(AliceCraveFiveEntity.class, null).size());
	}
}
