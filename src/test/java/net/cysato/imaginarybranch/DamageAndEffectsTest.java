package net.cysato.imaginarybranch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import host.Host;
import net.cysato.imaginarybranch.api.ForcedEffectClear;
import net.cysato.imaginarybranch.damagenumber.DamageNumberConfig;
import net.cysato.imaginarybranch.damagenumber.client.ClientDamageNumberData;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.cysato.imaginarybranch.playerthings.damagepack.GlobalPercentageDamage;
import net.cysato.imaginarybranch.playerthings.shield.CustomShieldManager;
import net.cysato.imaginarybranch.pvp.PvpCombatRules;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import host.LocalConnection;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The damage rules and their side effects, the mod's effects and their handlers, and the
 * damage numbers a transformed player's hits send to the client.
 */
class DamageAndEffectsTest {
	private final List<String> crossed = new ArrayList<>();

	/** Puts the player at the start facing +Z and spawns a Tyrfing (40 health) at x, 2 blocks ahead. */
	private static LivingEntity spawnTyrfing(Host host, double x) {
		host.player.m_6034_(0.5, 64.0, 0.5);
		host.player.m_146922_(0.0F);
		host.run("spawn imaginary_branch:tyrfing " + x + " 64 2.5 {NoAI:1b}");
		LivingEntity found = null;
		for (Entity e : host.overworld.m_8583_())
			if (e instanceof LivingEntity l && e.m_6095_().toString().contains("tyrfing")) found = l;
		return found;
	}

	/** Records the messages that cross between client and server, as the host prints them. */
	private void watchNetwork() {
		LocalConnection.setMonitor(line -> {
			crossed.add(line);
			System.out.println(line);
		});
	}

	private static MobEffectInstance effect(LivingEntity entity, MobEffect effect) {
		return entity.m_21124_(effect);
	}

	@AfterEach
	void cleanUp() {
		Host host = TestHost.get();
		LocalConnection.setMonitor(System.out::println);
		while (host.client.f_91080_ != null) host.client.m_91152_(null);
		if (DamageNumberConfig.enabled) DamageNumberConfig.setEnabled(false);
		host.run("/team leave @s");
		for (Entity e : host.overworld.m_8583_())
			if (e != host.player) e.m_146870_();
		ForcedEffectClear.execute(host.player::m_21219_);
		TestHost.vars(host.player).damage_immunity = 0;
		TestHost.vars(host.player).Custom_Shield = 0;
		host.player.m_21153_(host.player.m_21233_());
		TestHost.transformTo("");
	}

	/** An Anbi impact hit wears a mob's toughness to zero: break packet, health loss, paralysis and vulnerable. */
	@Test
	void impactHitBreaksToughness() {
		Host host = TestHost.get();
		TestHost.transformTo("Anbi");
		LivingEntity mob = spawnTyrfing(host, 0.5);
		watchNetwork();
		DamageExecutor.execute(host.player, 2.0, 0.0, ImaginaryBranchDamageTypes.IMPACT, 2.0, 4.0, 10.0, true);
		host.tick(1);

		assertTrue(crossed.stream().anyMatch(line -> line.startsWith("[net] S->C S2CToughnessBreakPacket")), crossed.toString());
		// 10 damage (times Anbi's multiplier) and the break's 10% of max health.
		assertTrue(mob.m_21223_() <= 40.0F - 10.0F - 4.0F, "health " + mob.m_21223_());
		assertNotNull(effect(mob, ImaginaryBranchModMobEffects.PARALYSIS.get()));
		assertEquals(49, effect(mob, ImaginaryBranchModMobEffects.VULNERABLE.get()).m_19564_());
	}

	/**
	 * Cut hits lacerate (10% a hit), pierce hits bleed or break armor (5% a hit each). Hits go on until
	 * the statuses come, within 400 and 800 (all missing: 0.9^400 or 0.95^800, about 2e-18), healing the
	 * mob so that it lives.
	 */
	@Test
	void cutAndPierceHitsAddTheirStatuses() {
		Host host = TestHost.get();
		TestHost.transformTo("Miyabi");
		LivingEntity mob = spawnTyrfing(host, 0.5);
		for (int i = 0; i < 400 && !mob.m_21023_(ImaginaryBranchModMobEffects.LACERATION.get()); i++) {
			mob.m_21153_(mob.m_21233_());
			DamageExecutor.execute(host.player, 2.0, 0.0, ImaginaryBranchDamageTypes.CUT, 2.0, 4.0, 0.05, true);
		}
		assertNotNull(effect(mob, ImaginaryBranchModMobEffects.LACERATION.get()));
		for (int i = 0; i < 800 && !(mob.m_21023_(ImaginaryBranchModMobEffects.BLEEDING.get()) && mob.m_21023_(ImaginaryBranchModMobEffects.ARMOR_BROKEN.get())); i++) {
			mob.m_21153_(mob.m_21233_());
			DamageExecutor.execute(host.player, 2.0, 0.0, ImaginaryBranchDamageTypes.PIERCE, 2.0, 4.0, 0.05, true);
		}
		assertNotNull(effect(mob, ImaginaryBranchModMobEffects.BLEEDING.get()));
		assertNotNull(effect(mob, ImaginaryBranchModMobEffects.ARMOR_BROKEN.get()));
	}

