package net.cysato.imaginarybranch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import host.Host;
import net.cysato.imaginarybranch.bullettime.BulletTimeController;
import net.cysato.imaginarybranch.bullettime.ParryBulletTime;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.capability.MianMianVariables;
import net.cysato.imaginarybranch.client.bj.BjInteractionScreen;
import net.cysato.imaginarybranch.dimension.ImaginaryDimensions;
import net.cysato.imaginarybranch.entity.BOSS.Something_unto_death;
import net.cysato.imaginarybranch.entity.BjEntity;
import net.cysato.imaginarybranch.entity.ArcherZombieEntity;
import net.cysato.imaginarybranch.entity.Bug_0_Entity;
import net.cysato.imaginarybranch.entity.SYQIceEntity;
import net.cysato.imaginarybranch.entity.Something_unto_death_eye_Entity;
import net.cysato.imaginarybranch.entity.ScytheDeathSoldierEntity;
import net.cysato.imaginarybranch.entity.TyrfingEntity;
import net.cysato.imaginarybranch.entity.VoidRiftEntity;
import net.cysato.imaginarybranch.entity.bullet.IceArrowEntity;
import net.cysato.imaginarybranch.entity.bullet.MiyabiSlashEntity;
import net.cysato.imaginarybranch.event.FreezeEvent;
import net.cysato.imaginarybranch.init.ImaginaryBranchModEntities;
import net.cysato.imaginarybranch.init.ImaginaryBranchModItems;
import net.cysato.imaginarybranch.init.ImaginaryBranchModParticles;
import net.cysato.imaginarybranch.mixins.ParticleAccessor;
import net.cysato.imaginarybranch.network.c2s.C2STeamActionPacket;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Mobs and the BJ screen, the boss, projectiles and effect entities, freeze zones and
 * bullet time, teams, the city dimension and BJ flight.
 */
class EntitiesAndWorldTest {
	private Host host;

	@BeforeEach
	void setUp() {
		host = TestHost.get();
		// A plain human player, at full health, standing where the host logs in.
		String form = TestHost.vars(host.player).Player_Render_Type;
		if (!form.isEmpty() && !form.equals("\"\"")) TestHost.transformTo("");
		host.player.m_6034_(0.5, 64.0, 0.5);
		host.player.m_21153_(host.player.m_21233_());
		host.player.f_19802_ = 0;
	}

