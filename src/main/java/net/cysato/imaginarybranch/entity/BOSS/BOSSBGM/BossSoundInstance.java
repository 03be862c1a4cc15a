/*
 * A tickable sound bound to one boss mob, played on the RECORDS source at volume 1 and pitch 1,
 * relative to the listener. Each tick m_7788_ checks the mob and calls m_119609_ once the mob is
 * null, m_213877_() is true, or m_6084_() is false. Nothing else ends the sound early, so its
 * lifetime is the boss's lifetime or the sound's own length.
 */
package net.cysato.imaginarybranch.entity.BOSS.BOSSBGM;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

// 仅在客户端加载
@OnlyIn(Dist.CLIENT)
public class BossSoundInstance extends AbstractTickableSoundInstance {
    private final Mob boss;

    public BossSoundInstance(SoundEvent sound, Mob boss) {
        // 使用 RECORDS 通道，不挤占游戏原有的背景音乐
        super(sound, SoundSource.RECORDS, SoundInstance.m_235150_());
        this.boss = boss;

        this.f_119578_ = false;
        this.f_119579_ = 0;
        // 音量
        this.f_119573_ = 1.0F;
        // 默认音调
        this.f_119574_ = 1.0F;
        // 相对听者播放，不受位置影响
        this.f_119582_ = true;
    }

    // Boss 被移除或死亡时停止播放
    @Override
    public void m_7788_() {
        // The null test comes first so that the two calls on boss are never made on null.
        if (boss == null || boss.m_213877_() || !boss.m_6084_()) {
            this.m_119609_();
        }
    }
}
