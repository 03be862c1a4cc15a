package net.cysato.imaginarybranch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import host.Host;
import host.LocalConnection;
import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.network.c2s.AvatarWheelSelectMessage;
import net.cysato.imaginarybranch.playerthings.Avatar.AvatarCooldownManager;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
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
		gameDir();
		return Host.start();
	}

	/** The game folder, made before the game starts so that a test can put files there as a player would. */
	static synchronized Path gameDir() {
		if (System.getProperty("ib.gameDir") == null) {
			try {
				System.setProperty("ib.gameDir", Files.createTempDirectory("ib-game").toString());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return Path.of(System.getProperty("ib.gameDir"));
	}

	/** Runs the action and returns what the host printed meanwhile (which still reaches the console). */
	static String printed(Runnable action) {
		PrintStream console = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		System.setOut(new PrintStream(seen, true, StandardCharsets.UTF_8));
		try {
			action.run();
		} finally {
			System.setOut(console);
			console.print(seen.toString(StandardCharsets.UTF_8));
		}
		return seen.toString(StandardCharsets.UTF_8);
	}

	/** The last chat or action-bar message that the host printed while the action ran ("" if none). */
	static String lastMessage(Runnable action) {
		String message = "";
		for (String line : printed(action).split("\\R")) {
			if (line.startsWith("[chat] ")) message = line.substring("[chat] ".length());
			if (line.startsWith("[action bar] ")) message = line.substring("[action bar] ".length());
		}
		return message;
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

	/** A character model with two bones, in GeckoLib's geo format, for an IB_Character folder. */
	static final String TWO_BONE_MODEL = "{'minecraft:geometry':[{'bones':[{'name':'body','pivot':[0,24,0]},"
			+ "{'name':'head','parent':'body','pivot':[0,24,0]}]}]}";

	/** Writes a file of a game folder's character, single quotes turned into JSON's double quotes. */
	static void write(Path file, String json) throws IOException {
		Files.createDirectories(file.getParent());
		Files.writeString(file, json.replace('\'', '"'));
	}

	/**
	 * Lets ticks pass, a tenth of a second apart, until the mod's character renderer prints its counts
	 * (it does at most every 5 seconds) and returns that line ("" if none comes within 8 seconds).
	 */
	static String renderCounts() throws InterruptedException {
		for (int i = 0; i < 80; i++) {
			for (String line : printed(() -> get().tick(1)).split("\\R"))
				if (line.startsWith("[ib-render] gpu=")) return line;
			Thread.sleep(100);
		}
		return "";
	}

	/** One count of a renderer counts line, as "sodium" for "sodium=3". */
	static long renderCount(String line, String name) {
		return Long.parseLong(line.replaceAll(".* " + name + "=(\\d+).*", "$1"));
	}

	/**
	 * A player of another client, transformed into the character, comes into view for a frame and
	 * leaves (the client's level lets it go); answers whether it can be collected then.
	 */
	static boolean passerByCollected(String character) {
		WeakReference<Player> passerBy = passBy(character);
		for (int i = 0; i < 10 && passerBy.get() != null; i++) System.gc();
		return passerBy.get() == null;
	}

	private static WeakReference<Player> passBy(String character) {
		ClientLevel level = get().client.f_91073_;
		AbstractClientPlayer other = new AbstractClientPlayer(level, new GameProfile(UUID.randomUUID(), "PasserBy"));
		other.m_6034_(2.5, 64.0, 0.5);
		vars(other).Player_Render_Type = character;
		level.m_104627_(9000, other);
		get().tick(1);
		level.m_104739_(9000, Entity.RemovalReason.DISCARDED);
		return new WeakReference<>(other);
	}

	/** As PlayerList.remove does when a player logs out: it leaves its level, the player list and its connection. */
	static void logOut(ServerPlayer player) {
		player.m_146870_();
		get().server.m_6846_().m_11286_(player);
		LocalConnection.disconnect(player);
	}

	static ImaginaryBranchModVariables.PlayerVariables vars(Player player) {
		return player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.orElseThrow(IllegalStateException::new);
	}
}
