/*
 * Drives the mod's items, curios and blocks through the shared TestHost by issuing console lines
 * such as use, equip, useon, key and click. It then checks the server player, the client player,
 * both levels and the network lines captured by the connection monitor. Every test runs against
 * the same host and world, so each one puts back what it changed, mostly in finally blocks: time
 * of day, curio slots, effects, placed blocks, a game rule and the monitor. The gacha config is
 * written once before any test. The radio test serves its stream from a loopback HTTP server
 * started inside the test.
 */
package net.cysato.imaginarybranch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

import host.Host;
import net.cysato.imaginarybranch.block.HorizontalFacingShapeBlock;
import net.cysato.imaginarybranch.blockentity.CantaloupeFruitBlockEntity;
import net.cysato.imaginarybranch.blockentity.CantaloupeStemBlockEntity;
import net.cysato.imaginarybranch.blockentity.RadioBlockEntity;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.client.action.ClientActionStateMachine;
import net.cysato.imaginarybranch.client.gui.Ticket_0_HUD;
import net.cysato.imaginarybranch.client.radio.ClientRadioAudioManager;
import net.cysato.imaginarybranch.client.screen.RadioScreen;
import net.cysato.imaginarybranch.event.FreezeEvent;
import net.cysato.imaginarybranch.init.ImaginaryBranchModBlocks;
import net.cysato.imaginarybranch.init.ImaginaryBranchModItems;
import net.cysato.imaginarybranch.item.GachaConfig;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.ForgeMod;
import host.LocalConnection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * The mod's items and blocks, used by the player as in the game.
 */
class ItemsAndBlocksTest {

	/**
	 * The gacha config as a player leaves it before starting the game: only the resonance crystal keeps a weight
	 * (the gold ingot's -3 is out of its range, which corrects it to 0).
	 */
	@BeforeAll
	static void writeGachaConfig() throws IOException {
		// The TOML table header comes first so that every weight key appended below lands in the
		// gacha.ticket_0 section.
		StringBuilder config = new StringBuilder("[gacha.ticket_0]\n");
		// Each of the ten other rewards gets a weight line: "diamond_weight = 0" and the like,
		// except gold_ingot, which becomes "gold_ingot_weight = -3".
		for (String reward : new String[]{"diamond", "gold_ingot", "iron_ingot", "reminiscence_prism", "miyabi_token",
				"zhao_token", "bailu_token", "brownie_token", "hutao_token", "march7th_token"})
			config.append(reward).append(reward.equals("gold_ingot") ? "_weight = -3\n" : "_weight = 0\n");
		// This is the one positive weight, so the weighted draw has a single possible outcome and
		// the gacha test can assert exact item counts.
		config.append("resonance_crystal_weight = 7\n");
		// The path is resolved against TestHost.gameDir(). createDirectories makes the config
		// folder when it is missing, and writeString replaces any file left by an earlier run.
		Path file = TestHost.gameDir().resolve("config/imaginary_branch-gacha.toml");
		Files.createDirectories(file.getParent());
		Files.writeString(file, config);
	}

	/**
	 * Sums m_41613_ over every stack in the player's f_35974_ list whose m_41720_ is the given
	 * item, so copies split across several slots count together; with no match the result is 0.
	 */
	private static int count(Player player, Item item) {
		int n = 0;
		for (ItemStack stack : player.m_150109_().f_35974_)
			if (stack.m_41720_() == item) n += stack.m_41613_();
		return n;
	}

	/** Empties the first slot of that Curios type on both sides, as taking the curio off does. */
	private static void unequip(String slot) {
		Host host = TestHost.get();
		// host.player and then host.localPlayer get ItemStack.f_41583_ at slot index 0, so the
		// next test starts with that slot empty on both.
		CuriosApi.equipCurio(host.player, slot, 0, ItemStack.f_41583_);
		CuriosApi.equipCurio(host.localPlayer, slot, 0, ItemStack.f_41583_);
	}

