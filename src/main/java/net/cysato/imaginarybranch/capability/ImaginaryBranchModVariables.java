/*
 * Defines two Forge capabilities and keeps them saved and sent to clients: one holds a player's
 * combat, animation, level, model and team state, and the other holds a level's team table. init
 * registers both holder types on the mod bus. The providers attach a fresh holder to each non-fake
 * player and to each level, and convert it to and from NBT when the game saves or loads. The
 * player-event handlers push a player's values to that player and its trackers after login,
 * respawn and dimension change. On clone they copy state from the old player object into the new
 * one, copying less and resetting level, XP and model after a death.
 */
package net.cysato.imaginarybranch.capability;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.cysato.imaginarybranch.ImaginaryBranchMod;
import net.cysato.imaginarybranch.characters.BrownieLV999.BrownieProgression;
import net.cysato.imaginarybranch.network.s2c.BroadcastPlayerVariablesSyncMessage;
import net.cysato.imaginarybranch.network.s2c.LevelVariablesSyncMessage;
import net.cysato.imaginarybranch.playerthings.LevelSystem;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ImaginaryBranchModVariables {
    /**
     * The anonymous CapabilityToken subclass carries the generic type, so CapabilityManager can
     * resolve a handle per holder class. Providers compare a requested capability against these
     * exact instances with ==.
     */
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {});
    public static final Capability<LevelVariables> LEVEL_VARIABLES_CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {});

    /**
     * Runs on the mod bus, as the class annotation sets. It registers both holder classes so the
     * two handles above resolve.
     */
    @SubscribeEvent
    public static void init(RegisterCapabilitiesEvent event) {
        event.register(PlayerVariables.class);
        event.register(LevelVariables.class);
    }

    /**
     * The annotation names no bus, so these handlers sit on the default Forge bus rather than the
     * mod bus used by init.
     */
    @Mod.EventBusSubscriber
    public static class EventBusVariableHandlers {
        /**
         * Acts only when m_5776_ on the player's level returns false. If the player has no
         * capability, orElseGet builds a fresh PlayerVariables and that default set is what gets
         * sent.
         */
        @SubscribeEvent
        public static void onPlayerLoggedInSyncPlayerVariables(PlayerEvent.PlayerLoggedInEvent event) {
            if (!event.getEntity().m_9236_().m_5776_()) {
                event.getEntity().getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElseGet(PlayerVariables::new).syncPlayerVariables(event.getEntity());
                // The level's teams too, which are otherwise sent only when they change.
                event.getEntity().m_9236_().getCapability(LEVEL_VARIABLES_CAPABILITY, null).ifPresent(level -> level.syncLevelVariables(event.getEntity().m_9236_()));
            }
        }

        /**
         * Only the player's own values are sent on respawn. The team table is not resent here,
         * unlike the login and dimension-change handlers.
         */
        @SubscribeEvent
        public static void onPlayerRespawnedSyncPlayerVariables(PlayerEvent.PlayerRespawnEvent event) {
            if (!event.getEntity().m_9236_().m_5776_()) {
                event.getEntity().getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElseGet(PlayerVariables::new).syncPlayerVariables(event.getEntity());
            }
        }

        @SubscribeEvent
        public static void onPlayerChangedDimensionSyncPlayerVariables(PlayerEvent.PlayerChangedDimensionEvent event) {
            if (!event.getEntity().m_9236_().m_5776_()) {
                event.getEntity().getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElseGet(PlayerVariables::new).syncPlayerVariables(event.getEntity());
                // The level's teams too, which are otherwise sent only when they change.
                event.getEntity().m_9236_().getCapability(LEVEL_VARIABLES_CAPABILITY, null).ifPresent(level -> level.syncLevelVariables(event.getEntity().m_9236_()));
            }
        }

        /**
         * Fires when the server replaces a player object, whether or not it died. revive() is
         * called on the original before its capability is read. If the capability were absent,
         * orElseGet would return a blank PlayerVariables and every value copied below would be a
         * default.
         */
        @SubscribeEvent
        public static void clonePlayer(PlayerEvent.Clone event) {
            event.getOriginal().revive();
            PlayerVariables original = event.getOriginal().getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElseGet(PlayerVariables::new);
            PlayerVariables clone = event.getEntity().getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElseGet(PlayerVariables::new);

            // The counter is bumped on the original just before LevelSystem.saveCharacterData
            // stores its character data. The clone keeps its own counter at 0, because
            // TransformationRevision is neither copied here nor written by writeNBT.
            original.TransformationRevision += 1;
            LevelSystem.saveCharacterData(original);

            // 以下数据总是继承（死亡时等级、经验和模型会重置）
            clone.Extra_Health_Points = original.Extra_Health_Points;
            // Worked case: a player at level 7 with 350 XP and some custom model dies, and the
            // clone gets Current_Level 1.0, Current_XP 0.0 and model "default".
            // Character_Level_Map and Character_Model_Map are still carried over, and so is
            // Extra_Health_Points.
            clone.Current_Level = event.isWasDeath() ? 1.0D : original.Current_Level;
            clone.Character_Level_Map = original.Character_Level_Map.m_6426_();
            clone.Current_XP = event.isWasDeath() ? 0.0D : original.Current_XP;
            clone.Team_Creator = original.Team_Creator;
            clone.Team_Member = original.Team_Member;
            clone.PlayerGameStart = original.PlayerGameStart;
            clone.Player_Model_Id = event.isWasDeath() ? "default" : original.Player_Model_Id;
            clone.Character_Model_Map = original.Character_Model_Map.m_6426_();

            // 只有未死亡时才复制战斗与渲染状态；死亡时保留默认值
            if (!event.isWasDeath()) {
                clone.Player_Render_Type = original.Player_Render_Type;
                clone.Character_Ability_Map = original.Character_Ability_Map.m_6426_();
                clone.anime_state = original.anime_state;
                clone.Normal_Attack_Count_ON = original.Normal_Attack_Count_ON;
                clone.Player_Animation = original.Player_Animation;
                clone.Animation_Tick = original.Animation_Tick;
                clone.Attack_Stage = original.Attack_Stage;
                clone.ZZZ_Bean = original.ZZZ_Bean;
                clone.Animation_Protect_Tick = original.Animation_Protect_Tick;
                clone.ZZZ_Energy_Skill = original.ZZZ_Energy_Skill;
                clone.Animation_Protect_Tick_Level2 = original.Animation_Protect_Tick_Level2;
                clone.damage_immunity = original.damage_immunity;
                clone.Final_Energy = original.Final_Energy;
                clone.fight_back = original.fight_back;
                clone.Parry_Tick = original.Parry_Tick;
                clone.WASD_BAN = original.WASD_BAN;
                clone.OutroInterrupt = original.OutroInterrupt;
                clone.Current_Sync_Depth = original.Current_Sync_Depth;
                clone.Temp_Health_Amount = original.Temp_Health_Amount;
                clone.Temp_Health_Timer = original.Temp_Health_Timer;
                clone.BOSS_TIME = original.BOSS_TIME;
                clone.ANMI_DEBUG = original.ANMI_DEBUG;
                clone.Team_Invites = original.Team_Invites;
                clone.Hide_World_Blocks = original.Hide_World_Blocks;
                clone.Custom_Shield = original.Custom_Shield;
                clone.Sp_Mark_Tick = original.Sp_Mark_Tick;
                clone.Freeze_View = original.Freeze_View;
                clone.March7th_Wall_Climbing = original.March7th_Wall_Climbing;
            }
        }
    }

    /**
     * One provider exists per player entity and owns a single PlayerVariables. The LazyOptional
     * hands out that same object every time, so all callers on one entity read and mutate shared
     * state. The private constructor means instances come only from onAttachCapabilities.
     */
    @Mod.EventBusSubscriber
    static class PlayerVariablesProvider implements ICapabilitySerializable<Tag> {
        private final PlayerVariables playerVariables = new PlayerVariables();
        private final LazyOptional<PlayerVariables> instance = LazyOptional.of(() -> playerVariables);

        private PlayerVariablesProvider() {}

        @SubscribeEvent
        public static void onAttachCapabilities(final AttachCapabilitiesEvent<Entity> event) {
            // FakePlayer instances get no capability. For them, the handlers above fall back to a
            // throwaway PlayerVariables.
            if (event.getObject() instanceof Player && !(event.getObject() instanceof FakePlayer))
                event.addCapability(new ResourceLocation("imaginary_branch", "player_variables"), new PlayerVariablesProvider());
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
            // The side argument is ignored, and any capability other than
            // PLAYER_VARIABLES_CAPABILITY gets an empty optional.
            return cap == PLAYER_VARIABLES_CAPABILITY ? instance.cast() : LazyOptional.empty();
        }

        @Override
        public Tag serializeNBT() {
            return playerVariables.writeNBT();
        }

        /**
         * Migration runs on every load from NBT, not once per save. So BrownieProgression.migrate
         * sees data that may already have been migrated on an earlier load.
         */
        @Override
        public void deserializeNBT(Tag nbt) {
            playerVariables.readNBT(nbt);
            // 读入存档后迁移 Brownie 的旧数据
            BrownieProgression.migrate(playerVariables);
        }
    }

    /**
     * A mutable holder whose public fields other code reads and writes directly. writeNBT and
     * readNBT define the saved form, and syncPlayerVariables passes the whole object to
     * BroadcastPlayerVariablesSyncMessage.
     */
    public static class PlayerVariables {
        public transient long TransformationRevision = 0; // 变身修订计数（不写入存档）
        public String anime_state = "default";
        /**
         * The default holds two double-quote characters, not an empty string. Player_Animation,
         * Team_Creator, Team_Member and Team_Invites start with the same value.
         */
        public String Player_Render_Type = "\"\"";
        public String Player_Model_Id = "default";
        public CompoundTag Character_Model_Map = new CompoundTag();
        public CompoundTag Character_Ability_Map = new CompoundTag();
        public boolean Normal_Attack_Count_ON = false;
        public String Player_Animation = "\"\"";
        /**
         * Numeric fields declared without an initializer start at 0.0 under Java defaults.
         */
        public double Animation_Tick, Attack_Stage, ZZZ_Bean, Animation_Protect_Tick;
        public double ZZZ_Energy_Skill, Animation_Protect_Tick_Level2, damage_immunity, Extra_Health_Points, Final_Energy, fight_back, Parry_Tick;
        public double Current_Level = 1.0D;
        public CompoundTag Character_Level_Map = new CompoundTag();
        public double Current_XP = 0.0D, WASD_BAN, Current_Sync_Depth, Temp_Health_Amount, Temp_Health_Timer, BOSS_TIME;
        public boolean OutroInterrupt = false, ANMI_DEBUG = false;
        public String Team_Creator = "\"\"", Team_Member = "\"\"", Team_Invites = "\"\"";
        public double Freeze_View, PlayerGameStart;
        public boolean Hide_World_Blocks = false, March7th_Wall_Climbing = false;
        public int Sp_Mark_Tick = 0;
        public double Custom_Shield = 0.0;

        /**
         * Sends nothing unless the entity is a ServerPlayer. Otherwise the message, keyed by the
         * id from m_19879_, goes to the player and to every client tracking it.
         */
        public void syncPlayerVariables(Entity entity) {
            if (entity instanceof ServerPlayer player) {
                ImaginaryBranchMod.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), new BroadcastPlayerVariablesSyncMessage(player.m_19879_(), this));
            }
        }
        /**
         * Each field is stored under a key spelled exactly like the field name, and readNBT
         * depends on those same keys. The three CompoundTag maps pass through m_6426_ before being
         * stored. TransformationRevision is left out.
         */
        public CompoundTag writeNBT() {
            CompoundTag nbt = new CompoundTag();
            nbt.m_128359_("anime_state", anime_state);
            nbt.m_128359_("Player_Render_Type", Player_Render_Type);
            nbt.m_128359_("Player_Model_Id", Player_Model_Id);
            nbt.m_128365_("Character_Model_Map", Character_Model_Map.m_6426_());
            nbt.m_128365_("Character_Ability_Map", Character_Ability_Map.m_6426_());
            nbt.m_128379_("Normal_Attack_Count_ON", Normal_Attack_Count_ON);
            nbt.m_128359_("Player_Animation", Player_Animation);
            nbt.m_128347_("Animation_Tick", Animation_Tick);
            nbt.m_128347_("Attack_Stage", Attack_Stage);
            nbt.m_128347_("ZZZ_Bean", ZZZ_Bean);
            nbt.m_128347_("Animation_Protect_Tick", Animation_Protect_Tick);
            nbt.m_128347_("ZZZ_Energy_Skill", ZZZ_Energy_Skill);
            nbt.m_128347_("Animation_Protect_Tick_Level2", Animation_Protect_Tick_Level2);
            nbt.m_128347_("damage_immunity", damage_immunity);
            nbt.m_128347_("Extra_Health_Points", Extra_Health_Points);
            nbt.m_128347_("Final_Energy", Final_Energy);
            nbt.m_128347_("Parry_Tick", Parry_Tick);
            nbt.m_128347_("fight_back", fight_back);
            nbt.m_128347_("Current_Level", Current_Level);
            nbt.m_128365_("Character_Level_Map", Character_Level_Map.m_6426_());
            nbt.m_128347_("Current_XP", Current_XP);
            nbt.m_128347_("WASD_BAN", WASD_BAN);
            nbt.m_128379_("OutroInterrupt", OutroInterrupt);
            nbt.m_128347_("Current_Sync_Depth", Current_Sync_Depth);
            nbt.m_128347_("Temp_Health_Amount", Temp_Health_Amount);
            nbt.m_128347_("Temp_Health_Timer", Temp_Health_Timer);
            nbt.m_128347_("BOSS_TIME", BOSS_TIME);
            nbt.m_128379_("ANMI_DEBUG", ANMI_DEBUG);
            nbt.m_128359_("Team_Creator", Team_Creator);
            nbt.m_128359_("Team_Member", Team_Member);
            nbt.m_128359_("Team_Invites", Team_Invites);
            nbt.m_128379_("Hide_World_Blocks", Hide_World_Blocks);
            nbt.m_128347_("PlayerGameStart", PlayerGameStart);
            nbt.m_128347_("Freeze_View", Freeze_View);
            nbt.m_128379_("March7th_Wall_Climbing", March7th_Wall_Climbing);
            nbt.m_128347_("Custom_Shield", Custom_Shield);
            nbt.m_128347_("Sp_Mark_Tick", Sp_Mark_Tick);
            return nbt;
        }

        /**
         * A tag that is not a CompoundTag leaves every field unchanged. Only Player_Model_Id and
         * the three map fields check that their key is present first. A missing model id becomes
         * "default", and a missing map keeps its current value.
         */
        public void readNBT(Tag tag) {
            if (!(tag instanceof CompoundTag nbt)) return;
            anime_state = nbt.m_128461_("anime_state");
            Player_Render_Type = nbt.m_128461_("Player_Render_Type");
            Player_Model_Id = nbt.m_128441_("Player_Model_Id") ? nbt.m_128461_("Player_Model_Id") : "default";
            if (nbt.m_128441_("Character_Model_Map")) Character_Model_Map = nbt.m_128469_("Character_Model_Map");
            if (nbt.m_128441_("Character_Ability_Map")) Character_Ability_Map = nbt.m_128469_("Character_Ability_Map");
            Normal_Attack_Count_ON = nbt.m_128471_("Normal_Attack_Count_ON");
            Player_Animation = nbt.m_128461_("Player_Animation");
            Animation_Tick = nbt.m_128459_("Animation_Tick");
            Attack_Stage = nbt.m_128459_("Attack_Stage");
            ZZZ_Bean = nbt.m_128459_("ZZZ_Bean");
            Animation_Protect_Tick = nbt.m_128459_("Animation_Protect_Tick");
            ZZZ_Energy_Skill = nbt.m_128459_("ZZZ_Energy_Skill");
            Animation_Protect_Tick_Level2 = nbt.m_128459_("Animation_Protect_Tick_Level2");
            damage_immunity = nbt.m_128459_("damage_immunity");
            Extra_Health_Points = nbt.m_128459_("Extra_Health_Points");
            Final_Energy = nbt.m_128459_("Final_Energy");
            fight_back = nbt.m_128459_("fight_back");
            Parry_Tick = nbt.m_128459_("Parry_Tick");
            Current_Level = nbt.m_128459_("Current_Level");
            if (nbt.m_128441_("Character_Level_Map")) Character_Level_Map = nbt.m_128469_("Character_Level_Map");
            Current_XP = nbt.m_128459_("Current_XP");
            WASD_BAN = nbt.m_128459_("WASD_BAN");
            OutroInterrupt = nbt.m_128471_("OutroInterrupt");
            Current_Sync_Depth = nbt.m_128459_("Current_Sync_Depth");
            Temp_Health_Amount = nbt.m_128459_("Temp_Health_Amount");
            Temp_Health_Timer = nbt.m_128459_("Temp_Health_Timer");
            BOSS_TIME = nbt.m_128459_("BOSS_TIME");
            ANMI_DEBUG = nbt.m_128471_("ANMI_DEBUG");
            Team_Creator = nbt.m_128461_("Team_Creator");
            Team_Member = nbt.m_128461_("Team_Member");
            Team_Invites = nbt.m_128461_("Team_Invites");
            Hide_World_Blocks = nbt.m_128471_("Hide_World_Blocks");
            PlayerGameStart = nbt.m_128459_("PlayerGameStart");
            Freeze_View = nbt.m_128459_("Freeze_View");
            March7th_Wall_Climbing = nbt.m_128471_("March7th_Wall_Climbing");
            Sp_Mark_Tick = nbt.m_128451_("Sp_Mark_Tick");
            Custom_Shield = nbt.m_128459_("Custom_Shield");
        }
    }

    /**
     * Attached to every Level without a filter, so each dimension carries its own separate team
     * table.
     */
    @Mod.EventBusSubscriber
    static class LevelVariablesProvider implements ICapabilitySerializable<Tag> {
        private final LevelVariables levelVariables = new LevelVariables();
        private final LazyOptional<LevelVariables> instance = LazyOptional.of(() -> levelVariables);
        private LevelVariablesProvider() {}
        @SubscribeEvent
        public static void onAttachCapabilities(AttachCapabilitiesEvent<Level> event) {
            event.addCapability(new ResourceLocation("imaginary_branch", "level_variables"), new LevelVariablesProvider());
        }
        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return cap == LEVEL_VARIABLES_CAPABILITY ? instance.cast() : LazyOptional.empty(); }
        @Override
        public Tag serializeNBT() { return levelVariables.writeNBT(); }
        @Override
        public void deserializeNBT(Tag nbt) { levelVariables.readNBT(nbt); }
    }

    /**
     * TeamList maps a team name to a compound whose "Members" list holds UUID strings.
     * playerTeamCache is the reverse index from player UUID to team name. The cache reflects
     * TeamList only as of the last rebuildCache call, which readNBT makes after loading.
     */
    public static class LevelVariables {
        public CompoundTag TeamList = new CompoundTag();
        public transient Map<UUID, String> playerTeamCache = new HashMap<>();
        /**
         * Clears the cache and rebuilds it from TeamList. Example: teams A with members [u1, u2]
         * and B with [u2] give u1→A and u2→whichever team is visited later, because put
         * overwrites. A member string that UUID.fromString rejects is skipped, and teams without
         * "Members" add nothing.
         */
        public void rebuildCache() {
            playerTeamCache.clear();
            for (String teamName : TeamList.m_128431_()) {
                CompoundTag teamData = TeamList.m_128469_(teamName);
                if (teamData.m_128441_("Members")) {
                    ListTag members = teamData.m_128437_("Members", 8);
                    for (int i = 0; i < members.size(); i++) {
                        try { playerTeamCache.put(UUID.fromString(members.m_128778_(i)), teamName); } catch (Exception ignored) {}
                    }
                }
            }
        }
        /**
         * Sends the whole holder to every player in the level's dimension, and nothing at all when
         * m_5776_ returns true.
         */
        public void syncLevelVariables(Level level) {
            if (!level.m_5776_()) {
                ImaginaryBranchMod.PACKET_HANDLER.send(PacketDistributor.DIMENSION.with(level::m_46472_), new LevelVariablesSyncMessage(this));
            }
        }
        public CompoundTag writeNBT() {
            CompoundTag nbt = new CompoundTag();
            nbt.m_128365_("TeamList", TeamList.m_6426_());
            return nbt;
        }
        /**
         * If the tag is not a compound or has no TeamList key, both TeamList and the cache stay as
         * they were. Otherwise the cache is rebuilt right after the table is replaced, so the two
         * match.
         */
        public void readNBT(Tag tag) {
            if (tag instanceof CompoundTag nbt && nbt.m_128441_("TeamList")) {
                TeamList = nbt.m_128469_("TeamList");
                rebuildCache();
            }
        }
    }
}
