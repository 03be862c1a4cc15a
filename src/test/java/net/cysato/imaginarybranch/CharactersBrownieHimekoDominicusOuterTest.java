package net.cysato.imaginarybranch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import host.Host;
import net.cysato.imaginarybranch.IB_Outer.Item.IBOuterItem;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.init.ImaginaryBranchModItems;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.playerthings.TokenTransformationManager;
import net.minecraft.client.CameraType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Brownie, Murata Himeko, Dominicus, Leimi and the external characters of IB_Character,
 * driven by keys and the mouse from ClientActionStateMachine to the server's hits on a Tyrfing in
 * front of the player.
 */
class CharactersBrownieHimekoDominicusOuterTest {

	/** Transforms, puts the player at the start facing +Z, sets both energies and spawns a Tyrfing 2 blocks ahead. */
	private static LivingEntity setUp(String character, int finalEnergy, int skillEnergy) {
		Host host = TestHost.get();
		if (!character.equals(vars().Player_Render_Type))
			TestHost.transformTo(character);
		ClientActionStateMachine.resetToDefault();
		ClientActionStateMachine.comboStage = 1;
		host.player.m_6034_(0.5, 64.0, 0.5);
		host.player.m_146922_(0.0F);
		host.localPlayer.m_6034_(0.5, 64.0, 0.5);
		host.localPlayer.m_146922_(0.0F);
		host.run("/IBPlayerFinalEnergy @s set " + finalEnergy);
		host.run("/IBPlayerSkillEnergy @s set " + skillEnergy);
		host.run("/IBPlayerSyncDepth @s set 0");
		// No command sets beans: start from none.
		vars().ZZZ_Bean = 0;
		vars().syncPlayerVariables(host.player);
		host.tick(1);
		host.run("spawn imaginary_branch:tyrfing 0.5 64 2.5 {NoAI:1b}");
		return mob(host);
	}

	private static LivingEntity mob(Host host) {
		LivingEntity found = null;
		for (Entity e : host.overworld.m_8583_())
			if (e instanceof LivingEntity living && e.m_6095_().toString().contains("tyrfing")) found = living;
		return found;
	}

	private static ImaginaryBranchModVariables.PlayerVariables vars() {
		return TestHost.vars(TestHost.get().player);
	}

	@AfterEach
	void cleanUp() {
		Host host = TestHost.get();
		host.tick(200);
		for (Entity e : host.overworld.m_8583_())
			if (e != host.player) e.m_146870_();
		host.player.m_21219_();
		TestHost.transformTo("");
		// Dominicus' final turns the camera to third person and leaves it there; F5 brings it back.
		while (!host.client.f_91066_.m_92176_().m_90612_())
			host.run("key F5");
		// Dominicus sets Animation_Tick and nothing in the mod counts it down (BOSSTick counts down his
		// boss time, locks and input ban, which his test waits out); clear it for the next tests.
		ImaginaryBranchModVariables.PlayerVariables vars = vars();
		vars.Animation_Tick = 0;
		vars.syncPlayerVariables(host.player);
		host.tick(1);
	}

	@Test
	void brownieComboSkillSwitchFinalFlightAndExit() {
		Host host = TestHost.get();
		LivingEntity mob = setUp("BrownieA", 0, 0);
		float before = mob.m_21223_();
		// Form A: the first combo hit charges the skill meter and hits the mob.
		host.run("key MOUSE_LEFT");
		host.tick(8);
		assertEquals(4.0, vars().ZZZ_Energy_Skill);
		assertTrue(mob.m_21223_() < before, "mob took damage: " + mob.m_21223_());
		// C without skill energy switches A to S after 30 ticks.
		host.tick(40);
		host.run("key C");
		host.tick(32);
		assertEquals("BrownieS", vars().Player_Render_Type);
		assertEquals("BrownieS", TestHost.vars(host.localPlayer).Player_Render_Type);
		// R with a full bar enters the final form, which flies; R again leaves it for S at 20 energy less.
		host.tick(40);
		host.run("/IBPlayerFinalEnergy @s set 100");
		host.tick(1);
		host.run("key R");
		host.tick(2);
		assertEquals("BrownieFinal", vars().Player_Render_Type);
		assertTrue(host.player.m_150110_().f_35935_, "flying in the final form");
		host.tick(120);
		double energy = vars().Final_Energy;
		host.run("key R");
		host.tick(2);
		assertEquals("BrownieS", vars().Player_Render_Type);
		assertEquals(Math.max(0, energy - 20), vars().Final_Energy, 1.0);
	}

