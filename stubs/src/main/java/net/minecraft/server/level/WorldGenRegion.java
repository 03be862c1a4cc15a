// Stand-in for Minecraft's WorldGenRegion.
package net.minecraft.server.level;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;

/** The part of a server level that chunk generation works on; reads and writes go to the level. */
public class WorldGenRegion implements WorldGenLevel {
    private final ServerLevel level;

    /**
     * Minecraft's WorldGenRegion holds only the chunks around a center chunk and refuses reads and
     * writes outside them; this stub holds just the level, so every call below goes straight to it
     * at any position.
     */
    public WorldGenRegion(ServerLevel level) { this.level = level; }

    public ServerLevel m_6018_() { return level; }
    public long m_7328_() { return level.m_7328_(); }
    public RandomSource m_213780_() { return level.m_213780_(); }
    public MinecraftServer m_7654_() { return level.m_7654_(); }
    public boolean m_5776_() { return false; }
    public RegistryAccess m_9598_() { return level.m_9598_(); }
    public int m_45524_(BlockPos pos, int amount) { return level.m_45524_(pos, amount); }
    public int m_141928_() { return level.m_141928_(); }
    public int m_141937_() { return level.m_141937_(); }
    public BlockEntity m_7702_(BlockPos pos) { return level.m_7702_(pos); }
    public BlockState m_8055_(BlockPos pos) { return level.m_8055_(pos); }
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return level.m_7731_(pos, state, flags); }
    public boolean m_7471_(BlockPos pos, boolean isMoving) { return level.m_7471_(pos, isMoving); }
    public boolean m_46961_(BlockPos pos, boolean dropBlock) { return level.m_46961_(pos, dropBlock); }
    public boolean m_7967_(Entity entity) { return level.m_7967_(entity); }
    public void m_186460_(BlockPos pos, Block block, int delay) { level.m_186460_(pos, block, delay); }
    public void m_186469_(BlockPos pos, Fluid fluid, int delay) { level.m_186469_(pos, fluid, delay); }
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {}
    /**
     * Minecraft's WorldGenRegion returns an empty list here, from m_6443_ and from m_6907_; this
     * stub asks the level.
     */
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) { return level.m_6249_(except, box, filter); }
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) { return level.m_6443_(type, box, filter); }
    public List<? extends Player> m_6907_() { return level.m_6907_(); }
}
