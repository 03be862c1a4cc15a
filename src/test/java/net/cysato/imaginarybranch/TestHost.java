package net.cysato.imaginarybranch;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import host.Host;

/**
 * One host for the whole test run, started in a fresh game folder: the game keeps its state in
 * statics, as Minecraft does, so it starts once per JVM.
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
}
