/*
 * A non-living effect entity that plays GeckoLib animation "1" and then removes itself once its
 * age reaches 200 ticks. Zeroing its velocity on every tick keeps it suspended where it spawned.
 * It defines no synced data and saves nothing. The packet constructor lets Forge's client spawn
 * path build it with the registered VTTC type, and the spawning packet override sends that packet.
 */
package net.cysato.imaginarybranch.entity;

import net.cysato.imaginarybranch.init.ImaginaryBranchModEntities;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class VttcEntity extends Entity implements GeoEntity {

    private static final int LIFETIME_TICKS = 200;
    private static final RawAnimation PLAY_ONCE =
            RawAnimation.begin().thenPlay("1");

    private final AnimatableInstanceCache cache =
            GeckoLibUtil.createInstanceCache(this);

    /**
     * The packet's contents are ignored, and the type always comes from the VTTC registry entry.
     */
    public VttcEntity(PlayMessages.SpawnEntity packet, Level world) {
        super(ImaginaryBranchModEntities.VTTC.get(), world);
    }

    public VttcEntity(EntityType<?> type, Level world) {
        super(type, world);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Velocity is cleared on every tick, after the inherited tick runs, so any push or
        // knockback lasts at most one tick.
        this.m_20334_(0, 0, 0); // 完全悬空
        // At 20 ticks per second, 200 ticks is about ten seconds of life.
        if (this.f_19797_ >= LIFETIME_TICKS) {
            this.m_146870_();
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller returns the same play-once animation every time, with no looping stage.
        controllers.add(
                new AnimationController<>(this, "controller", 0,
                        event -> event.setAndContinue(PLAY_ONCE))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    protected void m_8097_() {

    }

    /**
     * Neither save nor load touches the tag, so no state specific to this entity is written or
     * restored.
     */
    @Override
    protected void m_7378_(CompoundTag compound) {

    }

    @Override
    protected void m_7380_(CompoundTag compound) {

    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
