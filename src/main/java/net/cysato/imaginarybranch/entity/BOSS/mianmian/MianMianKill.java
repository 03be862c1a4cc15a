/*
 * Forces a living target to die: first a Float.MAX_VALUE hit, then a direct health-zero fallback.
 */
package net.cysato.imaginarybranch.entity.BOSS.mianmian;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class MianMianKill {
	public static void execute(LivingEntity target) {
		if (target == null || !target.m_6084_())
			return;
		if (target instanceof Player player && (player.m_7500_() || player.m_5833_()))
			return;
		float lethalDamage = Float.MAX_VALUE;
		target.m_6469_(target.m_269291_().m_269341_(), lethalDamage);
		// If the target still passes the same check after the hit, its health is set to 0 and
		// m_6667_ is called directly.
		if (target.m_6084_()) {
			target.m_21153_(0);
			target.m_6667_(target.m_269291_().m_287172_());
		}
	}
}
