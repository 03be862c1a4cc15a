/*
 * Static helpers that turn an attacker's position and m_146908_ into arc endpoints and hand each
 * pair to LightningFx.arc. The endpoints can run toward several targets in a forward cone, toward
 * one given target or straight ahead, and yawOffset does the same yaw-relative placement for
 * arbitrary offsets. The helpers keep no state, so they can be called in any order and from any
 * timeline action.
 */
package net.cysato.imaginarybranch.combatfx;

import java.util.Comparator;
import java.util.List;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class AttackFxEffects {
	private AttackFxEffects() {
	}

	public static void rangeLightning(LivingEntity attacker, double range, double arcDegrees, int maxTargets, float yOffset) {
		rangeLightning(attacker, range, arcDegrees, maxTargets, yOffset, null);
	}

	public static void rangeLightning(LivingEntity attacker, double range, double arcDegrees, int maxTargets, float yOffset, Entity excluded) {
		if (attacker == null || attacker.m_9236_() == null) {
			return;
		}
		Vec3 origin = attacker.m_20182_().m_82520_(0.0D, 0.0D + yOffset, 0.0D);
		Vec3 look = Vec3.m_82498_(0.0F, attacker.m_146908_()).m_82541_();
		// The cosine of half the arc is the cone limit: arcDegrees 90 gives cos 45° ≈ 0.707, so a
		// target passes when look.m_82526_ of its flat direction is at least that.
		double cosLimit = Math.cos(Math.toRadians(arcDegrees * 0.5D));
		// The search box grows by range sideways and by half of range vertically; the check
		// against range * range below then trims its corners.
		AABB area = attacker.m_20191_().m_82377_(range, range * 0.5D, range);
		// Living entities within range and inside the horizontal cone in front of the attacker
		List<LivingEntity> targets = attacker.m_9236_().m_6443_(LivingEntity.class, area, target -> {
			if (target == attacker || target == excluded || !target.m_6084_()) {
				return false;
			}
			Vec3 toTarget = target.m_20182_().m_82546_(attacker.m_20182_());
			if (toTarget.m_82556_() > range * range) {
				return false;
			}
			Vec3 flat = new Vec3(toTarget.f_82479_, 0.0D, toTarget.f_82481_);
			// A target almost straight above or below has no usable horizontal direction, so it is
			// accepted whatever the cone says.
			if (flat.m_82556_() < 0.0001D) {
				return true;
			}
			return look.m_82526_(flat.m_82541_()) >= cosLimit;
		});
		// Closest first by attacker.m_20280_, capped at maxTargets; a cap of 0 or less still
		// allows one arc. Each arc ends 0.6 of the target's m_20206_ above its position.
		targets.stream()
				.sorted(Comparator.comparingDouble(attacker::m_20280_))
				.limit(Math.max(1, maxTargets))
				.forEach(target -> LightningFx.arc(attacker, origin, target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.6D, 0.0D)));
	}

	public static void targetLightning(LivingEntity attacker, LivingEntity target) {
		if (attacker == null || target == null || !target.m_6084_()) {
			return;
		}
		Vec3 from = attacker.m_20182_().m_82520_(0.0D, attacker.m_20206_() * 0.65D, 0.0D);
		Vec3 to = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.6D, 0.0D);
		LightningFx.arc(attacker, from, to);
	}

	public static void forwardLightning(LivingEntity attacker, double distance, float yOffset) {
		if (attacker == null) {
			ImaginaryBranchMod.LOGGER.warn("[LightningFx] forwardLightning skipped: attacker is null");
			return;
		}
		// Starts at 0.65 of m_20206_ plus yOffset, the same height targetLightning uses without
		// the offset.
		Vec3 from = attacker.m_20182_().m_82520_(0.0D, attacker.m_20206_() * 0.65D + yOffset, 0.0D);
		// As in rangeLightning, the direction comes from m_146908_ alone.
		Vec3 direction = Vec3.m_82498_(0.0F, attacker.m_146908_()).m_82541_();
		Vec3 to = from.m_82549_(direction.m_82490_(distance));
		// Logged at info level on every call, on whichever side runs it.
		ImaginaryBranchMod.LOGGER.info("[LightningFx] forwardLightning attacker={} side={} yaw={} distance={} from={} to={}",
				attacker.m_7755_().getString(),
				attacker.m_9236_().f_46443_ ? "client" : "server",
				attacker.m_146908_(),
				distance,
				from,
				to);
		LightningFx.arc(attacker, from, to);
	}

	public static Vec3 yawOffset(LivingEntity entity, double forward, double right, double up) {
		// Degrees become radians, then x = -sin·forward + cos·right and z = cos·forward +
		// sin·right; at yaw 0, forward 2 and right 1 give x 1, z 2, and up is added unchanged.
		float yaw = entity.m_146908_() * ((float) Math.PI / 180.0F);
		double sin = Mth.m_14031_(yaw);
		double cos = Mth.m_14089_(yaw);
		double x = -sin * forward + cos * right;
		double z = cos * forward + sin * right;
		return entity.m_20182_().m_82520_(x, up, z);
	}
}
