/*
 * Short-lived GeckoLib entity that keeps its spawn position and calls m_146870_ once its age
 * counter reaches LIFETIME_TICKS. Each m_8119_ runs the base tick, then clears the motion and
 * checks the age. One animation controller, backed by the per-instance cache, replays the "idle"
 * animation. The entity has no state of its own, so the NBT hooks are empty, and Forge's
 * NetworkHooks builds its spawn packet.
 */
package net.cysato.imaginarybranch.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Zhao's ice spike: rises from the ground where it spawns, plays its animation once and removes itself after LIFETIME_TICKS.
 */
public class IceSpikeEntity extends Entity implements GeoEntity {

    /**
     * Compared with f_19797_ in m_8119_; raising it keeps the entity alive longer.
     */
    private static final int LIFETIME_TICKS = 40;
    /**
     * Built once and shared by every instance; the controller hands it back on each animation
     * query.
     */
    private static final RawAnimation PLAY_ONCE = RawAnimation.begin().thenPlay("idle");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public IceSpikeEntity(EntityType<?> type, Level world) {
        super(type, world);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    /**
     * Velocity is zeroed every tick so it stays where it spawned; it is discarded at age 40 (2 seconds).
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20334_(0, 0, 0);
        // The test uses >=, so m_146870_ runs on the tick the counter reaches 40 and again on any
        // later tick the entity is still ticked.
        if (this.f_19797_ >= LIFETIME_TICKS) {
            this.m_146870_();
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The transition length of 0 ticks switches to PLAY_ONCE without blending.
        controllers.add(new AnimationController<>(this, "controller", 0, event -> event.setAndContinue(PLAY_ONCE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * No synced data and no saved fields.
     */
    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet is needed so the client creates the entity.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public boolean m_6063_() { return false; }

    @Override
    public boolean m_5829_() { return false; }
}
