// Stand-in for Minecraft's MobEffects.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MobEffects {
    public static final MobEffect MOVEMENT_SPEED = new MobEffect(MobEffectCategory.BENEFICIAL, 3402751)
            .m_19472_(Attributes.f_22279_, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2, AttributeModifier.Operation.MULTIPLY_TOTAL);
    public static final MobEffect MOVEMENT_SLOWDOWN = new MobEffect(MobEffectCategory.HARMFUL, 9154528)
            .m_19472_(Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15, AttributeModifier.Operation.MULTIPLY_TOTAL);
    public static final MobEffect DIG_SPEED = new MobEffect(MobEffectCategory.BENEFICIAL, 14270531);
    public static final MobEffect DIG_SLOWDOWN = new MobEffect(MobEffectCategory.HARMFUL, 4866583);
    public static final MobEffect DAMAGE_BOOST = new MobEffect(MobEffectCategory.BENEFICIAL, 16762624)
            .m_19472_(Attributes.f_22281_, "648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", 3.0, AttributeModifier.Operation.ADDITION);
    public static final MobEffect HEAL = new MobEffect(MobEffectCategory.BENEFICIAL, 16262179) {
        @Override public boolean m_8093_() { return true; }
    };
    public static final MobEffect HARM = new MobEffect(MobEffectCategory.HARMFUL, 11101546) {
        @Override public boolean m_8093_() { return true; }
    };
    public static final MobEffect JUMP = new MobEffect(MobEffectCategory.BENEFICIAL, 16646020);
    public static final MobEffect CONFUSION = new MobEffect(MobEffectCategory.HARMFUL, 5578058);
    public static final MobEffect REGENERATION = new MobEffect(MobEffectCategory.BENEFICIAL, 13458603) {
        @Override public boolean m_6584_(int duration, int amplifier) { int k = 50 >> amplifier; return k <= 0 || duration % k == 0; }
        @Override public void m_6742_(LivingEntity entity, int amplifier) { if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F); }
    };
    public static final MobEffect DAMAGE_RESISTANCE = new MobEffect(MobEffectCategory.BENEFICIAL, 9520880);
    public static final MobEffect FIRE_RESISTANCE = new MobEffect(MobEffectCategory.BENEFICIAL, 16750848);
    public static final MobEffect WATER_BREATHING = new MobEffect(MobEffectCategory.BENEFICIAL, 10017472);
    public static final MobEffect INVISIBILITY = new MobEffect(MobEffectCategory.BENEFICIAL, 16185078);
    public static final MobEffect BLINDNESS = new MobEffect(MobEffectCategory.HARMFUL, 2039587);
    public static final MobEffect NIGHT_VISION = new MobEffect(MobEffectCategory.BENEFICIAL, 12779366);
    public static final MobEffect HUNGER = new MobEffect(MobEffectCategory.HARMFUL, 5797459);
    public static final MobEffect WEAKNESS = new MobEffect(MobEffectCategory.HARMFUL, 4738376)
            .m_19472_(Attributes.f_22281_, "22653B89-116E-49DC-9B6B-9971489B5BE5", -4.0, AttributeModifier.Operation.ADDITION);
    public static final MobEffect POISON = new MobEffect(MobEffectCategory.HARMFUL, 8889187) {
        @Override public boolean m_6584_(int duration, int amplifier) { int k = 25 >> amplifier; return k <= 0 || duration % k == 0; }
        @Override public void m_6742_(LivingEntity entity, int amplifier) { if (entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F); }
    };
    public static final MobEffect WITHER = new MobEffect(MobEffectCategory.HARMFUL, 7561558) {
        @Override public boolean m_6584_(int duration, int amplifier) { int k = 40 >> amplifier; return k <= 0 || duration % k == 0; }
        @Override public void m_6742_(LivingEntity entity, int amplifier) { entity.m_6469_(entity.m_269291_().m_269251_(), 1.0F); }
    };
    public static final MobEffect HEALTH_BOOST = new MobEffect(MobEffectCategory.BENEFICIAL, 16284963)
            .m_19472_(Attributes.f_22276_, "5D6F0BA2-1186-46AC-B896-C61C5CEE99CC", 4.0, AttributeModifier.Operation.ADDITION);
    public static final MobEffect ABSORPTION = new MobEffect(MobEffectCategory.BENEFICIAL, 2445989);
    public static final MobEffect SATURATION = new MobEffect(MobEffectCategory.BENEFICIAL, 16262179);
    public static final MobEffect GLOWING = new MobEffect(MobEffectCategory.NEUTRAL, 9740385);
    public static final MobEffect LEVITATION = new MobEffect(MobEffectCategory.HARMFUL, 13565951);
    public static final MobEffect LUCK = new MobEffect(MobEffectCategory.BENEFICIAL, 3381504);
    public static final MobEffect UNLUCK = new MobEffect(MobEffectCategory.HARMFUL, 12624973);
    public static final MobEffect SLOW_FALLING = new MobEffect(MobEffectCategory.BENEFICIAL, 16773073);
    public static final MobEffect CONDUIT_POWER = new MobEffect(MobEffectCategory.BENEFICIAL, 1950417);
    public static final MobEffect DOLPHINS_GRACE = new MobEffect(MobEffectCategory.BENEFICIAL, 8954814);
    public static final MobEffect BAD_OMEN = new MobEffect(MobEffectCategory.NEUTRAL, 745784);
    public static final MobEffect HERO_OF_THE_VILLAGE = new MobEffect(MobEffectCategory.BENEFICIAL, 4521796);
    public static final MobEffect DARKNESS = new MobEffect(MobEffectCategory.HARMFUL, 2696993);

    public static final MobEffect f_19596_ = MOVEMENT_SPEED;
    public static final MobEffect f_19597_ = MOVEMENT_SLOWDOWN;
    public static final MobEffect f_19598_ = DIG_SPEED;
    public static final MobEffect f_19599_ = DIG_SLOWDOWN;
    public static final MobEffect f_19600_ = DAMAGE_BOOST;
    public static final MobEffect f_19601_ = HEAL;
    public static final MobEffect f_19602_ = HARM;
    public static final MobEffect f_19603_ = JUMP;
    public static final MobEffect f_19604_ = CONFUSION;
    public static final MobEffect f_19605_ = REGENERATION;
    public static final MobEffect f_19606_ = DAMAGE_RESISTANCE;
    public static final MobEffect f_19607_ = FIRE_RESISTANCE;
    public static final MobEffect f_19608_ = WATER_BREATHING;
    public static final MobEffect f_19609_ = INVISIBILITY;
    public static final MobEffect f_19610_ = BLINDNESS;
    public static final MobEffect f_19611_ = NIGHT_VISION;
    public static final MobEffect f_19612_ = HUNGER;
    public static final MobEffect f_19613_ = WEAKNESS;
    public static final MobEffect f_19614_ = POISON;
    public static final MobEffect f_19615_ = WITHER;
    public static final MobEffect f_19616_ = HEALTH_BOOST;
    public static final MobEffect f_19617_ = ABSORPTION;
    public static final MobEffect f_19618_ = SATURATION;
    public static final MobEffect f_19619_ = GLOWING;
    public static final MobEffect f_19620_ = LEVITATION;
    public static final MobEffect f_19621_ = LUCK;
    public static final MobEffect f_19590_ = UNLUCK;
    public static final MobEffect f_19591_ = SLOW_FALLING;
    public static final MobEffect f_19592_ = CONDUIT_POWER;
    public static final MobEffect f_19593_ = DOLPHINS_GRACE;
    public static final MobEffect f_19594_ = BAD_OMEN;
    public static final MobEffect f_19595_ = HERO_OF_THE_VILLAGE;
    public static final MobEffect f_216964_ = DARKNESS;

    static {
        MOVEMENT_SPEED.setDescriptionId("effect.minecraft.speed");
        MOVEMENT_SLOWDOWN.setDescriptionId("effect.minecraft.slowness");
        DIG_SPEED.setDescriptionId("effect.minecraft.haste");
        DIG_SLOWDOWN.setDescriptionId("effect.minecraft.mining_fatigue");
        DAMAGE_BOOST.setDescriptionId("effect.minecraft.strength");
        HEAL.setDescriptionId("effect.minecraft.instant_health");
        HARM.setDescriptionId("effect.minecraft.instant_damage");
        JUMP.setDescriptionId("effect.minecraft.jump_boost");
        CONFUSION.setDescriptionId("effect.minecraft.nausea");
        REGENERATION.setDescriptionId("effect.minecraft.regeneration");
        DAMAGE_RESISTANCE.setDescriptionId("effect.minecraft.resistance");
        FIRE_RESISTANCE.setDescriptionId("effect.minecraft.fire_resistance");
        WATER_BREATHING.setDescriptionId("effect.minecraft.water_breathing");
        INVISIBILITY.setDescriptionId("effect.minecraft.invisibility");
        BLINDNESS.setDescriptionId("effect.minecraft.blindness");
        NIGHT_VISION.setDescriptionId("effect.minecraft.night_vision");
        HUNGER.setDescriptionId("effect.minecraft.hunger");
        WEAKNESS.setDescriptionId("effect.minecraft.weakness");
        POISON.setDescriptionId("effect.minecraft.poison");
        WITHER.setDescriptionId("effect.minecraft.wither");
        HEALTH_BOOST.setDescriptionId("effect.minecraft.health_boost");
        ABSORPTION.setDescriptionId("effect.minecraft.absorption");
        SATURATION.setDescriptionId("effect.minecraft.saturation");
        GLOWING.setDescriptionId("effect.minecraft.glowing");
        LEVITATION.setDescriptionId("effect.minecraft.levitation");
        LUCK.setDescriptionId("effect.minecraft.luck");
        UNLUCK.setDescriptionId("effect.minecraft.unluck");
        SLOW_FALLING.setDescriptionId("effect.minecraft.slow_falling");
        CONDUIT_POWER.setDescriptionId("effect.minecraft.conduit_power");
        DOLPHINS_GRACE.setDescriptionId("effect.minecraft.dolphins_grace");
        BAD_OMEN.setDescriptionId("effect.minecraft.bad_omen");
        HERO_OF_THE_VILLAGE.setDescriptionId("effect.minecraft.hero_of_the_village");
        DARKNESS.setDescriptionId("effect.minecraft.darkness");
    }
}
