/*
 * Holds the UNCLEANSABLE tag key, imaginary_branch:uncleansable in Registries.f_256929_.
 * EffectEventHandler tests this key to block removal and to force application.
 */
package net.cysato.imaginarybranch.potion;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;

public class ImaginaryBranchTags {
    public static final TagKey<MobEffect> UNCLEANSABLE = TagKey.m_203882_(Registries.f_256929_, new ResourceLocation("imaginary_branch", "uncleansable"));
}
