// Stand-in for Minecraft's ClientLevel.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class ClientLevel extends Level {
    private final DimensionSpecialEffects effects;

    public ClientLevel(ClientPacketListener connection, ResourceKey<Level> dimension, DimensionType dimensionType) {
        super(dimension, true);
        this.effects = DimensionSpecialEffects.m_108876_(dimensionType);
    }

    /** The special effects (sky, fog) that the level's dimension type names. */
    public DimensionSpecialEffects m_104583_() { return effects; }

    @Override
    public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> out = new ArrayList<>();
        for (Entity e : liveEntities()) if (e instanceof AbstractClientPlayer p) out.add(p);
        return out;
    }

    public Iterable<Entity> m_104735_() { return liveEntities(); }

    public void m_104627_(int id, Entity entity) {
        entity.m_20234_(id);
        m_7967_(entity);
    }

    public void m_104739_(int id, Entity.RemovalReason reason) {
        Entity e = m_6815_(id);
        if (e != null) {
            e.m_142687_(reason);
            removeEntity(e);
        }
    }

    public void m_104746_(long time) { this.dayTime = time; }

    /** One client tick: advances the clocks. */
    public void m_104726_(BooleanSupplier hasTimeLeft) {
        // The day time always advances here; Minecraft's client advances it only while the server
        // reports the daylight cycle as running.
        ++this.gameTime;
        ++this.dayTime;
    }

    /** Ticks every live entity once. */
    public void m_104804_() {
        for (Entity e : liveEntities()) {
            if (!e.m_213877_()) m_46653_(Entity::m_8119_, e);
        }
    }

    /** Spawns the particle through the client's particle engine. */
    @Override
    public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        Minecraft.m_91087_().f_91061_.m_107370_(options, x, y, z, dx, dy, dz);
    }

    /** Plays only sounds made by the local player (the server sends everyone else's). */
    @Override
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (player == Minecraft.m_91087_().f_91074_) m_7785_(x, y, z, sound, source, volume, pitch, false);
    }

    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        // The distance-delay flag is ignored, while Minecraft delays a distant sound by its travel
        // time when the flag is set.
        Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(sound, source, volume, pitch, SoundInstance.m_235150_(), x, y, z));
    }
}
