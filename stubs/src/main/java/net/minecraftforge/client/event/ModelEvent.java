// Stand-in for Forge's ModelEvent.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.model.geometry.IGeometryLoader;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class ModelEvent extends Event {
    /** Collects custom model loaders; names are put under the given mod namespace. */
    public static class RegisterGeometryLoaders extends ModelEvent implements IModBusEvent {
        private final String namespace;
        private final Map<ResourceLocation, IGeometryLoader<?>> loaders = new LinkedHashMap<>();

        /**
         * Takes the namespace as an argument, where Forge's event reads the active mod's namespace
         * from the loading context.
         */
        public RegisterGeometryLoaders(String namespace) {
            this.namespace = namespace;
        }

        public void register(String name, IGeometryLoader<?> loader) {
            ResourceLocation key = new ResourceLocation(namespace, name);
            if (loaders.containsKey(key)) throw new IllegalStateException("Geometry loader already registered: " + key);
            loaders.put(key, loader);
        }

    }
}
