// Stand-in for Minecraft's PathPackResources (a pack read from a directory).
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

public class PathPackResources extends AbstractPackResources {
    private final Path root;

    public PathPackResources(String name, Path root, boolean isBuiltin) {
        super(name, isBuiltin);
        this.root = root;
    }

    private IoSupplier<InputStream> fileSupplier(Path file) {
        return Files.isRegularFile(file) ? IoSupplier.m_246697_(file) : null;
    }

    @Override
    public IoSupplier<InputStream> m_8017_(String... elements) {
        // The elements are resolved without the per-segment path check Minecraft makes before
        // resolving.
        return fileSupplier(root.resolve(String.join("/", elements)));
    }

    @Override
    public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location) {
        return fileSupplier(root.resolve(type.m_10305_()).resolve(location.m_135827_()).resolve(location.m_135815_()));
    }

    @Override
    public void m_8031_(PackType type, String namespace, String path, PackResources.ResourceOutput output) {
        Path nsRoot = root.resolve(type.m_10305_()).resolve(namespace);
        Path start = nsRoot.resolve(path);
        if (!Files.isDirectory(start)) return;
        try (Stream<Path> files = Files.walk(start)) {
            files.filter(Files::isRegularFile).sorted().forEach(file -> {
                String rel = nsRoot.relativize(file).toString().replace('\\', '/');
                ResourceLocation id = ResourceLocation.m_214293_(namespace, rel);
                if (id != null) output.accept(id, IoSupplier.m_246697_(file));
            });
        } catch (IOException e) {
            // Minecraft logs a listing failure and carries on; this stub throws, here and in
            // m_5698_.
            throw new java.io.UncheckedIOException(e);
        }
    }

    @Override
    public Set<String> m_5698_(PackType type) {
        Set<String> namespaces = new HashSet<>();
        Path dir = root.resolve(type.m_10305_());
        if (!Files.isDirectory(dir)) return namespaces;
        try (Stream<Path> children = Files.list(dir)) {
            children.filter(Files::isDirectory).map(p -> p.getFileName().toString())
                    .filter(ResourceLocation::isValidNamespace).forEach(namespaces::add);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return namespaces;
    }

    @Override
    public void close() {}
}
