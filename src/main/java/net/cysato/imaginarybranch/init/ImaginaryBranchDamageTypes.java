/*
 * Declares four damage-type resource keys in the imaginary_branch namespace and turns them into
 * DamageSource objects for a given level. The keys are only identifiers. Each call to source
 * resolves the key again through the level passed in, so the result depends on that level's
 * registries rather than on anything cached here.
 */
package net.cysato.imaginarybranch.init;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * 4 种伤害类型的 Registry key。
 *
 * <p>通过 {@link #source(Level, ResourceKey, Entity, Entity)} 拿到带 Holder 的 {@link DamageSource}。</p>
 */
public final class ImaginaryBranchDamageTypes {

	public static final ResourceKey<DamageType> IB_NORMAL = key("ib_normal");
	public static final ResourceKey<DamageType> PIERCE = key("pierce");
	public static final ResourceKey<DamageType> IMPACT = key("impact");
	public static final ResourceKey<DamageType> CUT = key("cut");

	private ImaginaryBranchDamageTypes() {
	}

	/**
	 * Builds a key in the damage-type registry under this mod's namespace; for example, key("cut")
	 * yields imaginary_branch:cut.
	 */
	private static ResourceKey<DamageType> key(String name) {
		return ResourceKey.m_135785_(Registries.f_268580_,
				new ResourceLocation("imaginary_branch", name));
	}

	/** 取得绑定到给定 level 的 DamageSource。无 attacker / direct。 */
	public static DamageSource source(Level level, ResourceKey<DamageType> type) {
		// Delegates with both entities set to null, so the resulting source has no direct or
		// causing entity.
		return source(level, type, null, null);
	}

	/** 取得绑定到给定 level 的 DamageSource，可指定 direct + attacker。 */
	public static DamageSource source(Level level, ResourceKey<DamageType> type,
	                                   @Nullable Entity direct, @Nullable Entity attacker) {
		// Resolves the key to a holder through the level on every call and wraps it with direct as
		// the direct entity and attacker as the causing entity. Either entity may be null.
		return new DamageSource((Holder) level.m_9598_()
				.m_175515_(Registries.f_268580_)
				.m_246971_(type), direct, attacker);
	}

}