	@Test
	void brownieDodgeAndDepthThreeRecharge() {
		Host host = TestHost.get();
		setUp("BrownieA", 0, 0);
		host.run("/IBPlayerSyncDepth @s set 3");
		host.tick(1);
		host.run("key X");
		host.tick(1);
		assertTrue(vars().damage_immunity > 0, "dodge gives immunity");
		assertTrue(host.player.m_21023_(MobEffects.f_19609_), "dodge hides the player (f_19609_, invisibility)");
		host.tick(20);
		double energy = vars().Final_Energy;
		host.tick(20);
		assertEquals(energy + 1.0, vars().Final_Energy, "depth 3 recharges the final bar by 1 a second");
	}

	/** Counts the hits on living entities other than the player of the six types Brownie's depth 6 picks from. */
	public static class BonusHitLog {
		private static final List<ResourceKey<DamageType>> BONUS_TYPES = List.of(DamageTypes.f_268468_, DamageTypes.f_268493_,
				DamageTypes.f_268515_, DamageTypes.f_268444_, DamageTypes.f_268450_, DamageTypes.f_268440_);
		int hits;

		@SubscribeEvent
		public void onHurt(LivingHurtEvent event) {
			if (!(event.getEntity() instanceof Player) && BONUS_TYPES.stream().anyMatch(event.getSource()::m_276093_))
				hits++;
		}
	}

