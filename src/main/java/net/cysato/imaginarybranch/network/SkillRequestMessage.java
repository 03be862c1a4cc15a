/*
 * Carries a character name and an energy flag from a client to the server, where the server runs
 * the matching skill for the player who sent it. The decoding constructor and buffer use one wire
 * order, the name string first and then the boolean, so the two must change together. handler
 * hands its work to the main thread through enqueueWork and picks at most one skill by name. Names
 * with an IBOuterRenderRepository definition are checked first, then a chain of exact and
 * startsWith matches, and a name that matches nothing does nothing.
 */
package net.cysato.imaginarybranch.network;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.IB_Outer.behavior.attack.IBOuterSkill;
import net.cysato.imaginarybranch.IB_Outer.renderer.IBOuterRenderRepository;
import net.cysato.imaginarybranch.characters.BrownieLV999.attack.BrownieSkill;
import net.cysato.imaginarybranch.characters.March7th.attack.March7thSkill;
import net.cysato.imaginarybranch.characters.MurataHimeko.attack.MurataHimekoSkill;
import net.cysato.imaginarybranch.characters.alice.attack.AliceSkill;
import net.cysato.imaginarybranch.characters.anbi.attack.AnbiSkill;
import net.cysato.imaginarybranch.characters.bailu.attack.BailuSkill;
import net.cysato.imaginarybranch.characters.hutao.attack.HutaoSkill;
import net.cysato.imaginarybranch.characters.miyabi.attack.MiyabiSkill;
import net.cysato.imaginarybranch.characters.zhao.attack.ZhaoSkill;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SkillRequestMessage {
    public final String character;
    public final boolean hasEnergy;

    public SkillRequestMessage(String character, boolean hasEnergy) {
        this.character = character;
        this.hasEnergy = hasEnergy;
    }

    /**
     * Decoding constructor; it must read the string and then the boolean, as buffer writes them,
     * or hasEnergy would be taken from the wrong bytes.
     */
    public SkillRequestMessage(FriendlyByteBuf buffer) {
        this.character = buffer.m_130277_();
        this.hasEnergy = buffer.readBoolean();
    }

    public static void buffer(SkillRequestMessage message, FriendlyByteBuf buffer) {
        buffer.m_130070_(message.character);
        buffer.writeBoolean(message.hasEnergy);
    }

    /**
     * The lambda runs later on the main thread, but setPacketHandled is called straight away, so
     * the packet counts as handled before the skill runs.
     */
    public static void handler(SkillRequestMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context ctx = contextSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // With no sending server player there is no one to act for, so nothing runs.
            if (player == null) return;

            // This check runs before the named branches and then returns, so a name with a
            // repository definition always goes to IBOuterSkill, even one that equals "Zhao".
            if (IBOuterRenderRepository.getDefinition(message.character) != null) {
                IBOuterSkill.execute(player.m_9236_(), player, message.character, message.hasEnergy);
                return;
            }

            // Zhao, Miyabi, MurataHimeko and Alice also receive the player's m_20185_, m_20186_
            // and m_20189_ values as separate arguments; the later branches receive only
            // m_9236_(), the player and the flags.
            if ("Zhao".equals(message.character)) {
                ZhaoSkill.execute(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player, message.hasEnergy);
            } else if ("Miyabi".equals(message.character)) {
                MiyabiSkill.execute(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player, message.hasEnergy);
            } else if ("MurataHimeko".equals(message.character)) {
                MurataHimekoSkill.execute(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player, message.hasEnergy);
            } else if ("Alice".equals(message.character)) {
                AliceSkill.execute(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player, message.hasEnergy);
            } else if (message.character.startsWith("Anbi")) {
                boolean isPerfect = message.character.contains("Perfect");
                AnbiSkill.execute(player.m_9236_(), player, message.hasEnergy, isPerfect);
            } else if ("Hutao".equals(message.character)) {
                HutaoSkill.execute(player.m_9236_(), player, message.hasEnergy);
            } else if ("March7th".equals(message.character)) {
                March7thSkill.execute(player.m_9236_(), player, message.hasEnergy);
            } else if ("Bailu".equals(message.character)) {
                BailuSkill.execute(player.m_9236_(), player, message.hasEnergy);
            } else if (message.character.startsWith("Brownie")) {
                BrownieSkill.execute(player.m_9236_(), player, message.hasEnergy, message.character);
            }
        });
        ctx.setPacketHandled(true);
    }
}
