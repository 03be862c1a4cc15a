// Stand-in for Forge's FMLPaths.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    GAMEDIR(""),
    MODSDIR("mods"),
    CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        // The game folder is the ib.gameDir property (default ./run), not the one Forge's launcher
        // gives.
        Path game = Paths.get(System.getProperty("ib.gameDir", "./run")).toAbsolutePath().normalize();
        Path path = relative.isEmpty() ? game : game.resolve(relative);
        try {
            Files.createDirectories(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return path;
    }
}