	@Test
	void gachaTicketDrawsByConfiguredWeightAndShowsResult() {
		Host host = TestHost.get();
		// Only the resonance crystal keeps a weight in the gacha config, so every pull must give it.
		Item crystal = ImaginaryBranchModItems.RESONANCE_CRYSTAL.get();
		// Counting from the current total keeps the assertions valid when earlier tests have
		// already left crystals in the inventory.
		int before = count(host.player, crystal);
		host.run("use imaginary_branch:ticket_0");
		host.tick(1);
		assertEquals(before + 1, count(host.player, crystal));
		assertTrue(host.player.m_21205_().m_41619_(), "the ticket is used up");
		// After the draw the open screen is a Ticket_0_HUD; m_91152_(null) closes it before the
		// next use.
		assertTrue(host.client.f_91080_ instanceof Ticket_0_HUD);
		host.client.m_91152_(null);
		// A stack of ten is the ten-pull: ten rewards for the ten tickets.
		host.run("use imaginary_branch:ticket_0 10");
		host.tick(1);
		// The single pull added 1 and the ten-pull adds 10, so the running total is before + 11.
		assertEquals(before + 11, count(host.player, crystal));
		assertTrue(host.player.m_21205_().m_41619_(), "the ten tickets are used up");
		host.client.m_91152_(null);
		// The -3 written for gold_ingot reads back through GachaConfig.getWeight as 0, the
		// corrected value; 30 is passed as the second argument.
		assertEquals(0, GachaConfig.getWeight("gold_ingot", 30));
	}

	@Test
	void reminiscencePrismGivesXpOnlyWhileTransformed() {
		Host host = TestHost.get();
		// Starting human, the prism must be refused, and the single item stays in hand.
		TestHost.transformTo("");
		host.run("use imaginary_branch:reminiscence_prism");
		assertEquals(1, host.player.m_21205_().m_41613_(), "kept while human");

		TestHost.transformTo("Miyabi");
		ImaginaryBranchModVariables.PlayerVariables vars = TestHost.vars(host.player);
		// The level is set by command and Current_XP zeroed directly, so the XP arithmetic below
		// starts from a known point.
		host.run("/IBPlayerLevel @s set 10");
		vars.Current_XP = 0;
		// Level 10 needs 325 XP; the prism gives 500 + 20% of that = 565: level 11 with 240 left.
		host.run("use imaginary_branch:reminiscence_prism");
		host.tick(1);
		assertEquals(11.0, vars.Current_Level);
		// 565 - 325 = 240 XP carried into level 11, compared with a small tolerance.
		assertEquals(240.0, vars.Current_XP, 1e-6);
		assertTrue(host.player.m_21205_().m_41619_());
		// Reading host.localPlayer checks that the new level reached the client, not only the
		// server variables.
		assertEquals(11.0, TestHost.vars(host.localPlayer).Current_Level, "synced to the client");
		// Resetting the level and turning human again keep this state out of later tests.
		host.run("/IBPlayerLevel @s reset");
		TestHost.transformTo("");
	}

	@Test
	void resonanceCrystalDeepensSyncUpToSix() {
		Host host = TestHost.get();
		TestHost.transformTo("Miyabi");
		// From depth 5 one crystal reaches the cap of 6.
		host.run("/IBPlayerSyncDepth @s set 5");
		host.run("use imaginary_branch:resonance_crystal");
		host.tick(1);
		assertEquals(6.0, TestHost.vars(host.player).Current_Sync_Depth);
		assertEquals(6.0, TestHost.vars(host.localPlayer).Current_Sync_Depth);
		assertTrue(host.player.m_21205_().m_41619_());
		// At the cap the crystal is refused and kept.
		host.run("use imaginary_branch:resonance_crystal");
		// The second use at the cap leaves depth at 6, and m_41613_ still reads 1 for the crystal
		// in hand.
		assertEquals(6.0, TestHost.vars(host.player).Current_Sync_Depth);
		assertEquals(1, host.player.m_21205_().m_41613_());
		host.run("/IBPlayerSyncDepth @s reset");
		TestHost.transformTo("");
	}

	@Test
	void dimensionKeyTakesThePlayerToBrokenCityAndBack() {
		Host host = TestHost.get();
		// The broken_city key is built from the imaginary_branch namespace so it can be compared
		// by identity with the level the player ends up in.
		ResourceKey<Level> city = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("imaginary_branch", "broken_city"));
		// The client moves the player.
		host.localPlayer.m_6034_(3.5, 64.0, 4.5);
		host.tick(1);
		host.run("use imaginary_branch:dimension_key_city");
		// After 119 ticks the player must still be in the overworld; the 120th tick makes the
		// move, so a change of delay breaks this pair of assertions.
		host.tick(119);
		assertSame(host.overworld, host.player.m_9236_(), "the move waits 120 ticks");
		host.tick(1);
		ServerLevel level = (ServerLevel) host.player.m_9236_();
		assertSame(city, level.m_46472_());
		assertSame(city, host.client.f_91073_.m_46472_(), "the client's level follows");
		// Arrival keeps x at 3.5 while Y becomes 1.0.
		assertEquals(1.0, host.player.m_20186_());
		assertEquals(3.5, host.player.m_20185_());
		// getEntityByUuid on the city level confirms the player entity now lives in that level.
		assertSame(host.player, level.getEntityByUuid(host.player.m_20148_()));