	/** Spawns through the console line and returns the entity that line added. */
	@SuppressWarnings("unchecked")
	private <T extends Entity> T spawn(String id, double x, double y, double z) {
		host.run("spawn imaginary_branch:" + id + " " + x + " " + y + " " + z);
		Entity newest = null;
		for (Entity e : host.overworld.m_8583_())
			if (ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()).m_135815_().equals(id) && (newest == null || e.m_19879_() > newest.m_19879_()))
				newest = e;
		return (T) newest;
	}

	@AfterEach
	void cleanUp() {
		// Whatever a test left in the world goes, so that the next one starts clean.
		if (host.player.m_21224_()) host.run("respawn");
		if (host.player.m_9236_() != host.overworld) host.player.m_8999_(host.overworld, 0.5, 64.0, 0.5, 0.0F, 0.0F);
		all(host.overworld, Entity.class).stream().filter(e -> !(e instanceof net.minecraft.world.entity.player.Player)).forEach(Entity::m_146870_);
		host.client.m_91152_(null);
		host.player.m_21153_(host.player.m_21233_());
		for (int i = 0; i < 300 && !FreezeEvent.ACTIVE_ZONES.isEmpty(); i++) host.tick(1);
		host.tick(2);
	}

	/** Lets ticks pass, while the mobs run their goals, until the condition holds or the ticks run out. */
	private void tickUntil(int ticks, java.util.function.BooleanSupplier until) {
		for (int i = 0; i < ticks && !until.getAsBoolean(); i++) host.tick(1);
	}

	private List<Entity> all(Level level, Class<?> type) {
		List<Entity> out = new ArrayList<>();
		for (Entity e : ((ServerLevel) level).m_8583_()) if (type.isInstance(e)) out.add(e);
		return out;
	}

	// The Tyrfing's spawn egg brings out a Tyrfing.
	@Test
	void spawnEggSpawnsItsMob() {
		host.run("useon imaginary_branch:tyrfing_spawn_egg 3 63 3");
		assertEquals(1, all(host.overworld, TyrfingEntity.class).size());
	}

	// A mob finds the player, walks up and swings, which lands after its wind-up; a hit rift opens
	// and a wave of its kind pours out.
	@Test
	void mobsAttackAndRiftSpawnsWave() {
		TyrfingEntity tyrfing = spawn("tyrfing", 0.5, 64.0, 8.0);
		tickUntil(200, tyrfing::isAttacking);
		assertTrue(tyrfing.isAttacking());
		assertEquals(host.player, tyrfing.m_5448_());
		assertTrue(tyrfing.m_20270_(host.player) < 2.0F);
		host.tick(5);
		assertEquals(host.player.m_21233_() - 4.0F, host.player.m_21223_(), 0.01F);
		// The swing stopped its navigation; the chase asks for a new path when the player goes away.
		host.run("/tp @s 20 64 0");
		tickUntil(400, () -> tyrfing.m_20270_(host.player) < 2.0F);
		assertTrue(tyrfing.m_20270_(host.player) < 2.0F);
		host.run("/tp @s 0 64 0");
		tyrfing.m_146870_();
		// A Tyrfing killed during its wind-up lands no hit in its death animation.
		host.player.m_21153_(host.player.m_21233_());
		host.player.f_19802_ = 0;
		TyrfingEntity doomed = spawn("tyrfing", 0.5, 64.0, 2.0);
		tickUntil(200, doomed::isAttacking);
		doomed.m_6469_(host.player.m_269291_().m_269341_(), 1000.0F);
		host.tick(6);
		assertEquals(host.player.m_21233_(), host.player.m_21223_(), 0.01F);

		VoidRiftEntity rift = spawn("void_rift_1", 5.5, 64.0, 5.5);
		String kind = rift.getRenderType();
		assertFalse(kind.isEmpty());
		rift.m_6469_(host.player.m_269291_().m_269341_(), 1.0F);
		assertTrue(rift.m_213877_());
		List<Entity> wave = new ArrayList<>();
		for (Entity e : all(host.overworld, Mob.class))
			if (e.m_20182_().m_82554_(new Vec3(5.5, 64.0, 5.5)) < 0.01 && ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()).m_135815_().equals(kind)) wave.add(e);
		assertTrue(wave.size() >= 8 && wave.size() <= 19, "wave of " + wave.size());
	}

	// Looking at BJ and pressing its key opens the dialogue; the client's packets drive BJ on the server.
	@Test
	void bjInteractionScreenDrivesBj() {
		BjEntity bj = spawn("bj", 0.5, 64.0, 3.5);
		// The client has its own copy of the entity, under the same id.
		assertInstanceOf(BjEntity.class, host.client.f_91073_.m_6815_(bj.m_19879_()));
		host.localPlayer.m_146922_(0.0F);
		host.localPlayer.m_146926_(0.0F);

		host.run("key MOUSE_RIGHT");
		host.tick(1);
		assertInstanceOf(BjInteractionScreen.class, host.client.f_91080_);
		assertEquals(BjEntity.ACTION_DIALOGUE_JUMP, bj.getInteractionAction());
		host.run("key S");
		assertTrue(TestHost.lastMessage(() -> {
			host.run("key ENTER");
			host.tick(1);
		}).contains("摸了摸"));
		host.run("key ESCAPE");
		host.tick(1);
		assertNull(host.client.f_91080_);
		assertEquals(BjEntity.ACTION_NONE, bj.getInteractionAction());
	}

	// Obsidian soaking in water for five seconds summons the boss, which locks the night and attacks.
	@Test
	void obsidianInWaterSummonsBossThatLocksNightAndAttacks() {
		host.overworld.m_8615_(1000L);
		// Dropped into water on the ground: the boss appears one block above it, standing on y 64.
		BlockPos pool = new BlockPos(0, 63, -5);
		host.overworld.m_46597_(pool, Blocks.f_49990_.m_49966_());
		ItemEntity obsidian = new ItemEntity(host.overworld, 0.5, 63.0, -4.5, new ItemStack(Items.f_41999_));
		host.overworld.m_7967_(obsidian);
		host.tick(100);
		host.overworld.m_46597_(pool, Blocks.f_50016_.m_49966_());
		assertTrue(obsidian.m_213877_());
		List<Entity> bosses = all(host.overworld, Something_unto_death.class);
		assertEquals(1, bosses.size());
		Something_unto_death boss = (Something_unto_death) bosses.get(0);
		host.tick(101);
		assertEquals(18000L, host.overworld.m_46468_() % 24000L);
		assertFalse(host.overworld.m_46469_().m_46207_(net.minecraft.world.level.GameRules.f_46140_));

		// Born, then it picks the nearest player and strikes (melee or a volley of death bullets).
		for (int i = 0; i < 300 && host.player.m_21223_() == host.player.m_21233_(); i++) host.tick(1);
		assertTrue(host.player.m_21223_() < host.player.m_21233_());
		// With no boss left, the daylight cycle comes back.
		boss.m_146870_();
		host.tick(1);
		assertTrue(host.overworld.m_46469_().m_46207_(net.minecraft.world.level.GameRules.f_46140_));
	}

	// A hit is capped at 60; the player's client shows the boss's bar in the mod's own skin (the
	// game's bar cancelled); killed, the boss drops the death curio and its bar goes.
	@Test
	void bossCapsDamageAndDropsCurio() {
		Something_unto_death boss = spawn("something_unto_death", 0.5, 64.0, 40.5);
		boss.m_6469_(host.player.m_269291_().m_269341_(), 500.0F);
		assertEquals(540.0F, boss.m_21223_(), 0.01F);

		var data = boss.getCapability(MianMianVariables.MIANMIAN_DATA_CAPABILITY).orElseThrow(IllegalStateException::new);
		List<CustomizeGuiOverlayEvent.BossEventProgress> bars = new ArrayList<>();
		Consumer<CustomizeGuiOverlayEvent.BossEventProgress> watch = bars::add;
		MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, CustomizeGuiOverlayEvent.BossEventProgress.class, watch);
		host.tick(20);
		MinecraftForge.EVENT_BUS.unregister(watch);
		assertEquals(20, bars.stream().filter(bar -> bar.isCanceled() && bar.getBossEvent().m_18861_().getString().equals("忆域迷因「何物朝向死亡」")).count());
		assertEquals(0.9F, bars.get(19).getBossEvent().m_142717_(), 0.01F);
		boss.m_21153_(1.0F);
		data.Health = 1.0F;
		data.DamageCooldown = 0;
		boss.m_6469_(host.player.m_269291_().m_269341_(), 10.0F);
		assertTrue(boss.m_21224_());
		assertTrue(all(host.overworld, ItemEntity.class).stream()
				.anyMatch(e -> ((ItemEntity) e).m_32055_().m_150930_(ImaginaryBranchModItems.DEATH_CURIOS.get())));
		tickUntil(100, () -> host.client.f_91065_.m_93090_().f_93699_.isEmpty());
		assertTrue(host.client.f_91065_.m_93090_().f_93699_.isEmpty());
	}

	// At 10% health the boss heals into phase 2, opens it, executes (freeze, judgement, full
	// final energy for the judged player) and leaves an eye behind.
	@Test
	void bossPhaseTwoExecutesAndSummonsEye() {
		Something_unto_death boss = spawn("something_unto_death", 0.5, 64.0, 20.5);
		var data = boss.getCapability(MianMianVariables.MIANMIAN_DATA_CAPABILITY).orElseThrow(IllegalStateException::new);
		host.tick(80);
		boss.m_21153_(50.0F);
		data.Health = 50.0F;
		host.tick(61);
		assertTrue(data.IsPhase2);
		assertEquals(600.0F, boss.m_21223_(), 0.01F);
		TestHost.vars(host.player).Final_Energy = 0;

		for (int i = 0; i < 500 && all(host.overworld, Something_unto_death_eye_Entity.class).isEmpty(); i++) host.tick(1);
		assertEquals(1, all(host.overworld, Something_unto_death_eye_Entity.class).size());
		assertEquals(100.0, TestHost.vars(host.player).Final_Energy, 0.01);
		var mark = host.player.getCapability(MianMianVariables.MIANMIAN_DATA_CAPABILITY).orElseThrow(IllegalStateException::new);
		assertEquals(1, mark.DeathMark);
		host.tick(60);
		assertTrue(host.player.m_21223_() < host.player.m_21233_());
		mark.DeathMark = 0;
		TestHost.vars(host.player).Final_Energy = 0;
	}

	// A slash sweeps forward and hits each mob in its path once.
	@Test
	void slashHitsEachMobOnce() {
		Mob first = spawn("tyrfing", 0.5, 64.0, 4.5);
		Mob second = spawn("tyrfing", 0.5, 64.0, 8.5);
		var slash = new MiyabiSlashEntity(ImaginaryBranchModEntities.MiyabiSlashEntity.get(), host.player, host.overworld);
		slash.m_20334_(0.0, 0.0, 1.0);
		host.overworld.m_7967_(slash);
		host.tick(15);
		assertTrue(first.m_21223_() < 40.0F && second.m_21223_() < 40.0F);
		float left = first.m_21223_();
		first.f_19802_ = 0;
		host.tick(10);
		assertEquals(left, first.m_21223_(), 0.01F);
	}

	// Ice arrows build a freeze value on their target; at 100 an SYQ ice visual freezes it.
	@Test
	void iceArrowFreezeValueSpawnsIceVisual() {
		Mob target = spawn("tyrfing", 0.5, 64.0, 4.5);
		target.getPersistentData().m_128405_("ImaginaryBranchFreezeValue", 99);
		IceArrowEntity arrow = new IceArrowEntity(ImaginaryBranchModEntities.ICE_ARROW.get(), host.overworld);
		arrow.m_5602_(host.player);
		arrow.m_6034_(0.5, 65.0, 1.5);
		arrow.m_20334_(0.0, 0.0, 1.0);
		host.overworld.m_7967_(arrow);
		host.tick(4);
		assertTrue(arrow.m_213877_());
		assertEquals(0, target.getPersistentData().m_128451_("ImaginaryBranchFreezeValue"));
		assertEquals(1, all(host.overworld, SYQIceEntity.class).size());
		host.tick(3);
		assertTrue(FreezeEvent.isEntityFrozenGlobally(target));
		host.tick(45);
		assertTrue(all(host.overworld, SYQIceEntity.class).isEmpty());
		assertFalse(FreezeEvent.isEntityFrozenGlobally(target));
	}

	// Hits on a frozen mob are held back and land when the zone ends; the client mirrors the zone.
	@Test
	void freezeZoneDefersDamageUntilItEnds() {
		Mob mob = spawn("tyrfing", 10.5, 64.0, 10.5);
		Mob still = spawn("tyrfing", 11.5, 64.0, 10.5);
		still.m_21557_(true);
		FreezeEvent.startFreeze(host.overworld, mob.m_20182_(), 3.0, 20);
		host.tick(1);
		assertTrue(FreezeEvent.isEntityFrozenGlobally(mob));
		// The client, told by ZoneSyncMessage, sees its copy of the mob frozen too.
		assertTrue(FreezeEvent.isEntityFrozenGlobally(host.client.f_91073_.m_6815_(mob.m_19879_())));
		// LevelTickMixin skips the frozen mob's ticks: pushed, it neither moves nor counts a tick.
		double x = mob.m_20185_();
		int ticks = mob.f_19797_;
		mob.m_20256_(new Vec3(0.5, 0.0, 0.0));
		host.tick(2);
		assertEquals(x, mob.m_20185_(), 1.0E-9);
		assertEquals(ticks, mob.f_19797_);
		// ParticleEngineFreezeMixin holds the client's particles in the zone where they are.
		Particle particle = host.client.f_91061_.m_107370_(ImaginaryBranchModParticles.PARALYSIS_TRAIL.get(), 10.5, 65.0, 10.5, 0.5, 0.0, 0.0);
		host.tick(2);
		assertEquals(10.5, ((ParticleAccessor) particle).imaginary$getX(), 1.0E-9);
		mob.m_6469_(host.player.m_269291_().m_269341_(), 10.0F);
		assertEquals(40.0F, mob.m_21223_(), 0.01F);
		host.tick(21);
		assertEquals(30.0F, mob.m_21223_(), 0.01F);
		assertFalse(FreezeEvent.isEntityFrozenGlobally(mob));
		// Released, a mob gets back the AI it had: on for the one, off for the one that had none.
		assertFalse(mob.m_21525_());
		assertTrue(still.m_21525_());

		// A player saved while a zone holds it, logged out and in again, gets its gravity back.
		ServerPlayer held = host.join("Held", new Vec3(20.5, 64.0, 20.5));
		FreezeEvent.startFreeze(host.overworld, held.m_20182_(), 1.0, 5);
		host.tick(1);
		assertTrue(held.m_20068_());
		host.stop();
		TestHost.logOut(held);
		host.tick(6);
		held = host.join("Held", new Vec3(20.5, 64.0, 20.5));
		assertFalse(held.m_20068_());
		TestHost.logOut(held);
	}

	// A parry starts bullet time on the client and freezes mobs, not the parrying player.
	@Test
	void parryStartsBulletTime() {
		Mob mob = spawn("tyrfing", 2.5, 64.0, 2.5);
		assertFalse(ParryBulletTime.trigger(host.player));
		host.tick(1);
		assertTrue(BulletTimeController.shouldOverrideMillis());
		assertTrue(FreezeEvent.isEntityFrozenGlobally(mob));
		assertFalse(FreezeEvent.isEntityFrozenGlobally(host.player));
		host.tick(25);
		assertFalse(FreezeEvent.isEntityFrozenGlobally(mob));
	}

	// Create, invite, accept, approve, then members do not hurt each other; kick and disband clear it.
	@Test
	void teamActionsAndFriendlyFire() {
		ServerPlayer other = host.join("Other", new Vec3(1.5, 64.0, 1.5));
		String me = host.player.m_20149_(), them = other.m_20149_();
		// The second player's client is not in this process: its packets reach the same handler.
		Supplier<NetworkEvent.Context> fromOther = () -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, other);

		ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new C2STeamActionPacket(0, "Blue", ""));
		host.tick(1);
		// The client's player list, which the team manage screen lists, has the other player.
		assertTrue(host.client.m_91403_().m_105142_().stream().anyMatch(info -> info.m_105312_().getName().equals("Other")));
		ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new C2STeamActionPacket(5, "Blue", them));
		host.tick(1);
		assertTrue(TestHost.vars(other).Team_Invites.contains("Blue"));
		C2STeamActionPacket.handler(new C2STeamActionPacket(6, "Blue", ""), fromOther);
		host.tick(1);
		assertTrue(TestHost.vars(other).Team_Member.contains("Blue"));
		// The creator is a member from the start.
		assertTrue(TestHost.vars(host.player).Team_Member.contains("Blue"));
		var level = host.client.f_91073_.getCapability(ImaginaryBranchModVariables.LEVEL_VARIABLES_CAPABILITY, null).orElseThrow(IllegalStateException::new);
		assertEquals(2, level.TeamList.m_128469_("Blue").m_128437_("Members", 8).size());

		float health = host.player.m_21223_();
		host.player.m_6469_(host.player.m_269291_().m_268998_(net.minecraft.world.damagesource.DamageTypes.MOB_ATTACK, other), 5.0F);
		assertEquals(health, host.player.m_21223_(), 0.01F);

		// Saved when the host stops, the team is there for the overworld of the next start.
		host.stop();
		var saved = new ServerLevel(host.server, Level.f_46428_).getCapability(ImaginaryBranchModVariables.LEVEL_VARIABLES_CAPABILITY, null)
				.orElseThrow(IllegalStateException::new);
		assertEquals(2, saved.TeamList.m_128469_("Blue").m_128437_("Members", 8).size());
		// A player logging in is sent the level's teams (the host's client receives them too).
		level.TeamList.m_128473_("Blue");
		ServerPlayer third = host.join("Third", new Vec3(0.5, 64.0, 0.5));
		host.tick(1);
		assertTrue(level.TeamList.m_128441_("Blue"));
		third.m_146870_();
		host.server.m_6846_().m_11286_(third);

		ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new C2STeamActionPacket(3, "Blue", them));
		host.tick(1);
		assertFalse(TestHost.vars(other).Team_Member.contains("Blue"));
		ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new C2STeamActionPacket(4, "Blue", ""));
		host.tick(1);
		assertFalse(level.TeamList.m_128441_("Blue"));
		assertFalse(TestHost.vars(host.player).Team_Creator.contains("Blue"));
		TestHost.logOut(other);
	}

	// A broken-city chunk, made when first asked for by the generator its dimension's data names,
	// has bedrock and tuff below 0.
	@Test
	void cityGeneratorFillsChunk() {
		ServerLevel city = host.server.m_129880_(ImaginaryDimensions.BROKEN_CITY);
		city.m_46745_(new BlockPos(160, 0, 160));
		assertTrue(city.m_8055_(new BlockPos(165, -64, 170)).m_60713_(Blocks.f_50752_));
		assertTrue(city.m_8055_(new BlockPos(165, -1, 170)).m_60713_(Blocks.f_152496_));
		assertTrue(city.m_8055_(new BlockPos(165, 0, 170)).m_60795_());
	}

	// In the BJ dimension a survival player may fly, and land; leaving gives the old abilities back.
	@Test
	void bjDimensionGrantsFlight() {
		host.run("/execute in imaginary_branch:bj_dimension run tp @s 0 80 0");
		host.tick(1);
		assertTrue(host.player.m_150110_().f_35936_);
		assertTrue(host.player.m_150110_().f_35935_);
		// The abilities reach the client, whose player flies up while jump is held.
		assertTrue(host.localPlayer.m_150110_().f_35935_);
		host.run("key SPACE 5");
		assertTrue(host.localPlayer.m_20186_() > 80.5, "flew up to " + host.localPlayer.m_20186_());
		// Flight stopped (as the client asks for when jump is double-tapped) stays stopped: the player may land.
		host.player.m_150110_().f_35935_ = false;
		host.tick(1);
		assertFalse(host.player.m_150110_().f_35935_);
		assertTrue(host.player.m_150110_().f_35936_);
		host.run("/execute in minecraft:overworld run tp @s 0 64 0");
		host.tick(1);
		assertFalse(host.player.m_150110_().f_35936_);
		assertFalse(host.player.m_150110_().f_35935_);
	}

	// The archer draws for 28 ticks and looses an arrow that hits; Bug 0 splits off a clone, short of a crowd.
	@Test
	void archerShootsAndBugDivides() {
		ArcherZombieEntity archer = spawn("archer_zombie", 0.5, 64.0, 10.5);
		tickUntil(200, () -> archer.getAttackState() == 1);
		int drawn = 0;
		for (; drawn < 100 && archer.getAttackState() == 1; drawn++) host.tick(1);
		assertEquals(28, drawn, 1);
		tickUntil(200, () -> host.player.m_21223_() < host.player.m_21233_());
		assertTrue(host.player.m_21223_() < host.player.m_21233_());
		archer.m_146870_();

		Mob bug = spawn("bug_0", -10.5, 64.0, 0.5);
		int before = all(host.overworld, Bug_0_Entity.class).size();
		// Its division comes after 200 checks of its goal, between bites: the player waits on a ledge
		// three blocks up, seen but out of its reach.
		host.localPlayer.m_6034_(0.5, 67.0, 0.5);
		tickUntil(600, () -> all(host.overworld, Bug_0_Entity.class).size() > before);
		assertEquals(before + 1, all(host.overworld, Bug_0_Entity.class).size());
		// Eight bugs together are a crowd: none of them divides.
		for (int i = all(host.overworld, Bug_0_Entity.class).size(); i < 8; i++) spawn("bug_0", -10.5, 64.0, 0.5);
		tickUntil(600, () -> all(host.overworld, Bug_0_Entity.class).size() > 8);
		host.localPlayer.m_6034_(0.5, 64.0, 0.5);
		assertEquals(8, all(host.overworld, Bug_0_Entity.class).size());
	}

	// The scythe soldier's combo swing and Bug 1's self-destruct both reach the player. Each mob
	// finds its target on a random one of its goal checks (one in five), so the waits leave room for that.
	@Test
	void scytheSwingsAndBugExplodes() {
		ScytheDeathSoldierEntity scythe = spawn("scythe_death_soldier", 0.5, 64.0, 1.5);
		tickUntil(200, scythe::isBusy);
		assertTrue(scythe.isBusy());
		host.tick(5);
		assertTrue(host.player.m_21223_() < host.player.m_21233_());
		scythe.m_146870_();

		host.player.m_21153_(host.player.m_21233_());
		host.player.f_19802_ = 0;
		Mob bug = spawn("bug_1", 0.5, 64.0, 3.5);
		tickUntil(200, bug::m_213877_);
		assertTrue(bug.m_213877_());
		assertTrue(host.player.m_21223_() < host.player.m_21233_());
	}
}
