/*
 * Plays looping boss music on the client while a registered boss mob is near the player. Each
 * client tick scans nearby living mobs and takes the first whose exact class is a key in BGM_MAP.
 * It then keeps a chain of overlapping BossSoundInstance tracks going, timed by playTimer. The
 * static fields activeBoss, activeBgmInfo, playTimer and activeTracks hold that state;
 * stopAllTracks clears the tracks and timer whenever the boss changes, is no longer found, or the
 * world or player is null. While any track is in activeTracks, onPlaySound drops every
 * MUSIC-source sound.
 */
package net.cysato.imaginarybranch.entity.BOSS.BOSSBGM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.cysato.imaginarybranch.entity.BOSS.Something_unto_death;
import net.cysato.imaginarybranch.init.ModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BossBgmManager {

    // 1. 内部类：将音乐时长与触发间隔打包，专门交给“乐谱”使用
    static class BgmInfo {
        /**
         * The supplier is only resolved when a track is started, not when the map is filled.
         */
        public final Supplier<SoundEvent> soundSupplier;
        /**
         * totalTicks is the track length in ticks, and overlapTicks is how many ticks before its
         * end the next copy starts.
         */
        public final int totalTicks;
        public final int overlapTicks;

        public BgmInfo(Supplier<SoundEvent> soundSupplier, int totalTicks, int overlapTicks) {
            this.soundSupplier = soundSupplier;
            this.totalTicks = totalTicks;
            this.overlapTicks = overlapTicks;
        }
    }

    /**
     * Keys are matched against mob.getClass(), so a subclass of a registered class does not match.
     */
    private static final Map<Class<? extends Mob>, BgmInfo> BGM_MAP = new HashMap<>();

    static {
        BGM_MAP.put(Something_unto_death.class,
                new BgmInfo(ModSounds.MIANMIAN_BGM_1, 1880, 80));
    }

    // --- 运行状态记录 ---
    private static Mob activeBoss = null;
    private static BgmInfo activeBgmInfo = null;
    /**
     * Integer.MAX_VALUE marks that no rhythm is running; it is overwritten with totalTicks before
     * any track is started.
     */
    private static int playTimer = Integer.MAX_VALUE;
    private static final List<BossSoundInstance> activeTracks = new ArrayList<>();

    private static void stopAllTracks(Minecraft mc) {
        for (BossSoundInstance track : activeTracks) {
            // Only tracks for which m_7801_() is false are passed to m_120399_; the list is
            // emptied either way.
            if (!track.m_7801_()) {
                mc.m_91106_().m_120399_(track);
            }
        }
        activeTracks.clear();
        playTimer = Integer.MAX_VALUE;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Running only in the END phase makes the scan and the timer advance exactly once per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            if (activeBoss != null) {
                stopAllTracks(mc);
                activeBoss = null;
                activeBgmInfo = null;
            }
            return;
        }

        // 扫描生物并查乐谱
        List<Mob> nearbyMobs = mc.f_91073_.m_6443_(Mob.class, mc.f_91074_.m_20191_().m_82400_(64.0),
                entity -> entity.m_6084_());

        Mob foundBoss = null;
        BgmInfo foundBgmInfo = null;

        for (Mob mob : nearbyMobs) {
            // Mobs are taken in the order the level returns them, so with two bosses in range the
            // first listed one wins.
            if (BGM_MAP.containsKey(mob.getClass())) {
                foundBoss = mob;
                foundBgmInfo = BGM_MAP.get(mob.getClass());
                break;
            }
        }

        // 状态机切换
        if (foundBoss != null && foundBgmInfo != null) {
            // This is a reference comparison, so a second instance of the same boss class also
            // clears the old tracks and restarts the music.
            if (activeBoss != foundBoss) {
                stopAllTracks(mc); // 切换 Boss 时清场
                activeBoss = foundBoss;
                activeBgmInfo = foundBgmInfo;
                // Starting at totalTicks meets the trigger check below on this same tick; with
                // 1880 and 80 the trigger is 1800, and 1880 >= 1800 holds.
                playTimer = activeBgmInfo.totalTicks; // 立刻触发首轮播放
            }
        } else {
            if (activeBoss != null) {
                stopAllTracks(mc); // 距离太远，停止所有音轨
                activeBoss = null;
                activeBgmInfo = null;
            }
            return;
        }

        // --- 节奏引擎 ---
        // 计时到达该 tick 时开始下一轮重叠播放
        int triggerTick = activeBgmInfo.totalTicks - activeBgmInfo.overlapTicks;

        // After a start the timer is 0 and is incremented to 1, so the next check to pass is 1800
        // ticks later. The 1880-tick track then still has 80 ticks to play when its successor
        // begins.
        if (playTimer >= triggerTick) {
            BossSoundInstance newTrack = new BossSoundInstance(activeBgmInfo.soundSupplier.get(), activeBoss);
            mc.m_91106_().m_120367_(newTrack);
            activeTracks.add(newTrack);
            playTimer = 0; // 重置咬合计时器

            // These two calls act on the MUSIC source at each new track, alongside the filtering
            // done in onPlaySound.
            mc.m_91397_().m_120186_();
            mc.m_91106_().m_120386_(null, SoundSource.MUSIC);
        }
        playTimer++;

        // 清理死音轨
        activeTracks.removeIf(AbstractTickableSoundInstance::m_7801_);
    }

    @SubscribeEvent
    public static void onPlaySound(PlaySoundEvent event) {
        // Nulling the sound in the event cancels it, so MUSIC sounds are suppressed only while
        // boss tracks exist.
        if (!activeTracks.isEmpty() && event.getSound().m_8070_() == SoundSource.MUSIC) {
            event.setSound(null);
        }
    }
}
