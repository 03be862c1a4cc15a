/*
 * GeckoLib-animated bullet on AbstractArrow with 5.0 passed to m_36781_ in the constructor. After
 * each superclass tick it counts consecutive ticks with f_36703_ set and discards itself once the
 * count reaches 40; the count restarts whenever that flag clears. Its single controller loops
 * animation.death_bullet.idle.
 */
package net.cysato.imaginarybranch.entity.bullet;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class DeathBulletEntity extends AbstractArrow implements GeoEntity {
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public DeathBulletEntity(EntityType<? extends AbstractArrow> entityType, Level level) {
		super(entityType, level);
		// 基础伤害设置
		this.m_36781_(5.0D);
	}

	// 子弹不掉落物品
	@Override
	protected ItemStack m_7941_() {
		return ItemStack.f_41583_;
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		data.add(new AnimationController<>(this, "controller", 0, this::predicate));
	}

	/**
	 * Sets the same looping animation on every call and always returns CONTINUE, so the loop never
	 * stops.
	 */
	private PlayState predicate(AnimationState<DeathBulletEntity> event) {
		event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.death_bullet.idle"));
		return PlayState.CONTINUE;
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}
	/**
	 * No code here writes it to saved data, so it starts at 0 for every new instance.
	 */
	private int inGroundTimer = 0;

	@Override
	public void m_8119_() {
		// 先调用父类物理（移动、碰撞检测等）
		super.m_8119_();

		// 判断是否已经着地
		if (this.f_36703_) {
			this.inGroundTimer++;
			// Example: set for 39 ticks, clear for one, then set again means another 40 ticks are
			// needed before removal.
			if (this.inGroundTimer >= 40) {
				this.m_146870_(); // 2秒后移除
			}
		} else {
			this.inGroundTimer = 0; // 没着地就一直维持0
		}
	}
}
