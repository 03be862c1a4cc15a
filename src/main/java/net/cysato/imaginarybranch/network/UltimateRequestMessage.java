/*
 * Carries a character name and an energy flag from a client, and the server runs that character's
 * ultimate for the player who sent it. Decoding and buffer share one order: the name string, then
 * the boolean. handler runs on the main thread through enqueueWork. A name with an
 * IBOuterRenderRepository definition goes to IBOuterFinal first; otherwise an else-if chain picks
 * the character's Final class, and a name that matches nothing is ignored.
 */
package net.cysato.imaginarybranch.network;

import java.util.function.Supplier;

import net.cysato.imaginarybranch.IB_Outer.behavior.attack.IBOuterFinal;
import net.cysato.imaginarybranch.IB_Outer.renderer.IBOuterRenderRepository;
import net.cysato.imaginarybranch.characters.BrownieLV999.attack.BrownieFinal;
import net.cysato.imaginarybranch.characters.MurataHimeko.attack.MurataHimekoFinal;
import net.cysato.imaginarybranch.characters.March7th.attack.March7thFinal;
import net.cysato.imaginarybranch.characters.alice.attack.AliceFinal;
import net.cysato.imaginarybranch.characters.anbi.attack.AnbiFinal;
import net.cysato.imaginarybranch.characters.dominicus.attack.DominicusFinal;
import net.cysato.imaginarybranch.characters.bailu.attack.BailuFinal;
import net.cysato.imaginarybranch.characters.hutao.attack.HutaoFinal;
import net.cysato.imaginarybranch.characters.miyabi.attack.MiyabiFinal;
import net.cysato.imaginarybranch.characters.zhao.attack.ZhaoFinal;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

// 大招请求包：客户端请求执行大招
public class UltimateRequestMessage {
	public final String character;
    public final boolean hasEnergy;

	public UltimateRequestMessage(String character, boolean hasEnergy) {
		this.character = character;
        this.hasEnergy = hasEnergy;
	}

	/**
	 * Reads in the same order that buffer writes, string then boolean; changing one without the
	 * other misreads hasEnergy.
	 */
	public UltimateRequestMessage(FriendlyByteBuf buffer) {
		this.character = buffer.m_130277_();
        this.hasEnergy = buffer.readBoolean();
	}

	public static void buffer(UltimateRequestMessage message, FriendlyByteBuf buffer) {
		buffer.m_130070_(message.character);
        buffer.writeBoolean(message.hasEnergy);
	}

	public static void handler(UltimateRequestMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context ctx = contextSupplier.get();
		ctx.enqueueWork(() -> {
			ServerPlayer player = ctx.getSender();
			// With no sending player nothing runs, though the packet is still marked handled
			// below.
			if (player == null)
				return;
            // This check comes first and returns, so a repository name takes priority over every
            // named branch; IBOuterFinal is not passed hasEnergy, so the client's flag does not
            // reach these characters.
            if (IBOuterRenderRepository.getDefinition(message.character) != null) {
                IBOuterFinal.execute(player.m_9236_(), player, message.character);
                return;
            }
			// Anbi is matched exactly here, unlike the skill request's prefix test, so
			// "AnbiPerfect" runs no ultimate; Brownie still matches by prefix, and Dominicus
			// receives no hasEnergy, only m_9236_(), three of the player's values and the player.
			if ("Zhao".equals(message.character)) {
				// 赵角色大招
				ZhaoFinal.execute(player.m_9236_(), player, message.hasEnergy);
			} else if ("Miyabi".equals(message.character)) {
				// Miyabi 角色大招
				MiyabiFinal.execute(player.m_9236_(), player, message.hasEnergy);
			} else if ("MurataHimeko".equals(message.character)) {
				// 村田姬子角色大招
				MurataHimekoFinal.execute(player.m_9236_(), player, message.hasEnergy);
			} else if ("Alice".equals(message.character)) {
				// 艾丽斯角色大招
				AliceFinal.execute(player.m_9236_(), player, message.hasEnergy);
			} else if ("Anbi".equals(message.character)) {
                // Anbi 角色大招
				AnbiFinal.execute(player.m_9236_(), player, message.hasEnergy);
			} else if ("Hutao".equals(message.character)) {
				// 胡桃角色大招
				HutaoFinal.execute(player.m_9236_(), player, message.hasEnergy);
			} else if ("March7th".equals(message.character)) {
				// 三月七角色大招
				March7thFinal.execute(player.m_9236_(), player, message.hasEnergy);
			} else if ("Bailu".equals(message.character)) {
				// 白露角色大招
				BailuFinal.execute(player.m_9236_(), player, message.hasEnergy);
			} else if (message.character.startsWith("Brownie")) {
                // 布朗尼大招
                BrownieFinal.execute(player.m_9236_(), player, message.hasEnergy);
			} else if ("Dominicus".equals(message.character)) {
				// 多米尼克斯大招（能量在服务端检查）
				DominicusFinal.execute(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
			} 
		});
		// This is called outside the queued lambda, so the packet is marked handled at once,
		// before the ultimate itself runs.
		ctx.setPacketHandled(true);
	}
}