		// Used inside the city, the key sends the player back to the overworld's shared spawn.
		host.run("use imaginary_branch:dimension_key_city");
		assertSame(host.overworld, host.player.m_9236_());
		// The return Y equals the Y of the overworld's m_220360_ position, checked without waiting
		// any ticks.
		assertEquals(host.overworld.m_220360_().m_123342_(), host.player.m_20186_());
		assertSame(host.player, host.overworld.getEntityByUuid(host.player.m_20148_()));
		assertEquals(host.player.m_20186_(), host.localPlayer.m_20186_(), "the client follows the teleport");
		// Puts the local player back on the spawn column for later tests.
		host.localPlayer.m_6034_(0.5, 64.0, 0.5);
	}

	@Test
	void deathCurioGivesStrengthThatRisesAndFallsThroughTheNight() {
		Host host = TestHost.get();
		host.run("equip bossitem imaginary_branch:death_curios");
		try {
			// dayTime 17500 is the sixth of the twelve night parts: strength level 5, the peak.
			host.overworld.m_8615_(17500);
			// Twenty ticks give the curio time to apply its effect at the new time before the
			// amplifier is read.
			host.tick(20);
			assertEquals(5, host.player.m_21124_(MobEffects.f_19600_).m_19564_());
			assertTrue(host.player.m_21023_(MobEffects.f_19611_));
			// Early in the night the level is lower.
			host.player.m_21195_(MobEffects.f_19600_);
			host.overworld.m_8615_(13100);
			host.tick(20);
			// At dayTime 13100 the amplifier is 0.
			assertEquals(0, host.player.m_21124_(MobEffects.f_19600_).m_19564_());
			// Late in the night it falls again: dayTime 22000 is the eleventh part, level 1.
			host.player.m_21195_(MobEffects.f_19600_);
			host.overworld.m_8615_(22000);
			host.tick(20);
			assertEquals(1, host.player.m_21124_(MobEffects.f_19600_).m_19564_());
		} finally {
			unequip("bossitem");
			host.player.m_21219_();
			// Clearing effects and setting dayTime back to 6000 matter because later tests read
			// both.
			host.overworld.m_8615_(6000);
		}
	}

	@Test
	void deathCurioSavesFromDeathAtThePeakWithFreezeAndBlackout() {
		Host host = TestHost.get();
		host.run("equip bossitem imaginary_branch:death_curios");
		// The player stands at 0.5 64 0.5 and the tyrfing 4 blocks along z, inside the box
		// searched next; NoAI keeps it in place.
		host.player.m_6034_(0.5, 64.0, 0.5);
		host.run("spawn imaginary_branch:tyrfing 0.5 64 4.5 {NoAI:1b}");
		// The box from -2 62 2 to 3 67 7 contains the spawn point 0.5 64 4.5; get(0) takes the
		// first mob found there.
		Mob mob = host.overworld.m_6443_(Mob.class, new AABB(-2, 62, 2, 3, 67, 7), e -> true).get(0);
		List<String> net = new ArrayList<>();
		// Every network line is both recorded and printed so the blackout packet can be searched
		// for; finally restores plain printing.
		LocalConnection.setMonitor(line -> { net.add(line); System.out.println(line); });
		Item curio = ImaginaryBranchModItems.DEATH_CURIOS.get();
		try {
			host.overworld.m_8615_(18000);
			// Final_Energy starts at 0, so the asserted 100 afterwards comes from the save.
			TestHost.vars(host.player).Final_Energy = 0;
			// A 1000-point hit, far above the player's maximum, would end the player without the
			// curio.
			host.player.m_6469_(host.player.m_269291_().m_269341_(), 1000.0F);
			assertTrue(host.player.m_6084_(), "death cancelled");
			// The player is left at exactly half of m_21233_.
			assertEquals(host.player.m_21233_() * 0.5F, host.player.m_21223_());
			assertEquals(100.0, TestHost.vars(host.player).Final_Energy);
			// The clock read 18000 before the hit and 18850 after, so the save moved time forward
			// 850 ticks; the modulo ignores whole days.
			assertEquals(18850, host.overworld.m_46468_() % 24000);
			// The freeze zone takes the entities around the player on its first tick.
			host.tick(1);
			assertTrue(FreezeEvent.isEntityFrozenGlobally(mob));
			assertFalse(FreezeEvent.isEntityFrozenGlobally(host.player));
			assertTrue(net.stream().anyMatch(l -> l.contains("S2CBlackoutScanPacket")));
			// m_41519_ on the curio item shows the cooldown; finally clears it with m_41527_ so
			// later tests can use the curio again.
			assertTrue(host.player.m_36335_().m_41519_(curio), "on cooldown");
		} finally {
			LocalConnection.setMonitor(System.out::println);
			mob.m_146870_();
			host.tick(101);
			host.player.m_36335_().m_41527_(curio);
			unequip("bossitem");
			// Health back to maximum for the tests after this one.
			host.player.m_21153_(host.player.m_21233_());
			host.player.m_21219_();
			host.overworld.m_8615_(6000);
		}
	}

	@Test
	void curiosSlotsRegisteredAndVioletBunnyAddsLightningForMarch7th() {
		Host host = TestHost.get();
		// Slot sizes are exact: memory holds 4, while bossitem and character_amplification hold 1
		// each.
		assertEquals(4, CuriosApi.getSlotTypes().get("memory").getSize());
		assertEquals(1, CuriosApi.getSlotTypes().get("bossitem").getSize());
		assertEquals(1, CuriosApi.getSlotTypes().get("character_amplification").getSize());

		TestHost.transformTo("March7th");
		List<String> net = new ArrayList<>();
		LocalConnection.setMonitor(line -> { net.add(line); System.out.println(line); });
		try {
			// Without the bunny the combo's beam draws no lightning.
			ClientActionStateMachine.resetToDefault();
			host.run("key MOUSE_LEFT");
			host.tick(30);
			assertFalse(net.stream().anyMatch(l -> l.contains("S2CLightningArcMessage")));
			host.run("equip character_amplification imaginary_branch:violet_bunny_curios");
			ClientActionStateMachine.resetToDefault();
			host.run("key MOUSE_LEFT");
			host.tick(30);
			// The recorded list is not cleared between presses; this holds because the first check
			// found no lightning line.
			assertTrue(net.stream().anyMatch(l -> l.contains("S2CLightningArcMessage")));
		} finally {
			LocalConnection.setMonitor(System.out::println);
			unequip("character_amplification");
			TestHost.transformTo("");
		}
	}

	@Test
	void memoryCuriosAreKeptOnDeathWhileOtherCuriosDrop() {
		Host host = TestHost.get();
		TestHost.transformTo("");
		host.overworld.m_8615_(6000);
		host.run("equip memory imaginary_branch:miyabi_token");
		host.run("equip bossitem imaginary_branch:death_curios");
		// m_6074_ is called on the server player with both curios equipped, then the respawn line
		// brings a new player.
		host.player.m_6074_();
		host.run("respawn");
		try {
			var curios = CuriosApi.getCuriosInventory(host.player).resolve().orElseThrow();
			assertEquals(ImaginaryBranchModItems.MIYABI_TOKEN.get(), curios.getStacksHandler("memory").orElseThrow().getStacks().getStackInSlot(0).m_41720_());
			// The memory slot still holds miyabi_token while the bossitem slot is empty after
			// respawn.
			assertTrue(curios.getStacksHandler("bossitem").orElseThrow().getStacks().getStackInSlot(0).m_41619_());
			// Exactly one death_curios item entity lies in the 10-block box around spawn.
			assertEquals(1, host.overworld.m_6443_(ItemEntity.class, new AABB(-5, 60, -5, 5, 70, 5),
					e -> e.m_32055_().m_41720_() == ImaginaryBranchModItems.DEATH_CURIOS.get()).size());
		} finally {
			// Every item entity in that box is removed so later counts start from none.
			host.overworld.m_6443_(ItemEntity.class, new AABB(-5, 60, -5, 5, 70, 5), e -> true).forEach(e -> e.m_146870_());
			unequip("memory");
		}
	}

	@Test
	void rapierAndGreatswordChangeReachInTheMainHand() {
		Host host = TestHost.get();
		host.run("use imaginary_branch:rapier");
		host.tick(1);
		assertEquals(2.5, host.player.m_21133_(ForgeMod.ENTITY_REACH.get()));
		host.run("use imaginary_branch:greatsword");
		host.tick(1);
		assertEquals(4.0, host.player.m_21133_(ForgeMod.ENTITY_REACH.get()));
		host.player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
		host.tick(1);
		// With the main hand emptied by m_21008_, reach reads 3.0, against 2.5 for the rapier and
		// 4.0 for the greatsword, each read one tick after the hand changed.
		assertEquals(3.0, host.player.m_21133_(ForgeMod.ENTITY_REACH.get()));
	}

	@Test
	void cantaloupeSliceIsEatenAndGivesLuck() {
		Host host = TestHost.get();
		host.run("use imaginary_branch:cantaloupe_slice");
		host.tick(32);
		MobEffectInstance luck = host.player.m_21124_(MobEffects.f_19621_);
		// After 32 ticks of eating, the luck effect must exist with m_19557_ above 2300.
		assertTrue(luck != null && luck.m_19557_() > 2300);
		host.player.m_21195_(MobEffects.f_19621_);
	}

	@Test
	void cantaloupeStemGrowsOnFarmlandAndFruitKeepsItsBlockEntity() {
		Host host = TestHost.get();
		BlockPos soil = new BlockPos(-6, 63, -6);
		BlockPos stem = soil.m_7494_();
		BlockState young = ImaginaryBranchModBlocks.CANTALOUPE_STEM.get().m_49966_();
		// Blocks.f_50093_ goes at soil; the stem's survival check is then true one block above it
		// and false five blocks higher, where nothing is below.
		host.overworld.m_46597_(soil, Blocks.f_50093_.m_49966_());
		assertTrue(young.m_60710_(host.overworld, stem));
		assertFalse(young.m_60710_(host.overworld, stem.m_7918_(0, 5, 0)), "needs farmland below");
		GameRules.IntegerValue speed = host.overworld.m_46469_().m_46170_(GameRules.f_46143_);
		// The rule's current value is kept here and written back in finally.
		int saved = speed.m_46288_();
		try {
			host.overworld.m_46597_(stem, young);
			assertTrue(host.overworld.m_7702_(stem) instanceof CantaloupeStemBlockEntity);
			host.overworld.m_8615_(6000);
			// A value of 4096 makes growth fast enough that 100 ticks reach AGE 3.
			speed.m_151489_(4096, host.server);
			host.tick(100);
			assertEquals(3, host.overworld.m_8055_(stem).m_61143_(net.cysato.imaginarybranch.plants.CantaloupeStemBlock.AGE));
			host.overworld.m_46597_(stem.m_121945_(Direction.EAST), ImaginaryBranchModBlocks.CANTALOUPE_FRUIT.get().m_49966_());
			// The fruit placed east of the stem must carry its own CantaloupeFruitBlockEntity.
			assertTrue(host.overworld.m_7702_(stem.m_121945_(Direction.EAST)) instanceof CantaloupeFruitBlockEntity);
			// With its farmland broken, the stem cannot stay.
			host.run("break -6 63 -6");
			assertTrue(host.overworld.m_8055_(stem).m_60795_());
		} finally {
			speed.m_151489_(saved, host.server);
			// Soil, stem and fruit positions are all set to f_50016_ whatever the outcome.
			for (BlockPos p : new BlockPos[]{soil, stem, stem.m_121945_(Direction.EAST)})
				host.overworld.m_46597_(p, Blocks.f_50016_.m_49966_());
		}
	}

	@Test
	void sakuraFurnitureFacesThePlacerAndTheLampShines() {
		Host host = TestHost.get();
		BlockPos pos = new BlockPos(6, 63, 6);
		// The player looks west, so the lamp's front turns east, toward the player.
		host.player.m_146922_(90.0F);
		host.run("useon imaginary_branch:sakura_lamp 6 63 6");
		// Yaw goes back to 0 so later tests start facing the same way.
		host.player.m_146922_(0.0F);
		BlockState state = host.overworld.m_8055_(pos);
		assertEquals(Direction.EAST, state.m_61143_(HorizontalFacingShapeBlock.FACING));
		// The north shape spans z 0..14/16; facing east it spans x 2/16..1.
		AABB box = host.overworld.m_8055_(pos).m_60808_(host.overworld, pos).m_83215_();
		// f_82288_ of the shape's bounding box is 2/16 = 0.125.
		assertEquals(0.125, box.f_82288_, 1e-6);
		// The lamp's m_60791_ reads 15.
		assertEquals(15, state.m_60791_());
		host.overworld.m_46597_(pos, Blocks.f_50016_.m_49966_());
	}

	/**
	 * Serves silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, mono: 417 bytes each) at /radio.mp3
	 * on loopback only; the latch opens when a request asks, as the radio does, for no stream metadata.
	 */
	private static HttpServer mp3Server(CountDownLatch requested) throws IOException {
		// Forty frames of 417 bytes make 16680 bytes; Java zeroes new arrays, so only four bytes
		// per frame are set below.
		byte[] data = new byte[417 * 40];
		// i steps by the frame length, so each write lands on a frame start; the last one starts
		// at 16263, well clear of the end.
		for (int i = 0; i < data.length; i += 417) {
			data[i] = (byte) 0xFF; data[i + 1] = (byte) 0xFB; data[i + 2] = (byte) 0x90; data[i + 3] = (byte) 0xC0;
		}
		// Port 0 lets the system pick a free loopback port, which the test reads back through
		// getAddress().
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/radio.mp3", exchange -> {
			// A request without Icy-MetaData "0" still gets the data but leaves the latch closed,
			// so the test's await would time out.
			if ("0".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"))) requested.countDown();
			// Sending the length up front gives a fixed-length body of 16680 bytes.
			exchange.sendResponseHeaders(200, data.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(data);
			} catch (IOException ignored) {
				// the client may stop reading once it finds no sound device
			}
		});
		// Started before returning, so the URL answers as soon as the test builds it.
		http.start();
		return http;
	}

	@Test
	void radioScreenSetsUrlPlayAndVolumeAndTheClientStreamsTheMp3() throws Exception {
		Host host = TestHost.get();
		CountDownLatch requested = new CountDownLatch(1);
		HttpServer http = mp3Server(requested);
		BlockPos pos = new BlockPos(2, 63, 2);
		// The radio goes at 2 63 2; both the server and the client block entity are kept so every
		// setting can be checked on each side.
		host.run("useon imaginary_branch:radio 2 63 2");
		RadioBlockEntity server = (RadioBlockEntity) host.overworld.m_7702_(pos);
		RadioBlockEntity client = (RadioBlockEntity) host.client.f_91073_.m_7702_(pos);
		try {
			// Using a stick on the radio opens the RadioScreen read from f_91080_ next.
			host.run("useon minecraft:stick 2 63 2");
			RadioScreen screen = (RadioScreen) host.client.f_91080_;
			// The URL carries the port chosen when the server bound.
			String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/radio.mp3";
			host.run("type " + url);
			host.run("key ENTER");
			assertEquals(url, server.getStreamUrl());
			assertEquals(url, client.getStreamUrl());

			Button play = (Button) screen.m_6702_().stream().filter(Button.class::isInstance).findFirst().orElseThrow();
			// Clicks 2 pixels inside the top-left corner of the first Button on the screen, taken
			// as play.
			host.run("click " + (play.m_252754_() + 2) + " " + (play.m_252907_() + 2));
			host.tick(1);
			assertTrue(server.isPlaying());
			assertTrue(client.isPlaying());
			// Waits up to ten seconds for the latch; false fails with the given message.
			assertTrue(requested.await(10, TimeUnit.SECONDS), "the client requested the stream");

			// The volume slider at three quarters; the value is sent when the screen closes.
			AbstractSliderButton slider = (AbstractSliderButton) screen.m_6702_().stream().filter(AbstractSliderButton.class::isInstance).findFirst().orElseThrow();
			// The x coordinate is left + 4 + 0.75 × (width - 8); for a width of 150 that is left +
			// 110.5, three quarters along the track inside a 4-pixel margin on each side.
			host.run("click " + (slider.m_252754_() + 4 + 0.75 * (slider.m_5711_() - 8)) + " " + (slider.m_252907_() + 2));
			host.run("key ESCAPE");
			// A tolerance of 0.01 absorbs pixel rounding of the click.
			assertEquals(0.75F, server.getVolume(), 0.01F);
			assertEquals(0.75F, client.getVolume(), 0.01F);
		} finally {
			// Audio stops before the server does; then the screen closes and the radio block is
			// cleared.
			ClientRadioAudioManager.stopAll();
			http.stop(0);
			host.client.m_91152_(null);
			host.overworld.m_46597_(pos, Blocks.f_50016_.m_49966_());
		}
	}
}
