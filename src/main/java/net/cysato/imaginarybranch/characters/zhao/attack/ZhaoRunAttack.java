/*
 * Queues the server side of a running attack: hits at ticks 4 and 11, each a
 * DamageExecutor.execute call plus a slash, and photon smoke at ticks 5 and 13. It keeps no state
 * and checks no resource, so any call with a non-null entity queues all four tasks.
 */
package net.cysato.imaginarybranch.characters.zhao.attack;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.characters.photon_call;
import net.cysato.imaginarybranch.characters.zhao.slash.ZhaoSlashSummon;
import net.cysato.imaginarybranch.init.ImaginaryBranchDamageTypes;
import net.cysato.imaginarybranch.playerthings.damagepack.DamageExecutor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class ZhaoRunAttack {
	public static void execute(LevelAccessor world, Entity entity) {

		if (entity == null)
			return;

		ImaginaryBranchMod.queueServerWork(4, () -> {
			// Each task reads the entity's position when it runs, so the hits follow the entity as
			// it moves instead of staying at a point fixed at the start.
			DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.IMPACT, 5.0, 10.0, 2.0, true);
			ZhaoSlashSummon.spawn(entity, 180.0F, 3.0F, 9, 2);
		});
		ImaginaryBranchMod.queueServerWork(5, () -> {
			photon_call.spawn(entity, "photon:zhao_ice_smoke_2",
					entity.m_20185_() + entity.m_20154_().f_82479_ * 2,
					entity.m_20186_() + 1.5,
					entity.m_20189_() + entity.m_20154_().f_82481_ * 2,
					0.8);

		});
		ImaginaryBranchMod.queueServerWork(11, () -> {
			DamageExecutor.execute(entity, 0.0, 1.5, ImaginaryBranchDamageTypes.IMPACT, 5.0, 10.0, 2.0, true);
			// The second slash uses -90 degrees where the first used 180.
			ZhaoSlashSummon.spawn(entity, -90.0F, 3.0F, 9, 2);
		});
		ImaginaryBranchMod.queueServerWork(13, () -> {
			photon_call.spawn(entity, "photon:zhao_ice_smoke_2",
					entity.m_20185_() + entity.m_20154_().f_82479_ * 2,
					entity.m_20186_() + 1.5,
					entity.m_20189_() + entity.m_20154_().f_82481_ * 2,
					0.8);

		});
	}
}
