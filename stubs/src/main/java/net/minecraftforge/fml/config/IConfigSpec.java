// Stand-in for Forge's IConfigSpec.
package net.minecraftforge.fml.config;

import java.nio.file.Path;

public interface IConfigSpec<T extends IConfigSpec<T>> {
    /** Binds the spec to its file: reads what the file holds, then writes the file back complete. */
    void acceptConfig(Path file);
}
