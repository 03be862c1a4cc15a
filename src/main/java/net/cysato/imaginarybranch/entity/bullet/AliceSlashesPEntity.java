/*
 * Slash projectile on AbstractArrow that reapplies the motion it had before each superclass tick.
 * While the level's f_46443_ flag is false, it damages the living entities caught in a box around
 * it. Every entity is hit at most once over the slash's life, the owner and targets passing
 * m_7307_ against it are excluded, and laceration stacks can be added. The slash is discarded once
 * f_19797_ exceeds 70 or f_36703_ is set, and the entity-hit callback is empty.
 */
package net.cysato.imaginarybranch.entity.bullet;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchModEntities;
import net.cysato.imaginarybranch.playerthings.damagepack.GlobalPercentageDamage;
import net.cysato.imaginarybranch.playerthings.damagepack.NegativeStatusExecutor;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class AliceSlashesPEntity extends AbstractArrow implements GeoEntity {
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Grows for the life of the slash and is never cleared, so a target that stays in the box is
     * still damaged only on its first tick there.
     */
    private final Set<Integer> damagedEntities = new HashSet<>();
    /**
     * Laceration stacks per hit; the default 0 means none are applied.
     */
    private int lacerationLayers = 0;

	/**
	 * Built from the registered type without reading the packet.
	 */
	public AliceSlashesPEntity(PlayMessages.SpawnEntity packet, Level world) {
		super(ImaginaryBranchModEntities.AliceSlashesPEntity.get(), world);
		m_20242_(true);
	}

	public AliceSlashesPEntity(EntityType<? extends AliceSlashesPEntity> type, Level world) {
		super(type, world);
		m_20242_(true);
	}

	public AliceSlashesPEntity(EntityType<? extends AliceSlashesPEntity> type, LivingEntity entity, Level world) {
		super(type, entity, world);
		m_20242_(true);
	}

    /**
     * Only hits after this call use the new value; any int is accepted.
     */
    public void setLacerationLayers(int layers) {
        this.lacerationLayers = layers;
    }

	@Override
	protected ItemStack m_7941_() {
		return new ItemStack(Items.f_41852_);
	}

	@Override
	public void m_8119_() {
        // Saved before the superclass tick and restored after it, so the superclass cannot slow or
        // turn the slash while it is flying.
        Vec3 currentSpeed = this.m_20184_();
        this.m_20242_(true);
		super.m_8119_();
		// Past 70 ticks the slash is removed before dealing damage that tick.
		if (this.f_19797_ > 70) {
			this.m_146870_();
			return;
		}

        if (!this.f_36703_) {
            this.m_20256_(currentSpeed);
            this.applyAoeDamage();
        } else {
            // Removal takes the place of damage once f_36703_ is set.
            this.m_146870_();
        }
	}


    private void applyAoeDamage() {
        if (this.m_9236_().f_46443_) return;

        // Grown with 1.0, 6.0, 1.0 through m_82377_ around the slash's current box; the query runs
        // again every tick.
        AABB area = this.m_20191_().m_82377_(1.0, 6.0, 1.0);
        List<Entity> targets = this.m_9236_().m_45933_(this, area);

        // The owner may be null; damage is still dealt, with nobody filtered.
        Entity owner = this.m_19749_();
        float finalDamage = 8.0f;
        boolean isZhao = false;

        // The "Zhao" render type lowers flat damage from 8 to 5 and disables the percentage
        // damage. A null owner leaves 8 and filters nobody.
        if (owner != null) {
            var vars = owner.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            if (vars != null && "Zhao".equals(vars.Player_Render_Type)) {
                finalDamage = 5.0f;
                isZhao = true;
            }
        }

        for (Entity target : targets) {
            // 过滤拥有者
            if (owner != null && (target == owner || target.m_7307_(owner))) continue;

            // 获取唯一的（父）实体 ID
            int entityIdToTrack = target.m_19879_();

            // 检查目标是否为 PartEntity（龙的头、翅膀等）
            if (target instanceof PartEntity<?> partEntity) {
                if (partEntity.getParent() != null) {
                    // 如果是部件，标记它的主干实体（EnderDragon）
                    entityIdToTrack = partEntity.getParent().m_19879_();
                }
            }

            // 使用 entityIdToTrack 进行冷却检查，确保整条龙只扣一次血
            if (damagedEntities.contains(entityIdToTrack)) continue;

            // A target that is not living is neither damaged nor recorded, so a non-living part
            // reaching this point leaves its parent untouched.
            if (target instanceof LivingEntity livingTarget) {
                damagedEntities.add(entityIdToTrack);

                if (!isZhao) {
                    // Runs once per newly hit living target, always centred on the slash's
                    // position with the same fixed arguments, so two new targets in one tick run
                    // it twice.
                    GlobalPercentageDamage.execute(
                            this.m_9236_(),
                            owner,
                            this.m_20185_(), this.m_20186_(), this.m_20189_(),
                            1.0, 6.0,
                            5.0, 5.0
                    );
                }

                // A new source per target from the level's registry entry for
                // DamageTypes.f_268724_, with the owner as given.
                DamageSource damageSource = new DamageSource(this.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268724_), owner);
                if (this.lacerationLayers > 0) {
                    // Laceration comes before the flat hit, with 100 as its final argument.
                    NegativeStatusExecutor.apply(livingTarget, NegativeStatusExecutor.Type.LACERATION, this.lacerationLayers, 100);
                }
                // Deals 8, or 5 for the Zhao render type.
                livingTarget.m_6469_(damageSource, finalDamage);
            }
        }
    }

	/**
	 * No super call and no body, so hitting an entity directly does nothing; all damage comes from
	 * the sweep.
	 */
	@Override
	protected void m_5790_(EntityHitResult result) {
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		// Forge's entity spawning packet is used in place of the vanilla one.
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		// Always loops idle, with no blend time.
		data.add(new AnimationController<>(this, "controller", 0, event -> event.setAndContinue(RawAnimation.begin().thenLoop("idle"))));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}
}
