// Stand-in for Minecraft's SoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    ResourceLocation m_7904_();

    SoundSource m_8070_();

    static RandomSource m_235150_() {
        return RandomSource.m_216327_();
    }

    enum Attenuation { NONE, LINEAR }
}
