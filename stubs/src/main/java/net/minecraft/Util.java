// Stand-in for Minecraft's Util.
package net.minecraft;

import java.util.Locale;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Util {
    private static final Logger LOGGER = LoggerFactory.getLogger(Util.class);

    public static long m_137550_() { return System.nanoTime() / 1_000_000L; }

    public static Util.OS m_137581_() {
        String name = System.getProperty("os.name").toLowerCase(Locale.ROOT);
        if (name.contains("win")) return OS.WINDOWS;
        if (name.contains("mac")) return OS.OSX;
        if (name.contains("linux") || name.contains("unix")) return OS.LINUX;
        return OS.UNKNOWN;
    }

    public enum OS {
        LINUX, SOLARIS, WINDOWS, OSX, UNKNOWN;

        public void m_137646_(String uri) {
            // No desktop is available to the stand-in host, so the request is only logged.
            LOGGER.info("Open URI requested ({}): {}", this, uri);
        }
    }
}
