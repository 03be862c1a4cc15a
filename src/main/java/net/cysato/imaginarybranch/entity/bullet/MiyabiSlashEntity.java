/*
 * Slash projectile that deals area damage while flying instead of on contact: its entity-hit
 * handler is empty, and each tick while f_19797_ is at most 40 and f_36703_ is false,
 * applyAoeDamage strikes living entities in a box stretched 6 blocks vertically around it.
 * damagedEntities records ids already hit, so each entity is damaged at most once per slash. The
 * owner's Player_Render_Type chooses between 8 damage plus a GlobalPercentageDamage call and 5
 * damage alone.
 */
package net.cysato.imaginarybranch.entity.bullet;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.init.ImaginaryBranchModEntities;
import net.cysato.imaginarybranch.playerthings.damagepack.GlobalPercentageDamage;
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

public class MiyabiSlashEntity extends AbstractArrow implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Never cleared, so an entity that stays inside the area is hit once over the whole life of
     * the slash.
     */
    private final Set<Integer> damagedEntities = new HashSet<>();

    /**
     * The packet's contents are not read; the registered MiyabiSlashEntity type is used instead.
     */
    public MiyabiSlashEntity(PlayMessages.SpawnEntity packet, Level world) {
        super(ImaginaryBranchModEntities.MiyabiSlashEntity.get(), world);
        this.m_20242_(true);
    }

    public MiyabiSlashEntity(EntityType<? extends MiyabiSlashEntity> type, Level world) {
        super(type, world);
        this.m_20242_(true);
    }

    /**
     * The living entity goes to the superclass as the shooter, which is how m_19749_ later finds
     * an owner for the render-type check and damage attribution.
     */
    public MiyabiSlashEntity(EntityType<? extends MiyabiSlashEntity> type, LivingEntity entity, Level world) {
        super(type, entity, world);
        this.m_20242_(true);
    }

    @Override
    protected ItemStack m_7941_() {
        return new ItemStack(Items.f_41852_);
    }

    @Override
    public void m_8119_() {
        // The Vec3 read before super.m_8119_ is passed back to m_20256_ afterward, so the value
        // from before the super tick is what gets set.
        Vec3 currentSpeed = this.m_20184_();
        this.m_20242_(true);

        super.m_8119_();

        // Past 40 ticks, or once f_36703_ is true, the slash is destroyed; otherwise velocity is
        // restored and damage applied.
        if (this.f_19797_ > 40) {
            this.m_146870_();
        } else if (!this.f_36703_) {
            this.m_20256_(currentSpeed);
            this.applyAoeDamage();
        } else {
            this.m_146870_();
        }
    }

    private void applyAoeDamage() {
        // When f_46443_ is true nothing is damaged and damagedEntities is left unchanged.
        if (this.m_9236_().f_46443_) {
            return;
        }

        // Grown by 1 on x and z and 6 on y.
        AABB area = this.m_20191_().m_82377_(1.0D, 6.0D, 1.0D);
        List<Entity> targets = this.m_9236_().m_45933_(this, area);
        Entity owner = this.m_19749_();

        // Defaults to 8. It drops to 5 for a "Zhao" render type, which also skips the percentage
        // damage.
        float finalDamage = 8.0F;
        boolean isZhao = false;

        if (owner != null) {
            // orElse(null) covers owners without the capability; they keep the default 8 damage
            // and the percentage call.
            ImaginaryBranchModVariables.PlayerVariables vars = owner.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            if (vars != null && "Zhao".equals(vars.Player_Render_Type)) {
                finalDamage = 5.0F;
                isZhao = true;
            }
        }

        for (Entity target : targets) {
            // With no owner every entity in the box qualifies and the damage source carries a null
            // attacker.
            if (owner == null || (target != owner && !target.m_7307_(owner))) {

                // Parts are keyed by their parent's id so a body and its parts share one entry;
                // the LivingEntity test below still looks at the target itself.
                int entityIdToTrack = target.m_19879_();
                if (target instanceof PartEntity<?> partEntity && partEntity.getParent() != null) {
                    entityIdToTrack = partEntity.getParent().m_19879_();
                }

                if (!this.damagedEntities.contains(entityIdToTrack) && target instanceof LivingEntity livingTarget) {
                    this.damagedEntities.add(entityIdToTrack);

                    if (!isZhao) {
                        // Runs once per newly hit target but is centred on the slash rather than
                        // the target, so three new targets in one tick mean three calls at the
                        // same point.
                        GlobalPercentageDamage.execute(this.m_9236_(), owner, this.m_20185_(), this.m_20186_(), this.m_20189_(), 1.0D, 6.0D, 5.0D, 5.0D);
                    }

                    // Looks up DamageTypes.f_268724_ from the level's registry each time and names
                    // the owner, possibly null, as the source entity.
                    DamageSource damageSource = new DamageSource(this.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268724_), owner);
                    livingTarget.m_6469_(damageSource, finalDamage);
                }
            }
        }
    }

    /**
     * Left empty without calling super, so contact neither damages nor ends the slash.
     */
    @Override
    protected void m_5790_(EntityHitResult result) {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Spawn packet built by NetworkHooks, the Forge path that goes with the
        // PlayMessages.SpawnEntity constructor.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // 循环播放 idle 动画
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Loops "idle" with no transition; setAndContinue keeps it running every frame.
        controllers.add(new AnimationController(this, "controller", 0, event -> event.setAndContinue(
                RawAnimation.begin().thenLoop("idle")
        )));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
