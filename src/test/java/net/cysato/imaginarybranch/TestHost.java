package net.cysato.imaginarybranch;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import host.Host;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.network.c2s.AvatarWheelSelectMessage;
import net.cysato.imaginarybranch.playerthings.Avatar.AvatarCooldownManager;
import net.minecraft.world.entity.player.Player;

/**
 * One host for a test class, started in a fresh game folder: the game keeps its state in statics, as
 * Minecraft does, so it starts once per JVM (each test class gets its own) and the class's tests share
 * its player.
 */
final class TestHost {
	private TestHost() {
	}

	static synchronized Host get() {
		if (System.getProperty("ib.gameDir") == null) {
			try {
				System.setProperty("ib.gameDir", Files.createTempDirectory("ib-game").toString());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return Host.start();
	}

	/**
	 * Transforms the player as the avatar wheel does (the client sends AvatarWheelSelectMessage; a blank
	 * id reverts to human), after waiting out the switch cooldown of an earlier choice.
	 */
	static void transformTo(String id) {
		Host host = get();
		host.tick(AvatarCooldownManager.SWITCH_COOLDOWN_TICKS + 1);
		ImaginaryBranchMod.PACKET_HANDLER.sendToServer(new AvatarWheelSelectMessage(id));
		host.tick(1);
	}

	static ImaginaryBranchModVariables.PlayerVariables vars(Player player) {
		return player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.orElseThrow(IllegalStateException::new);
	}
}
