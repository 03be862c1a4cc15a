// The host's system class loader: it defines the game's and the mod's classes itself, each through Mixin's transformer, as Forge's class loader does.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.Manifest;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Set with {@code -Djava.system.class.loader=host.MixinClassLoader}. Mixin starts at the first class this
 * loader defines, in the SRG ("searge") obfuscation context so that refmaps are read, on the client side
 * (the host is a client with an integrated server, so common and client mixins apply), with every config
 * that a {@code MixinConfigs} manifest attribute on the class path names.
 */
public final class MixinClassLoader extends ClassLoader {
    /** Mixin, ASM and the service stay with the parent; the JDK's classes too (see {@link #loadClass}). */
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
            "org.objectweb.asm.", "host.Mixin"};

    static {
        registerAsParallelCapable();
    }

    private static final List<Config> CONFIGS = new ArrayList<>();
    private IMixinTransformer transformer;
    private boolean starting;

    public MixinClassLoader(ClassLoader parent) {
        super(parent);
    }

    /** Whether a class is one of the mixins of a config (not to be loaded as a class of its own). */
    public static boolean isMixin(String className) {
        for (Config config : CONFIGS) {
            if (className.startsWith(config.getConfig().getMixinPackage())) return true;
        }
        return false;
    }

    static byte[] classBytes(ClassLoader loader, String className) {
        try (InputStream in = loader.getResourceAsStream(className.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = classBytes(this, name);
                if (bytes == null || getPlatformClassLoader().getResource(name.replace('.', '/') + ".class") != null) {
                    return super.loadClass(name, resolve);
                }
                IMixinTransformer mixins = transformer();
                if (mixins != null) bytes = mixins.transformClassBytes(name, name, bytes);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    private synchronized IMixinTransformer transformer() {
        if (transformer != null || starting) return transformer;
        starting = true;
        System.setProperty("mixin.service", MixinHostService.class.getName());
        MixinBootstrap.init();
        for (MixinEnvironment env : new MixinEnvironment[] {MixinEnvironment.getCurrentEnvironment(), MixinEnvironment.getDefaultEnvironment()}) {
            env.setSide(MixinEnvironment.Side.CLIENT);
            env.setObfuscationContext("searge");
        }
        try {
            for (URL url : Collections.list(getResources("META-INF/MANIFEST.MF"))) {
                try (InputStream in = url.openStream()) {
                    String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                    if (configs != null) {
                        for (String config : configs.split(",")) Mixins.addConfiguration(config.trim());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CONFIGS.addAll(Mixins.getConfigs());
        transformer = MixinHostService.transformer((MixinHostService) MixinService.getService());
        return transformer;
    }
}
