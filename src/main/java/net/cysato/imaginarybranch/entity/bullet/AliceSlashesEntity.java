/*
 * Slash projectile built on AbstractArrow that keeps the velocity it had before each superclass
 * tick. Whenever the level's f_46443_ flag is false, it sweeps a box around itself and damages
 * nearby living entities. Each entity is hit at most once per slash, with part entities counted
 * under their parent's ID, and the owner and anything m_7307_ ties to it are skipped. It is
 * discarded once its f_19797_ counter passes 70 or f_36703_ becomes set, and direct entity hits do
 * nothing.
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

public class AliceSlashesEntity extends AbstractArrow implements GeoEntity {
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * IDs already damaged by this slash, kept for its whole life; only living targets are added.
     */
    private final Set<Integer> damagedEntities = new HashSet<>();
    /**
     * Stacks of laceration to apply per hit; 0 or less applies none.
     */
    private int lacerationLayers = 0;

    /**
     * Affects only hits made after the call; the value is stored without a range check.
     */
    public void setLacerationLayers(int layers) {
        this.lacerationLayers = layers;
    }


	/**
	 * The packet's contents are not read; the type always comes from the registered entry.
	 */
	public AliceSlashesEntity(PlayMessages.SpawnEntity packet, Level world) {
		super(ImaginaryBranchModEntities.AliceSlashesEntity.get(), world);
		m_20242_(true);
	}

	public AliceSlashesEntity(EntityType<? extends AliceSlashesEntity> type, Level world) {
		super(type, world);
		m_20242_(true);
	}

	public AliceSlashesEntity(EntityType<? extends AliceSlashesEntity> type, LivingEntity entity, Level world) {
		super(type, entity, world);
		m_20242_(true);
	}

	@Override
	protected ItemStack m_7941_() {
		return new ItemStack(Items.f_41852_);
	}

	@Override
	public void m_8119_() {
        // Velocity is captured before the superclass tick and written back afterwards, so any
        // change that tick makes to motion is undone while the slash is still flying.
        Vec3 currentSpeed = this.m_20184_();
        this.m_20242_(true);
		super.m_8119_();
		// Age limit: the slash is discarded on the first tick the counter exceeds 70, before any
		// damage that tick.
		if (this.f_19797_ > 70) {
			this.m_146870_();
			return;
		}

        if (!this.f_36703_) {
            this.m_20256_(currentSpeed);
            this.applyAoeDamage();
        } else {
            // Once f_36703_ is set, the slash is removed instead of dealing damage.
            this.m_146870_();
        }
	}

    private void applyAoeDamage() {
        if (this.m_9236_().f_46443_) return;

        // The sweep box is the entity's own box grown with 1.0, 6.0, 1.0 through m_82377_, and it
        // is recomputed every tick as the slash moves.
        AABB area = this.m_20191_().m_82377_(1.0, 6.0, 1.0);
        List<Entity> targets = this.m_9236_().m_45933_(this, area);

        Entity owner = this.m_19749_();
        float finalDamage = 8.0f;
        boolean isZhao = false;

        // With the "Zhao" render type, flat damage drops from 8 to 5 and percentage damage is
        // skipped. A null owner keeps 8 and excludes no one.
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

            // A part with a parent is tracked under the parent's ID, so several parts in the box
            // still count as one hit; a part with no parent keeps its own ID.
            int entityIdToTrack = target.m_19879_();
            if (target instanceof PartEntity<?> partEntity) {
                if (partEntity.getParent() != null) {
                    entityIdToTrack = partEntity.getParent().m_19879_();
                }
            }

            if (damagedEntities.contains(entityIdToTrack)) continue;

            // Non-living targets are skipped without being recorded, so a non-living part never
            // causes its parent to be damaged.
            if (target instanceof LivingEntity livingTarget) {
                damagedEntities.add(entityIdToTrack);

                if (!isZhao) {
                    // Called once per newly hit living target with the slash's own position and
                    // fixed arguments, not the target's; three new targets in one tick mean three
                    // calls.
                    GlobalPercentageDamage.execute(
                            this.m_9236_(),
                            owner,
                            this.m_20185_(), this.m_20186_(), this.m_20189_(),
                            1.0, 6.0,
                            5.0, 5.0
                    );
                }

                // Built for each target from the level's registry entry for DamageTypes.f_268724_,
                // with the owner passed as given.
                DamageSource damageSource = new DamageSource(this.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268724_), owner);
                if (this.lacerationLayers > 0) {
                    // Laceration is applied before the flat damage, with 100 as its last argument.
                    NegativeStatusExecutor.apply(livingTarget, NegativeStatusExecutor.Type.LACERATION, this.lacerationLayers, 100);
                }
                livingTarget.m_6469_(damageSource, finalDamage);
            }
        }
    }

	/**
	 * Replaces entity-hit handling with nothing and does not call super, so damage comes only from
	 * the box sweep.
	 */
	@Override
	protected void m_5790_(EntityHitResult result) {
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		// Sends Forge's entity spawning packet in place of the vanilla one.
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		// One controller with zero transition time that loops idle on every frame.
		data.add(new AnimationController<>(this, "controller", 0, event -> event.setAndContinue(RawAnimation.begin().thenLoop("idle"))));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}
}