	/** Armor broken, given by /effect, takes the armor's points away, so that a mob's hit lands in full. */
	@Test
	void armorBrokenTakesTheArmorAway() {
		Host host = TestHost.get();
		TestHost.transformTo("");
		LivingEntity mob = spawnTyrfing(host, 0.5);
		var armor = host.player.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22284_);
		armor.m_22100_(10.0);
		host.run("/effect give @s imaginary_branch:armor_broken 10 9");
		host.player.m_21153_(host.player.m_21233_());
		host.player.f_19802_ = 0;
		((net.minecraft.world.entity.Mob) mob).m_7327_(host.player);
		float taken = host.player.m_21233_() - host.player.m_21223_();
		host.run("/effect clear @s");
		armor.m_22100_(0.0);
		// The mob's 4 damage against 10 armor points, all 10 broken: all 4.
		assertEquals(4.0F, taken, 0.01F);
	}

	/** Vanilla invincibility frames stop a second hit unless the move breaks them. */
	@Test
	void secondHitNeedsBrokenInvincibility() {
		Host host = TestHost.get();
		TestHost.transformTo("Miyabi");
		LivingEntity mob = spawnTyrfing(host, 0.5);
		DamageExecutor.execute(host.player, 2.0, 0.0, ImaginaryBranchDamageTypes.IB_NORMAL, 2.0, 4.0, 5.0, false);
		float afterFirst = mob.m_21223_();
		DamageExecutor.execute(host.player, 2.0, 0.0, ImaginaryBranchDamageTypes.IB_NORMAL, 2.0, 4.0, 5.0, false);
		assertEquals(afterFirst, mob.m_21223_());
		DamageExecutor.execute(host.player, 2.0, 0.0, ImaginaryBranchDamageTypes.IB_NORMAL, 2.0, 4.0, 5.0, true);
		assertEquals(40.0F - 2 * (40.0F - afterFirst), mob.m_21223_(), 0.001F);
	}

	/** Teammates take no damage, the mod's immunity cancels hits, a custom shield absorbs first. */
	@Test
	void teamImmunityAndShieldStopDamage() {
		Host host = TestHost.get();
		LivingEntity mob = spawnTyrfing(host, 0.5);
		host.run("/team add jf_allies");
		host.run("/team join jf_allies @e");
		DamageExecutor.execute(host.player, 2.0, 0.0, ImaginaryBranchDamageTypes.IB_NORMAL, 2.0, 4.0, 5.0, true);
		mob.m_6469_(ImaginaryBranchDamageTypes.source(host.overworld, ImaginaryBranchDamageTypes.CUT, host.player, host.player), 5.0F);
		assertEquals(40.0F, mob.m_21223_());
		host.run("/team leave @s");

		TestHost.vars(host.player).damage_immunity = 10;
		assertFalse(host.player.m_6469_(host.player.m_269291_().m_269333_(mob), 5.0F));
		TestHost.vars(host.player).damage_immunity = 0;
		host.player.m_21153_(20.0F);
		host.player.m_7911_(0.0F);
		CustomShieldManager.addShield(host.player, 3.0);
		host.player.m_6469_(host.player.m_269291_().m_269333_(mob), 5.0F);
		assertEquals(0.0, TestHost.vars(host.player).Custom_Shield);
		assertEquals(18.0F, host.player.m_21223_(), 0.001F);
	}

	/** Between players a hit is scaled by the attacker's character, percent damage is capped, shields are capped and heals scaled. */
	@Test
	void pvpHitsAreScaledAndPercentDamageCapped() {
		Host host = TestHost.get();
		TestHost.transformTo("Miyabi");
		LivingEntity mob = spawnTyrfing(host, 1.5);
		ServerPlayer rival = host.join("Rival", new Vec3(-0.5, 64.0, 2.5));
		DamageExecutor.execute(host.player, 2.0, 0.0, ImaginaryBranchDamageTypes.IB_NORMAL, 2.0, 4.0, 10.0, true);
		float mobLoss = 40.0F - mob.m_21223_();
		float rivalLoss = 20.0F - rival.m_21223_();
		// Miyabi's PvP multiplier is 0.7; both players are level 1 at depth 0.
		assertEquals(mobLoss * 0.7F, rivalLoss, 0.1F);
		assertTrue(PvpCombatRules.isInRecentPvpCombat(rival));

		rival.m_21153_(20.0F);
		GlobalPercentageDamage.execute(host.overworld, host.player, -0.5, 64.0, 2.5, 1.0, 4.0, 50.0, 50.0);
		// At most 3% normal (scaled again) and 1.5% true damage of 20.
		assertEquals(0.6F * rivalLoss / mobLoss + 0.3F, 20.0F - rival.m_21223_(), 0.01F);

		// Still in PvP combat, March 7th's shield on herself is capped at 12% of her maximum health.
		TestHost.transformTo("March7th");
		host.run("/IBPlayerLevel @s set 100");
		host.run("key C");
		host.tick(5);
		assertEquals(host.player.m_21233_() * 0.12, CustomShieldManager.getShield(host.player), 1.0E-4);

		// Heals are scaled by 0.4: aether Zhao's on a hit (2 plus 2% of max health at depth 0), Bailu's
		// skill (4 plus 10% of max health).
		TestHost.transformTo("Zhao");
		host.run("/effect give @s imaginary_branch:aether_zhao 10");
		host.player.m_21153_(1.0F);
		mob.m_6469_(host.player.m_269291_().m_268998_(ImaginaryBranchDamageTypes.IB_NORMAL, host.player), 1.0F);
		assertEquals(1.0F + 0.4F * (2.0F + host.player.m_21233_() * 0.02F), host.player.m_21223_(), 0.001F);
		TestHost.transformTo("Bailu");
		host.run("/effect clear @s imaginary_branch:skill_cooldown");
		host.player.m_21153_(1.0F);
		host.run("key C");
		for (int i = 0; i < 100 && host.player.m_21223_() == 1.0F; i++) host.tick(1);
		assertEquals(1.0F + 0.4F * (4.0F + host.player.m_21233_() * 0.1F), host.player.m_21223_(), 0.001F);
	}

	/** Uncleansable effects survive removal and clearing; a forced clear removes them. */
	@Test
	void uncleansableEffectsNeedForcedClear() {
		Host host = TestHost.get();
		MobEffect aether = ImaginaryBranchModMobEffects.AETHER_ZHAO.get();
		MobEffect antiHeal = ImaginaryBranchModMobEffects.ANTI_HEAL.get();
		host.player.m_7292_(new MobEffectInstance(aether, 200, 5));
		host.player.m_7292_(new MobEffectInstance(antiHeal, 200, 4));
		assertFalse(host.player.m_21195_(aether));
		host.player.m_21219_();
		assertTrue(host.player.m_21023_(aether));
		assertFalse(host.player.m_21023_(antiHeal));
		ForcedEffectClear.execute(() -> host.player.m_21195_(aether));
		assertFalse(host.player.m_21023_(aether));
	}

	/** Anti-heal cuts heals by 10% a level, vulnerable raises damage by 1% a level. */
	@Test
	void antiHealAndVulnerableScaleHealthChanges() {
		Host host = TestHost.get();
		LivingEntity mob = spawnTyrfing(host, 0.5);
		mob.m_21153_(20.0F);
		mob.m_7292_(new MobEffectInstance(ImaginaryBranchModMobEffects.ANTI_HEAL.get(), 200, 4));
		mob.m_5634_(4.0F);
		assertEquals(22.0F, mob.m_21223_(), 0.001F);
		mob.m_7292_(new MobEffectInstance(ImaginaryBranchModMobEffects.VULNERABLE.get(), 200, 49));
		mob.m_6469_(ImaginaryBranchDamageTypes.source(host.overworld, ImaginaryBranchDamageTypes.IB_NORMAL), 4.0F);
		assertEquals(16.0F, mob.m_21223_(), 0.001F);
	}

	/** Bleeding hurts every second by level; an endless laceration hurts by max health every second. */
	@Test
	void bleedingAndLacerationHurtOverTime() {
		Host host = TestHost.get();
		LivingEntity bleeding = spawnTyrfing(host, 0.5);
		LivingEntity lacerated = spawnTyrfing(host, 3.5);
		bleeding.m_7292_(new MobEffectInstance(ImaginaryBranchModMobEffects.BLEEDING.get(), 100, 3));
		lacerated.m_7292_(new MobEffectInstance(ImaginaryBranchModMobEffects.LACERATION.get(), -1, 99));
		host.tick(40);
		// Two seconds: 2 x 2.0 bleeding, and 2 x (40 x 100 x 0.1%) laceration.
		assertEquals(36.0F, bleeding.m_21223_(), 0.001F);
		assertEquals(32.0F, lacerated.m_21223_(), 0.001F);
	}

	/** Shengxi spends itself to cancel a death, leaving 1 health, near death and immunity. */
	@Test
	void shengxiTurnsDeathIntoNearDeath() {
		Host host = TestHost.get();
		LivingEntity mob = spawnTyrfing(host, 0.5);
		host.player.m_7292_(new MobEffectInstance(ImaginaryBranchModMobEffects.SHENGXI.get(), 200, 1));
		host.player.m_6469_(host.player.m_269291_().m_269333_(mob), 100.0F);
		assertTrue(host.player.m_6084_());
		assertEquals(1.0F, host.player.m_21223_());
		assertFalse(host.player.m_21023_(ImaginaryBranchModMobEffects.SHENGXI.get()));
		assertEquals(79, effect(host.player, ImaginaryBranchModMobEffects.NEAR_DEATH.get()).m_19564_());
		assertTrue(host.localPlayer.m_21023_(ImaginaryBranchModMobEffects.NEAR_DEATH.get()));
		host.tick(1);
		assertEquals(10.0, TestHost.vars(host.player).damage_immunity);
		ForcedEffectClear.execute(() -> host.player.m_21195_(ImaginaryBranchModMobEffects.NEAR_DEATH.get()));
	}

	/**
	 * With the overlay switched on (as the guide screen's toggle does, ClientTest), a transformed
	 * player's hit reaches the client's numbers; switched off in the guide screen, they go.
	 */
	@Test
	void transformedHitsSendDamageNumbers() {
		Host host = TestHost.get();
		TestHost.transformTo("Miyabi");
		LivingEntity mob = spawnTyrfing(host, 0.5);
		DamageNumberConfig.setEnabled(true);
		DamageExecutor.execute(host.player, 2.0, 0.0, ImaginaryBranchDamageTypes.IB_NORMAL, 2.0, 4.0, 5.0, true);
		host.tick(1);
		assertTrue(ClientDamageNumberData.showing());
		assertEquals(1, ClientDamageNumberData.combo());
		assertEquals(40.0F - mob.m_21223_(), ClientDamageNumberData.totalAmount(), 0.001F);

		host.run("key ESCAPE");
		host.run("click 30 30");
		host.run("click 350 287");
		assertFalse(DamageNumberConfig.enabled);
		host.tick(1);
		assertFalse(ClientDamageNumberData.showing());
	}

	/** A Zhao with full beans dropping under 80% gains aether zhao, whose hits then heal her. */
	@Test
	void aetherZhaoStartsOnHeavyHitAndHealsOnAttack() {
		Host host = TestHost.get();
		TestHost.transformTo("Zhao");
		LivingEntity mob = spawnTyrfing(host, 0.5);
		TestHost.vars(host.player).damage_immunity = 0;
		TestHost.vars(host.player).ZZZ_Bean = 6;
		host.player.m_21153_(host.player.m_21233_());
		host.player.m_6469_(host.player.m_269291_().m_269333_(mob), host.player.m_21233_() * 0.3F);
		assertEquals(200, effect(host.player, ImaginaryBranchModMobEffects.AETHER_ZHAO.get()).m_19557_());
		assertEquals(0.0, TestHost.vars(host.player).ZZZ_Bean);
		float before = host.player.m_21223_();
		DamageExecutor.execute(host.player, 2.0, 0.0, ImaginaryBranchDamageTypes.IB_NORMAL, 2.0, 4.0, 5.0, true);
		// Depth 0: 2 plus 2% of max health.
		assertEquals(before + 2.0F + host.player.m_21233_() * 0.02F, host.player.m_21223_(), 0.001F);
	}

	/** Movement freeze holds the player still while an animation protects them. */
	@Test
	void movementFreezeHoldsPlayerDuringAnimation() {
		// The player moves on its client, where the synced effect and variables hold it still.
		Host host = TestHost.get();
		host.localPlayer.m_6034_(0.5, 64.0, 0.5);
		host.player.m_7292_(new MobEffectInstance(ImaginaryBranchModMobEffects.MOVEMENT_FREEZE.get(), 20, 1));
		TestHost.vars(host.player).Animation_Protect_Tick = 5;
		TestHost.vars(host.player).syncPlayerVariables(host.player);
		host.localPlayer.m_20256_(new Vec3(0.5, 0.0, 0.0));
		host.tick(1);
		assertEquals(0.5, host.localPlayer.m_20185_(), 0.001);
		TestHost.vars(host.player).Animation_Protect_Tick = 0;
		TestHost.vars(host.player).syncPlayerVariables(host.player);
		host.localPlayer.m_20256_(new Vec3(0.5, 0.0, 0.0));
		host.tick(1);
		assertEquals(1.0, host.localPlayer.m_20185_(), 0.001);
	}

}
