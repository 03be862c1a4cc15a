/*
 * Declares the mod's custom sound events as lazily registered entries in the game's sound event
 * registry, all under the imaginary_branch namespace. One DeferredRegister collects a supplier for
 * each sound. Forge runs those suppliers during its registry event, and each RegistryObject field
 * then resolves to the SoundEvent its supplier built. Other code plays a sound by calling get() on
 * one of these fields, which works only after registration has run. The fields can be stored and
 * passed around early, but they must not be dereferenced during static setup. Every entry has the
 * same shape: a registry name, plus a ResourceLocation built from the same namespace and the same
 * path.
 */
package net.cysato.imaginarybranch.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Has no instance members and serves only as a holder for static state. Loading the class runs
 * every field initializer from top to bottom, which queues each sound on REGISTRY in declaration
 * order.
 */
public class ModSounds {

    /**
     * This must stay the first field. Static initializers run in textual order, so an entry
     * declared above it would find REGISTRY still null when it calls register, and class loading
     * would fail with a NullPointerException. The namespace given here forms the key of every
     * entry, so the literal imaginary_branch repeated in each ResourceLocation below has to match
     * it exactly. Nothing is registered until this object is attached to the mod event bus through
     * its register method.
     */
    public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS,
            "imaginary_branch");

    /**
     * Each register call stores the name and the supplier but does not run the lambda; the
     * SoundEvent is created only when Forge fires the sound event registry event. The key here
     * becomes imaginary_branch:miyabi_attack_1, and the lambda builds the event with the identical
     * location, so the registry key and the event's own id agree. Calling get() on this field
     * before that event throws rather than returning null.
     */
    public static final RegistryObject<SoundEvent> MIYABI_ATTACK_1 = REGISTRY.register("miyabi_attack_1",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "miyabi_attack_1")));
    /**
     * The numbered attack sounds are independent entries with no array or index lookup behind
     * them. Code that wants the n-th attack sound must reference the matching field or rebuild the
     * same path string; for example, index 2 gives miyabi_attack_2.
     */
    public static final RegistryObject<SoundEvent> MIYABI_ATTACK_2 = REGISTRY.register("miyabi_attack_2",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "miyabi_attack_2")));
    public static final RegistryObject<SoundEvent> MIYABI_ATTACK_3 = REGISTRY.register("miyabi_attack_3",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "miyabi_attack_3")));
    public static final RegistryObject<SoundEvent> MIYABI_ATTACK_4 = REGISTRY.register("miyabi_attack_4",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "miyabi_attack_4")));
    public static final RegistryObject<SoundEvent> MIYABI_ATTACK_5 = REGISTRY.register("miyabi_attack_5",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "miyabi_attack_5")));
    /**
     * miyabi_skill and miyabi_skill_no_energy are separate keys, so choosing between them is left
     * to the code that plays them. Each must also appear in the namespace's sounds.json, or the
     * client has no audio to play for that id.
     */
    public static final RegistryObject<SoundEvent> MIYABI_SKILL = REGISTRY.register("miyabi_skill",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "miyabi_skill")));
    public static final RegistryObject<SoundEvent> MIYABI_SKILL_NO_ENERGY = REGISTRY.register("miyabi_skill_no_energy",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "miyabi_skill_no_energy")));
    public static final RegistryObject<SoundEvent> MIYABI_FINAL = REGISTRY.register("miyabi_final",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "miyabi_final")));
    /**
     * A path may mix letters and digits, as atk_h1 does. A ResourceLocation accepts only lowercase
     * letters, digits, underscore, hyphen, dot and slash in the path. An uppercase or spaced name
     * would make the constructor throw inside the supplier, which runs during the registry event
     * rather than at class load.
     */
    public static final RegistryObject<SoundEvent> MIYABI_ATK_H1 = REGISTRY.register("miyabi_atk_h1",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "miyabi_atk_h1")));
    public static final RegistryObject<SoundEvent> MIYABI_ATK_H2 = REGISTRY.register("miyabi_atk_h2",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "miyabi_atk_h2")));
    public static final RegistryObject<SoundEvent> MIYABI_ATK_H3 = REGISTRY.register("miyabi_atk_h3",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "miyabi_atk_h3")));
    /**
     * Names must be unique within one DeferredRegister. A second entry named miyabi_block would
     * make register throw IllegalArgumentException as soon as this class loads.
     */
    public static final RegistryObject<SoundEvent> MIYABI_BLOCK = REGISTRY.register("miyabi_block",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "miyabi_block")));
    /**
     * Walk and run sounds are registered the same way as the combat sounds. Nothing here sets
     * looping or volume, and a SoundEvent carries no playback category; the code that plays it
     * chooses the category.
     */
    public static final RegistryObject<SoundEvent> ZHAO_RUN = REGISTRY.register("zhao_run",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "zhao_run")));
    /**
     * Worked example: the name zhao_run_outro yields the key imaginary_branch:zhao_run_outro, and
     * the lambda builds a location from the same two strings. Editing only one of the two literals
     * would leave the event's id different from the key it is stored under.
     */
    public static final RegistryObject<SoundEvent> ZHAO_RUN_OUTRO = REGISTRY.register("zhao_run_outro",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "zhao_run_outro")));
    public static final RegistryObject<SoundEvent> ZHAO_ATTACK_1 = REGISTRY.register("zhao_attack_1",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "zhao_attack_1")));
    public static final RegistryObject<SoundEvent> ZHAO_ATTACK_2 = REGISTRY.register("zhao_attack_2",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "zhao_attack_2")));
    public static final RegistryObject<SoundEvent> ZHAO_ATTACK_3 = REGISTRY.register("zhao_attack_3",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "zhao_attack_3")));
    public static final RegistryObject<SoundEvent> ZHAO_ATTACK_4 = REGISTRY.register("zhao_attack_4",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "zhao_attack_4")));
    public static final RegistryObject<SoundEvent> ZHAO_ATTACK_5 = REGISTRY.register("zhao_attack_5",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "zhao_attack_5")));
    public static final RegistryObject<SoundEvent> ZHAO_FINAL = REGISTRY.register("zhao_final",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "zhao_final")));
    public static final RegistryObject<SoundEvent> ZHAO_SKILL = REGISTRY.register("zhao_skill",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "zhao_skill")));
    /**
     * Like the miyabi pair, the skill sound and its no_energy counterpart are distinct keys with
     * distinct RegistryObject fields; nothing here links them.
     */
    public static final RegistryObject<SoundEvent> ZHAO_SKILL_NO_ENERGY = REGISTRY.register("zhao_skill_no_energy",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "zhao_skill_no_energy")));
    public static final RegistryObject<SoundEvent> ZHAO_WALK = REGISTRY.register("zhao_walk",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "zhao_walk")));
    public static final RegistryObject<SoundEvent> ZHAO_RUN_ATTACK = REGISTRY.register("zhao_run_attack",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "zhao_run_attack")));
    /**
     * zhao_dodge and zhao_dodge_back are unrelated entries as far as the registry is concerned.
     * Sharing a prefix gives no grouping or fallback, so each needs its own sounds.json entry.
     */
    public static final RegistryObject<SoundEvent> ZHAO_DODGE = REGISTRY.register("zhao_dodge",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "zhao_dodge")));
    public static final RegistryObject<SoundEvent> ZHAO_BLOCK_ATTACK = REGISTRY.register("zhao_block_attack",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "zhao_block_attack")));
    public static final RegistryObject<SoundEvent> ZHAO_DODGE_BACK = REGISTRY.register("zhao_dodge_back",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "zhao_dodge_back")));
    public static final RegistryObject<SoundEvent> ZHAO_BLOCK = REGISTRY.register("zhao_block",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "zhao_block")));
    /**
     * The heavy attack and its _end entry are two separate sounds, and each resolves independently
     * through get(). Nothing in this registration orders or chains them.
     */
    public static final RegistryObject<SoundEvent> ZHAO_HEAVY_ATTACK = REGISTRY.register("zhao_heavy_attack",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "zhao_heavy_attack")));
    public static final RegistryObject<SoundEvent> ZHAO_HEAVY_ATTACK_END = REGISTRY.register("zhao_heavy_attack_end",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "zhao_heavy_attack_end")));
    public static final RegistryObject<SoundEvent> ZHAO_EFFECT_START = REGISTRY.register("zhao_effect_start",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "zhao_effect_start")));
    /**
     * Declaration order puts bailu_final ahead of bailu_attack_1. A RegistryObject looks its value
     * up by key, so reordering these lines does not change which SoundEvent any field returns.
     */
    public static final RegistryObject<SoundEvent> BAILU_FINAL = REGISTRY.register("bailu_final",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "bailu_final")));
    public static final RegistryObject<SoundEvent> BAILU_ATTACK_1 = REGISTRY.register("bailu_attack_1",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "bailu_attack_1")));
    public static final RegistryObject<SoundEvent> BAILU_ATTACK_3 = REGISTRY.register("bailu_attack_3",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "bailu_attack_3")));
    public static final RegistryObject<SoundEvent> BAILU_ATTACK_4 = REGISTRY.register("bailu_attack_4",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "bailu_attack_4")));
    public static final RegistryObject<SoundEvent> BAILU_SKILL = REGISTRY.register("bailu_skill",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "bailu_skill")));
    public static final RegistryObject<SoundEvent> BAILU_SHENGXI = REGISTRY.register("bailu_shengxi",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "bailu_shengxi")));
    /**
     * This background-music entry is registered exactly like a short effect. Whether it is treated
     * as music depends on the SoundSource passed when it is played and on its sounds.json
     * settings, not on anything here.
     */
    public static final RegistryObject<SoundEvent> PLAYER_SUNDAY_BGM = REGISTRY.register("player_sunday_bgm",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "player_sunday_bgm")));
    public static final RegistryObject<SoundEvent> PLAYER_SUNDAY_START = REGISTRY.register("player_sunday_start",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "player_sunday_start")));
    /**
     * The two dominicus entries differ only in their path suffix. Each supplier creates its own
     * SoundEvent instance when the registry event runs.
     */
    public static final RegistryObject<SoundEvent> DOMINICUS_FINAL_EFFECT = REGISTRY.register("dominicus_final_effect",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "dominicus_final_effect")));
    public static final RegistryObject<SoundEvent> DOMINICUS_FINAL_IMPACT = REGISTRY.register("dominicus_final_impact",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "dominicus_final_impact")));
    /**
     * The heartbeat entry follows the same rules as the rest: it has a unique name, and its path
     * matches the registry name character for character.
     */
    public static final RegistryObject<SoundEvent> PLAYER_HEARTBEAT = REGISTRY.register("player_heartbeat",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "player_heartbeat")));
    /**
     * The button and book entries carry no character prefix but share the namespace, so their keys
     * read imaginary_branch:bo_button and so on. Renaming any path changes the key, which breaks
     * every sounds.json entry and every /playsound command that uses the old id.
     */
    public static final RegistryObject<SoundEvent> BO_BUTTON = REGISTRY.register("bo_button",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "bo_button")));
    public static final RegistryObject<SoundEvent> BOOK_CLOSE = REGISTRY.register("book_close",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "book_close")));
    public static final RegistryObject<SoundEvent> BOOK_OPEN = REGISTRY.register("book_open",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "book_open")));
    public static final RegistryObject<SoundEvent> DONG_BUTTON = REGISTRY.register("dong_button",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "dong_button")));
    public static final RegistryObject<SoundEvent> PAPER_BUTTON = REGISTRY.register("paper_button",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "paper_button")));
    public static final RegistryObject<SoundEvent> BUBBLES_BUTTON = REGISTRY.register("bubbles_button",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "bubbles_button")));
    /**
     * Digits are legal inside a path segment, so march7th is a valid start of a path. The trailing
     * _1 to _3 are plain text in the key and carry no numeric meaning to the registry.
     */
    public static final RegistryObject<SoundEvent> MARCH7TH_ATTACK_1 = REGISTRY.register("march7th_attack_1",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "march7th_attack_1")));
    public static final RegistryObject<SoundEvent> MARCH7TH_ATTACK_2 = REGISTRY.register("march7th_attack_2",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "march7th_attack_2")));
    public static final RegistryObject<SoundEvent> MARCH7TH_ATTACK_3 = REGISTRY.register("march7th_attack_3",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "march7th_attack_3")));
    public static final RegistryObject<SoundEvent> MARCH7TH_ATTACK_BACK = REGISTRY.register("march7th_attack_back",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "march7th_attack_back")));
    public static final RegistryObject<SoundEvent> MARCH7TH_FINAL = REGISTRY.register("march7th_final",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "march7th_final")));
    public static final RegistryObject<SoundEvent> MARCH7TH_SKILL = REGISTRY.register("march7th_skill",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "march7th_skill")));
    public static final RegistryObject<SoundEvent> MARCH7TH_SKILL_2 = REGISTRY.register("march7th_skill_2",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "march7th_skill_2")));
    /**
     * brownie_attack_1_2 holds two numeric parts in one path. It remains a single key that is
     * unrelated to brownie_attack_1, so neither entry resolves to or falls back on the other.
     */
    public static final RegistryObject<SoundEvent> BROWNIE_ATTACK_1 = REGISTRY.register("brownie_attack_1",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "brownie_attack_1")));
    public static final RegistryObject<SoundEvent> BROWNIE_ATTACK_1_2 = REGISTRY.register("brownie_attack_1_2",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "brownie_attack_1_2")));
    public static final RegistryObject<SoundEvent> BROWNIE_FINAL_ATTACK_1 = REGISTRY.register("brownie_final_attack_1",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "brownie_final_attack_1")));
    public static final RegistryObject<SoundEvent> BROWNIE_ATTACK_2 = REGISTRY.register("brownie_attack_2",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "brownie_attack_2")));
    public static final RegistryObject<SoundEvent> BROWNIE_FINAL_ATTACK_2 = REGISTRY.register("brownie_final_attack_2",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "brownie_final_attack_2")));
    public static final RegistryObject<SoundEvent> BROWNIE_FINAL_ATTACK_3 = REGISTRY.register("brownie_final_attack_3",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "brownie_final_attack_3")));
    /**
     * A repeated word, as in brownie_final_final, is allowed; the registry compares only whole
     * names, which must not collide.
     */
    public static final RegistryObject<SoundEvent> BROWNIE_FINAL_FINAL = REGISTRY.register("brownie_final_final",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "brownie_final_final")));
    public static final RegistryObject<SoundEvent> BROWNIE_FINAL_START = REGISTRY.register("brownie_final_start",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "brownie_final_start")));
    /**
     * The six numbered attack entries are separate keys, like the other numbered series. Adding a
     * seventh needs both a new field here and a matching sounds.json entry.
     */
    public static final RegistryObject<SoundEvent> HUTAO_ATTACK_1 = REGISTRY.register("hutao_attack_1",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "hutao_attack_1")));
    public static final RegistryObject<SoundEvent> HUTAO_ATTACK_2 = REGISTRY.register("hutao_attack_2",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "hutao_attack_2")));
    public static final RegistryObject<SoundEvent> HUTAO_ATTACK_3 = REGISTRY.register("hutao_attack_3",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "hutao_attack_3")));
    public static final RegistryObject<SoundEvent> HUTAO_ATTACK_4 = REGISTRY.register("hutao_attack_4",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "hutao_attack_4")));
    public static final RegistryObject<SoundEvent> HUTAO_ATTACK_5 = REGISTRY.register("hutao_attack_5",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "hutao_attack_5")));
    public static final RegistryObject<SoundEvent> HUTAO_ATTACK_6 = REGISTRY.register("hutao_attack_6",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "hutao_attack_6")));
    public static final RegistryObject<SoundEvent> HUTAO_ATTACK_END = REGISTRY.register("hutao_attack_end",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "hutao_attack_end")));
    public static final RegistryObject<SoundEvent> HUTAO_DODGE = REGISTRY.register("hutao_dodge",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "hutao_dodge")));
    public static final RegistryObject<SoundEvent> HUTAO_FINAL = REGISTRY.register("hutao_final",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "hutao_final")));
    /**
     * The skill_attack series parallels the plain attack series by number, but no code here maps
     * one onto the other. The key for index 3 in this series is
     * imaginary_branch:hutao_skill_attack_3.
     */
    public static final RegistryObject<SoundEvent> HUTAO_SKILL_ATTACK_1 = REGISTRY.register("hutao_skill_attack_1",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "hutao_skill_attack_1")));
    public static final RegistryObject<SoundEvent> HUTAO_SKILL_ATTACK_2 = REGISTRY.register("hutao_skill_attack_2",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "hutao_skill_attack_2")));
    public static final RegistryObject<SoundEvent> HUTAO_SKILL_ATTACK_3 = REGISTRY.register("hutao_skill_attack_3",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "hutao_skill_attack_3")));
    public static final RegistryObject<SoundEvent> HUTAO_SKILL_ATTACK_4 = REGISTRY.register("hutao_skill_attack_4",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "hutao_skill_attack_4")));
    public static final RegistryObject<SoundEvent> HUTAO_SKILL_ATTACK_5 = REGISTRY.register("hutao_skill_attack_5",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "hutao_skill_attack_5")));
    public static final RegistryObject<SoundEvent> HUTAO_SKILL_ATTACK_6 = REGISTRY.register("hutao_skill_attack_6",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "hutao_skill_attack_6")));
    public static final RegistryObject<SoundEvent> HUTAO_SKILL_DODGE = REGISTRY.register("hutao_skill_dodge",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "hutao_skill_dodge")));
    public static final RegistryObject<SoundEvent> HUTAO_SKILL_ON = REGISTRY.register("hutao_skill_on",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "hutao_skill_on")));
    public static final RegistryObject<SoundEvent> HUTAO_SKILL_SP_ATTACK = REGISTRY.register("hutao_skill_sp_attack",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "hutao_skill_sp_attack")));
    public static final RegistryObject<SoundEvent> HUTAO_SP_ATTACK = REGISTRY.register("hutao_sp_attack",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "hutao_sp_attack")));
    public static final RegistryObject<SoundEvent> HUTAO_BLOCK = REGISTRY.register("hutao_block",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "hutao_block")));
    /**
     * As with the other bgm entry, nothing in this registration marks the sound as music; the
     * playback category and any streaming are decided elsewhere.
     */
    public static final RegistryObject<SoundEvent> MIANMIAN_BGM_1 = REGISTRY.register("mianmian_bgm_1",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "mianmian_bgm_1")));
    public static final RegistryObject<SoundEvent> MIANMIAN_ATTACK = REGISTRY.register("mianmian_attack",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "mianmian_attack")));
    public static final RegistryObject<SoundEvent> MIANMIAN_OPEN = REGISTRY.register("mianmian_open",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "mianmian_open")));
    public static final RegistryObject<SoundEvent> MIANMIAN_REMOTE_ATTACK = REGISTRY.register("mianmian_remote_attack",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "mianmian_remote_attack")));
    public static final RegistryObject<SoundEvent> MIANMIAN_SOUL = REGISTRY.register("mianmian_soul",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "mianmian_soul")));
    public static final RegistryObject<SoundEvent> MIANMIAN_START = REGISTRY.register("mianmian_start",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "mianmian_start")));
    public static final RegistryObject<SoundEvent> MIANMIAN_TURN_1 = REGISTRY.register("mianmian_turn_1",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "mianmian_turn_1")));
    public static final RegistryObject<SoundEvent> MIANMIAN_TURN_2 = REGISTRY.register("mianmian_turn_2",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "mianmian_turn_2")));
    public static final RegistryObject<SoundEvent> MIANMIAN_TURN_3 = REGISTRY.register("mianmian_turn_3",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "mianmian_turn_3")));
    public static final RegistryObject<SoundEvent> MIANMIAN_OPEN_2 = REGISTRY.register("mianmian_open_2",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "mianmian_open_2")));
    /**
     * death_freeze sits among the mianmian entries but has no prefix. Its position matters only
     * for field initialization order, not for lookup.
     */
    public static final RegistryObject<SoundEvent> DEATH_FREEZE = REGISTRY.register("death_freeze",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "death_freeze")));
    /**
     * The beattack and death entries are numbered pairs. Each number is literal text in its own
     * key, so a caller choosing between _1 and _2 must pick the field itself.
     */
    public static final RegistryObject<SoundEvent> MIANMIAN_BEATTACK_1 = REGISTRY.register("mianmian_beattack_1",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "mianmian_beattack_1")));
    public static final RegistryObject<SoundEvent> MIANMIAN_BEATTACK_2 = REGISTRY.register("mianmian_beattack_2",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "mianmian_beattack_2")));
    public static final RegistryObject<SoundEvent> MIANMIAN_DEATH_1 = REGISTRY.register("mianmian_death_1",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "mianmian_death_1")));
    public static final RegistryObject<SoundEvent> MIANMIAN_DEATH_2 = REGISTRY.register("mianmian_death_2",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "mianmian_death_2")));
    /**
     * The alice entries reuse the suffix pattern seen above, including attack_1 to attack_5.
     * Because the prefix differs, none of these keys collide with the earlier characters' entries.
     */
    public static final RegistryObject<SoundEvent> ALICE_ATTACK_1 = REGISTRY.register("alice_attack_1",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "alice_attack_1")));
    public static final RegistryObject<SoundEvent> ALICE_ATTACK_2 = REGISTRY.register("alice_attack_2",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "alice_attack_2")));
    public static final RegistryObject<SoundEvent> ALICE_ATTACK_3 = REGISTRY.register("alice_attack_3",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "alice_attack_3")));
    public static final RegistryObject<SoundEvent> ALICE_ATTACK_4 = REGISTRY.register("alice_attack_4",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "alice_attack_4")));
    public static final RegistryObject<SoundEvent> ALICE_ATTACK_5 = REGISTRY.register("alice_attack_5",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "alice_attack_5")));
    public static final RegistryObject<SoundEvent> ALICE_COUNTER_ATTACK = REGISTRY.register("alice_counter_attack",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "alice_counter_attack")));
    public static final RegistryObject<SoundEvent> ALICE_DODGE_BACK = REGISTRY.register("alice_dodge_back",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "alice_dodge_back")));
    public static final RegistryObject<SoundEvent> ALICE_DODGE_FRONT = REGISTRY.register("alice_dodge_front",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "alice_dodge_front")));
    public static final RegistryObject<SoundEvent> ALICE_FINAL = REGISTRY.register("alice_final",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "alice_final")));
    public static final RegistryObject<SoundEvent> ALICE_PARRY = REGISTRY.register("alice_parry",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "alice_parry")));
    public static final RegistryObject<SoundEvent> ALICE_RUN = REGISTRY.register("alice_run",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "alice_run")));
    public static final RegistryObject<SoundEvent> ALICE_SKILL = REGISTRY.register("alice_skill",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "alice_skill")));
    public static final RegistryObject<SoundEvent> ALICE_SKILL_NO_ENERGY = REGISTRY.register("alice_skill_no_energy",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "alice_skill_no_energy")));
    public static final RegistryObject<SoundEvent> ALICE_SKILL_RUN = REGISTRY.register("alice_skill_run",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "alice_skill_run")));
    /**
     * The sp_attack series is independent of the attack series; imaginary_branch:alice_sp_attack_1
     * and imaginary_branch:alice_attack_1 are different ids.
     */
    public static final RegistryObject<SoundEvent> ALICE_SP_ATTACK_1 = REGISTRY.register("alice_sp_attack_1",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "alice_sp_attack_1")));
    public static final RegistryObject<SoundEvent> ALICE_SP_ATTACK_2 = REGISTRY.register("alice_sp_attack_2",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "alice_sp_attack_2")));
    public static final RegistryObject<SoundEvent> ALICE_SP_ATTACK_3 = REGISTRY.register("alice_sp_attack_3",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "alice_sp_attack_3")));
    public static final RegistryObject<SoundEvent> ALICE_WALK = REGISTRY.register("alice_walk",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "alice_walk")));
    /**
     * The anbi group begins here. The same uniqueness and lowercase path rules apply to every
     * entry that follows.
     */
    public static final RegistryObject<SoundEvent> ANBI_ATTACK_1 = REGISTRY.register("anbi_attack_1",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "anbi_attack_1")));
    public static final RegistryObject<SoundEvent> ANBI_ATTACK_2 = REGISTRY.register("anbi_attack_2",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "anbi_attack_2")));
    public static final RegistryObject<SoundEvent> ANBI_ATTACK_3 = REGISTRY.register("anbi_attack_3",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "anbi_attack_3")));
    public static final RegistryObject<SoundEvent> ANBI_ATTACK_4 = REGISTRY.register("anbi_attack_4",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "anbi_attack_4")));
    /**
     * The _sp suffix makes a separate key, distinct from anbi_attack_4. The shown code does not
     * select between them.
     */
    public static final RegistryObject<SoundEvent> ANBI_ATTACK_4_SP = REGISTRY.register("anbi_attack_4_sp",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "anbi_attack_4_sp")));
    public static final RegistryObject<SoundEvent> ANBI_COUNTER_ATTACK = REGISTRY.register("anbi_counter_attack",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "anbi_counter_attack")));
    public static final RegistryObject<SoundEvent> ANBI_DODGE = REGISTRY.register("anbi_dodge",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "anbi_dodge")));
    public static final RegistryObject<SoundEvent> ANBI_FINAL = REGISTRY.register("anbi_final",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "anbi_final")));
    public static final RegistryObject<SoundEvent> ANBI_PARRY = REGISTRY.register("anbi_parry",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "anbi_parry")));
    public static final RegistryObject<SoundEvent> ANBI_RUN = REGISTRY.register("anbi_run",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "anbi_run")));
    /**
     * The four skill entries cover energy or no energy, each with or without _sp, giving four
     * distinct keys. For example, anbi_skill_no_energy_sp becomes
     * imaginary_branch:anbi_skill_no_energy_sp.
     */
    public static final RegistryObject<SoundEvent> ANBI_SKILL_ENERGY = REGISTRY.register("anbi_skill_energy",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "anbi_skill_energy")));
    public static final RegistryObject<SoundEvent> ANBI_SKILL_ENERGY_SP = REGISTRY.register("anbi_skill_energy_sp",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "anbi_skill_energy_sp")));
    public static final RegistryObject<SoundEvent> ANBI_SKILL_NO_ENERGY = REGISTRY.register("anbi_skill_no_energy",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "anbi_skill_no_energy")));
    public static final RegistryObject<SoundEvent> ANBI_SKILL_NO_ENERGY_SP = REGISTRY.register("anbi_skill_no_energy_sp",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "anbi_skill_no_energy_sp")));
    public static final RegistryObject<SoundEvent> ANBI_WALK = REGISTRY.register("anbi_walk",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "anbi_walk")));
    /**
     * This is the last entry. A new sound can go anywhere below REGISTRY, but it needs a unique
     * name, an identical path in its ResourceLocation, and a sounds.json entry before it can be
     * heard.
     */
    public static final RegistryObject<SoundEvent> BROKEN = REGISTRY.register("broken",
            () -> SoundEvent.m_262824_(new ResourceLocation("imaginary_branch", "broken")));
}
