/*
 * Starts the mod through the shared TestHost and checks how many entries each deferred register
 * filled, that the mod's attributes reach the player and a freshly created tyrfing, and the
 * default values of three game rules.
 */
package net.cysato.imaginarybranch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;
import net.cysato.imaginarybranch.attributes.ModAttributes;
import net.cysato.imaginarybranch.init.ImaginaryBranchModBlockEntities;
import net.cysato.imaginarybranch.init.ImaginaryBranchModBlocks;
import net.cysato.imaginarybranch.init.ImaginaryBranchModChunkGens;
import net.cysato.imaginarybranch.init.ImaginaryBranchModEntities;
import net.cysato.imaginarybranch.init.ImaginaryBranchModFeatures;
import net.cysato.imaginarybranch.init.ImaginaryBranchModGameRules;
import net.cysato.imaginarybranch.init.ImaginaryBranchModItems;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMenus;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.init.ImaginaryBranchModParticles;
import net.cysato.imaginarybranch.init.ModCreativeTab;
import net.cysato.imaginarybranch.init.ModSounds;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

/**
 * The host starts the mod; every registry fills, and the game rules and entity attributes load
 * (the configs load as the gacha ticket and the operation guide's toggles read them).
 */
class ModStartTest {

	/**
	 * Counts only entries whose RegistryObject isPresent, so an entry declared but never filled
	 * lowers the count instead of failing somewhere else.
	 */
	private static long filled(DeferredRegister<?> register) {
		return register.getEntries().stream().filter(RegistryObject::isPresent).count();
	}

	@Test
	void startFillsRegistriesAndLoadsGameRules() {
		Host host = TestHost.get();
		host.tick(1);

		// These counts are exact: adding or removing a registration in any register means changing
		// its expected number here.
		assertEquals(42, filled(ImaginaryBranchModItems.REGISTRY));
		assertEquals(7, filled(ImaginaryBranchModBlocks.REGISTRY));
		assertEquals(3, filled(ImaginaryBranchModBlockEntities.REGISTRY));
		assertEquals(27, filled(ImaginaryBranchModEntities.REGISTRY));
		assertEquals(18, filled(ImaginaryBranchModMobEffects.REGISTRY));
		assertEquals(8, filled(ImaginaryBranchModParticles.REGISTRY));
		assertEquals(132, filled(ModSounds.REGISTRY));
		assertEquals(1, filled(ImaginaryBranchModMenus.REGISTRY));
		assertEquals(1, filled(ImaginaryBranchModFeatures.REGISTRY));
		assertEquals(1, filled(ImaginaryBranchModChunkGens.REGISTRY));
		assertEquals(6, filled(ModCreativeTab.CREATIVE_MODE_TABS));
		assertEquals(6, filled(ModAttributes.ATTRIBUTES));

		// Entity attributes: the mod's creation and modification events reach new entities.
		assertTrue(host.player.m_21051_(ModAttributes.DAMAGE_REDUCTION.get()) != null);
		// A tyrfing created fresh in the overworld reads 40 from m_21223_, showing that its
		// attribute values reached a new entity.
		assertEquals(40.0F, ImaginaryBranchModEntities.TYRFING.get().m_20615_(host.overworld).m_21223_());

		GameRules rules = host.overworld.m_46469_();
		// The defaults are 50, true and 60; LevelSystemTest writes 50 and 60 back after each of
		// its tests, so these values hold whatever order the tests run in.
		assertEquals(50, rules.m_46215_(ImaginaryBranchModGameRules.SHARED_XP_RANGE));
		assertTrue(rules.m_46207_(ImaginaryBranchModGameRules.SHARED_XP_DECAY));
		assertEquals(60, rules.m_46215_(ImaginaryBranchModGameRules.PLAYER_MAX_LEVEL));
	}
}