	@Test
	void brownieFinalFormDepthPassivesHoldBuffsAndAddBonusHits() {
		Host host = TestHost.get();
		setUp("BrownieA", 100, 0);
		host.run("/IBPlayerSyncDepth @s set 6");
		host.tick(1);
		host.run("key R");
		host.tick(112);
		assertEquals("BrownieFinal", vars().Player_Render_Type);
		// Depth 2: beneficial effects do not run down in the final form.
		host.player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 100, 0));
		BonusHitLog log = new BonusHitLog();
		MinecraftForge.EVENT_BUS.register(log);
		host.run("key MOUSE_LEFT");
		host.tick(30);
		MinecraftForge.EVENT_BUS.unregister(log);
		assertTrue(host.player.m_21124_(MobEffects.f_19600_).m_19557_() >= 99, "strength held");
		// Depth 6: each hit adds a bonus hit of one of six vanilla types.
		assertTrue(log.hits > 0, "bonus hits");
	}

	@Test
	void brownieFormSlotsMergeWhenThePlayerLoads() {
		Host host = TestHost.get();
		CompoundTag saved = host.player.m_20240_(new CompoundTag());
		CompoundTag levels = saved.m_128469_("ForgeCaps").m_128469_("imaginary_branch:player_variables").m_128469_("Character_Level_Map");
		levels.m_128365_("BrownieS", slot(3, 50, 2));
		levels.m_128365_("BrownieFinal", slot(3, 80, 4));
		ServerPlayer loaded = new ServerPlayer(host.server, host.overworld, host.player.m_36316_());
		loaded.m_20258_(saved);
		CompoundTag merged = TestHost.vars(loaded).Character_Level_Map;
		assertEquals(3.0, merged.m_128469_("BrownieA").m_128459_("Level"));
		assertEquals(80.0, merged.m_128469_("BrownieA").m_128459_("XP"));
		assertEquals(4.0, merged.m_128469_("BrownieA").m_128459_("Sync_Depth"));
		assertTrue(!merged.m_128441_("BrownieS") && !merged.m_128441_("BrownieFinal"));
	}

	private static CompoundTag slot(double level, double xp, double depth) {
		CompoundTag tag = new CompoundTag();
		tag.m_128347_("Level", level);
		tag.m_128347_("XP", xp);
		tag.m_128347_("Sync_Depth", depth);
		return tag;
	}

	@Test
	void murataHimekoComboSkillChargedAndFinal() {
		Host host = TestHost.get();
		LivingEntity mob = setUp("MurataHimeko", 0, 0);
		// First combo hit: 1 + 2 skill energy (the hit request adds 2), damage after 4 ticks.
		host.run("key MOUSE_LEFT");
		host.tick(6);
		assertEquals(3.0, vars().ZZZ_Energy_Skill);
		assertTrue(mob.m_21223_() < mob.m_21233_(), "combo hit the mob: " + mob.m_21223_());
		// C with 20 skill energy: costs 20, gives 10 final energy and 2 beans.
		host.tick(40);
		host.run("/IBPlayerSkillEnergy @s set 20");
		host.tick(1);
		host.run("key C");
		host.tick(2);
		assertEquals(0.0, vars().ZZZ_Energy_Skill);
		assertEquals(2.0, vars().ZZZ_Bean);
		// Holding the attack 6 ticks spends the 2 beans on the charged attack (+20 final energy).
		host.tick(60);
		double finalEnergy = vars().Final_Energy;
		host.run("key MOUSE_LEFT 8");
		host.tick(2);
		assertEquals(0.0, vars().ZZZ_Bean);
		assertTrue(vars().Final_Energy >= finalEnergy + 20, "charged attack energy: " + vars().Final_Energy);
		// R with a full bar: the final spends 100, gives 3 beans and immunity, and hits the mob.
		host.tick(100);
		host.run("/IBPlayerFinalEnergy @s set 100");
		host.tick(1);
		float beforeFinal = mob.m_21223_();
		host.run("key R");
		host.tick(2);
		assertEquals(0.0, vars().Final_Energy);
		assertEquals(3.0, vars().ZZZ_Bean);
		host.tick(50);
		assertTrue(mob.m_21223_() < beforeFinal, "final hit the mob: " + mob.m_21223_());
	}

	@Test
	void dominicusSpawnsWithBossTimeAndLocksThenFinalHits() {
		Host host = TestHost.get();
		// Dominicus spawns only when chosen from human form.
		TestHost.transformTo("");
		TestHost.transformTo("Dominicus");
		assertEquals("Dominicus", vars().Player_Render_Type);
		assertTrue(vars().BOSS_TIME > 1600, "boss time: " + vars().BOSS_TIME);
		assertTrue(vars().WASD_BAN > 1600 && vars().damage_immunity > 1600, "input ban and immunity");
		host.player.m_6034_(0.5, 64.0, 0.5);
		host.player.m_146922_(0.0F);
		host.run("/IBPlayerFinalEnergy @s set 100");
		host.run("spawn imaginary_branch:tyrfing 0.5 64 6.5 {NoAI:1b}");
		LivingEntity mob = mob(host);
		// The spawn animation lock refuses the final.
		host.run("key R");
		host.tick(2);
		assertEquals(100.0, vars().Final_Energy);
		// Once the spawn animation's 80 ticks have passed, R starts the final.
		host.tick(80);
		float before = mob.m_21223_();
		host.run("key R");
		host.tick(2);
		assertEquals(0.0, vars().Final_Energy);
		assertEquals("final_1_new", vars().anime_state);
		host.tick(20);
		assertTrue(mob.m_21223_() < before, "final hit the mob: " + mob.m_21223_());
		// The input ban runs out after the player reverts to human.
		TestHost.transformTo("");
		host.tick(1680);
		assertEquals(0.0, TestHost.vars(host.localPlayer).WASD_BAN);
		assertEquals(0.0, vars().Animation_Protect_Tick);
	}

	@Test
	void leimiTokenTransformsAndTheDispatcherDrawsLeimi() throws InterruptedException {
		Host host = TestHost.get();
		// The avatar wheel reads the character id from the token in the memory slot.
		String id = TokenTransformationManager.getTargetIdFromItem(new ItemStack(ImaginaryBranchModItems.LEIMI_TOKEN.get()));
		assertEquals("Leimi", id);
		TestHost.transformTo(id);
		assertEquals("Leimi", TestHost.vars(host.localPlayer).Player_Render_Type);
		// Rendering the player is taken over by the Leimi model: the frame's RenderPlayerEvent ends cancelled.
		List<Boolean> vanillaRenderCancelled = new ArrayList<>();
		Consumer<RenderPlayerEvent.Pre> watch = event -> {
			if (event.getEntity() == host.localPlayer) vanillaRenderCancelled.add(event.isCanceled());
		};
		// F5 turns the camera to third person, where the player's own character is drawn, by the mod's
		// character renderer; two more presses bring it back to first person.
		MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, RenderPlayerEvent.Pre.class, watch);
		host.run("key F5");
		MinecraftForge.EVENT_BUS.unregister(watch);
		assertEquals(List.of(true), vanillaRenderCancelled);
		assertEquals(CameraType.THIRD_PERSON_BACK, host.client.f_91066_.m_92176_());
		assertTrue(!TestHost.renderCounts().isEmpty(), "the character renderer drew");
		host.run("key F5");
		assertEquals(CameraType.THIRD_PERSON_FRONT, host.client.f_91066_.m_92176_());
		host.run("key F5");
		assertEquals(CameraType.FIRST_PERSON, host.client.f_91066_.m_92176_());
		// A Leimi of another client, drawn and gone, is not held by the renderer's cache.
		assertTrue(TestHost.passerByCollected("Leimi"));
	}

	/**
	 * Writes a small external character into <game dir>/IB_Character before the game starts, as a
	 * player adds one: the repositories scan the folder on first use and keep what they found.
	 */
	@BeforeAll
	static void writeOuterCharacter() throws IOException {
		Path dir = TestHost.gameDir().resolve("IB_Character").resolve("test_hero");
		TestHost.write(dir.resolve("BASICS.json"), "{'ID':'TestHero','ui_type':'sr','health_growth':2.0,"
				+ "'lang':{'en_us.item':'Test Hero Memory','en_us.name':'Test Hero'}}");
		TestHost.write(dir.resolve("renderer/hero.geo.json"), TestHost.TWO_BONE_MODEL);
		TestHost.write(dir.resolve("renderer/hero.animation.json"), "{}");
		TestHost.write(dir.resolve("renderer/hero.png"), "");
		TestHost.write(dir.resolve("sounds/hero_hit.ogg"), "");
		// A file name with capitals is no resource path: its sound is left out, with no crash.
		TestHost.write(dir.resolve("sounds/Hero_Shout.ogg"), "");
		TestHost.write(dir.resolve("behavior/attack/combo.json"), "{'max_combo':2,'combo1':{'animation':'hero_attack_1','duration':10,"
				+ "'protect_duration':5,'skill_charge':5,'final_charge':3,'damage':{'a':[2,2.0,1.0,4.0,0.0,4.0,true]},'sound':'hero_hit','sounds':[0,'Hero_Shout']}}");
		TestHost.write(dir.resolve("behavior/attack/skill.json"), "{'energy_cost':20,"
				+ "'energy':{'skill':{'animation':'hero_skill','duration':10,'protect_duration':5,'cooldown':40}},"
				+ "'no_energy':{'skill':{'animation':'hero_skill_weak','duration':10,'protect_duration':5,'skill_charge':7}}}");
		TestHost.write(dir.resolve("behavior/attack/final.json"), "{'animation':'hero_final','duration':20,'protect_duration':10,"
				+ "'movement_ban':15,'damage':{'a':[3,2.0,1.0,10.0,0.0,4.0,true]}}");
		TestHost.write(dir.resolve("behavior/attack/parry_attack.json"), "{'animation':'hero_counter','duration':10,'protect_duration':5,"
				+ "'final_charge':9,'damage':{'a':[2,2.0,1.0,5.0,0.0,4.0,true]}}");
		TestHost.write(dir.resolve("behavior/no_attack/dodge.json"), "{'dodge_front':{'animation':'hero_dodge','duration':6,'protect_duration':6,"
				+ "'priority':3,'skill_charge':2}}");
		TestHost.write(dir.resolve("behavior/no_attack/parry.json"), "{'animation':'hero_block','duration':10,'protect_duration':10,"
				+ "'priority':3,'parry_tick':10}");
	}

	@Test
	void outerCharacterFromFilesComboSkillHudAndAttributes() throws IOException, InterruptedException {
		Host host = TestHost.get();
		// The ib_character item names its character in NBT; worn in memory slot 0, the top wedge of the avatar wheel chooses it.
		host.run("equip memory imaginary_branch:ib_character{" + IBOuterItem.NBT_ID + ":\"TestHero\"} 0");
		ItemStack token = CuriosApi.getCuriosInventory(host.player).resolve().orElseThrow().getStacksHandler("memory").orElseThrow()
				.getStacks().getStackInSlot(0);
		assertEquals("Test Hero Memory", token.m_41786_().getString());
		host.run("key K");
		host.run("click 427 160");
		host.tick(1);
		assertEquals("TestHero", vars().Player_Render_Type);
		LivingEntity mob = setUp("TestHero", 0, 0);
		assertEquals(CharacterRegistry.HudStyle.SR, CharacterRegistry.hudStyleOf(vars().Player_Render_Type));
		assertEquals(28.0, host.player.m_21233_(), 0.01, "health_growth 2 doubles the level-1 bonus of 4");
		// Combo step 1 from combo.json: its animation, sound, charges and hit.
		host.run("key MOUSE_LEFT");
		assertEquals("hero_attack_1", ClientActionStateMachine.currentState);
		assertTrue(host.client.m_91106_().playedSounds.contains(new ResourceLocation("ib_outer", "hero_hit")));
		// The client resources serve the folder's sound and model to the sound and model loaders.
		assertTrue(host.client.m_91098_().m_213713_(new ResourceLocation("ib_outer", "sounds/hero_hit.ogg")).isPresent());
		assertTrue(host.client.m_91098_().m_213713_(new ResourceLocation("imaginary_branch", "geo/ib_outer_testhero.geo.json")).isPresent());
		host.tick(4);
		assertEquals(5.0, vars().ZZZ_Energy_Skill);
		assertEquals(3.0, vars().Final_Energy);
		assertTrue(mob.m_21223_() < mob.m_21233_(), "combo hit the mob: " + mob.m_21223_());
		// Skill without energy charges 7; with 20 it spends them and puts the skill on cooldown.
		host.tick(20);
		host.run("key C");
		host.tick(2);
		assertEquals(12.0, vars().ZZZ_Energy_Skill);
		host.tick(20);
		host.run("/IBPlayerSkillEnergy @s set 20");
		host.tick(1);
		host.run("key C");
		host.tick(2);
		assertEquals(0.0, vars().ZZZ_Energy_Skill);
		assertTrue(host.player.m_21023_(ImaginaryBranchModMobEffects.SKILL_COOLDOWN.get()));
		// In third person (F5) the character renderer draws the model's bones; without Sodium, the normal way.
		host.run("key F5");
		String counts = TestHost.renderCounts();
		assertTrue(TestHost.renderCount(counts, "fallback") > 0 && TestHost.renderCount(counts, "sodium") == 0, counts);
		host.run("key F5");
		host.run("key F5");
		assertTrue(TestHost.passerByCollected("TestHero"));
	}

	@Test
	void outerCharacterFinalDodgeParryAndCounter() throws IOException {
		Host host = TestHost.get();
		LivingEntity mob = setUp("TestHero", 100, 0);
		// Final from final.json: costs 100, bans movement, hits.
		host.run("key R");
		assertEquals("hero_final", ClientActionStateMachine.currentState);
		host.tick(5);
		assertEquals(0.0, vars().Final_Energy);
		assertTrue(vars().WASD_BAN > 0, "movement_ban");
		assertTrue(mob.m_21223_() < mob.m_21233_(), "final hit the mob: " + mob.m_21223_());
		host.tick(30);
		// Dodge from dodge.json: charge, immunity and the dodge cooldown.
		host.run("key X");
		host.tick(1);
		assertEquals(2.0, vars().ZZZ_Energy_Skill);
		assertTrue(host.player.m_21023_(ImaginaryBranchModMobEffects.DODGE_COOLDOWN.get()));
		// Parry from parry.json opens the window; the mob's hit is parried and opens the counter.
		host.tick(20);
		host.player.m_6034_(0.5, 64.0, 0.5);
		host.localPlayer.m_6034_(0.5, 64.0, 0.5);
		host.run("key T");
		host.tick(1);
		assertTrue(!host.player.m_6469_(host.player.m_269291_().m_269333_(mob), 4.0F), "the hit is parried");
		assertEquals(40.0, vars().fight_back, 2.0);
		// An attack during fight_back is the counter from parry_attack.json.
		host.tick(1);
		float before = mob.m_21223_();
		host.run("key MOUSE_LEFT");
		assertEquals("hero_counter", ClientActionStateMachine.currentState);
		host.tick(4);
		assertEquals(9.0, vars().Final_Energy);
		assertEquals(0.0, vars().fight_back);
		assertTrue(mob.m_21223_() < before, "counter hit the mob: " + mob.m_21223_());
	}
}
