// Stand-in for Minecraft's ResourceLocation.
package net.minecraft.resources;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import java.lang.reflect.Type;
import net.minecraft.ResourceLocationException;

/**
 * Holds checked namespace:path ids; text without a colon takes the minecraft namespace, and a bad
 * character throws ResourceLocationException, which m_214293_ turns into null and the Serializer
 * into a JsonParseException.
 */
public class ResourceLocation implements Comparable<ResourceLocation> {
    public static final char NAMESPACE_SEPARATOR = ':';
    public static final String DEFAULT_NAMESPACE = "minecraft";
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        // A null or empty namespace becomes minecraft here, while the game's two-argument
        // constructor keeps an empty one and fails on null.
        if (namespace == null || namespace.isEmpty()) namespace = DEFAULT_NAMESPACE;
        if (!isValidNamespace(namespace))
            throw new ResourceLocationException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ':' + path);
        if (!isValidPath(path))
            throw new ResourceLocationException("Non [a-z0-9/._-] character in path of location: " + namespace + ':' + path);
        this.namespace = namespace;
        this.path = path;
    }

    public ResourceLocation(String location) {
        this(split(location)[0], split(location)[1]);
    }

    private static String[] split(String location) {
        int i = location.indexOf(NAMESPACE_SEPARATOR);
        return i >= 0 ? new String[]{location.substring(0, i), location.substring(i + 1)} : new String[]{DEFAULT_NAMESPACE, location};
    }

    public static ResourceLocation m_214293_(String namespace, String path) {
        try {
            return new ResourceLocation(namespace, path);
        } catch (ResourceLocationException e) {
            return null;
        }
    }

    /** Reads a location from a command line: [a-z0-9_.-:/] characters up to the next other one. */
    public static ResourceLocation m_135818_(com.mojang.brigadier.StringReader reader) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && (ResourceLocation.isValidPath(String.valueOf(reader.peek())) || reader.peek() == ':')) reader.skip();
        try {
            return new ResourceLocation(reader.getString().substring(start, reader.getCursor()));
        } catch (ResourceLocationException e) {
            reader.setCursor(start);
            throw com.mojang.brigadier.exceptions.CommandSyntaxException.create("Invalid ID", reader);
        }
    }

    public static boolean isValidNamespace(String namespace) {
        for (int i = 0; i < namespace.length(); i++) {
            char c = namespace.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9')) return false;
        }
        return true;
    }

    public static boolean isValidPath(String path) {
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || c == '/' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9')) return false;
        }
        return true;
    }

    public String m_135827_() { return namespace; }

    public String m_135815_() { return path; }

    @Override
    public String toString() { return namespace + NAMESPACE_SEPARATOR + path; }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ResourceLocation r && namespace.equals(r.namespace) && path.equals(r.path);
    }

    @Override
    public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override
    public int compareTo(ResourceLocation other) {
        int c = path.compareTo(other.path);
        return c != 0 ? c : namespace.compareTo(other.namespace);
    }

    public static class Serializer implements JsonDeserializer<ResourceLocation>, JsonSerializer<ResourceLocation> {
        @Override
        public ResourceLocation deserialize(JsonElement json, Type type, JsonDeserializationContext ctx) throws JsonParseException {
            if (!json.isJsonPrimitive()) throw new JsonParseException("Expected location to be a string, was " + json);
            try {
                return new ResourceLocation(json.getAsString());
            } catch (ResourceLocationException e) {
                throw new JsonParseException(e.getMessage(), e);
            }
        }

        @Override
        public JsonElement serialize(ResourceLocation src, Type type, JsonSerializationContext ctx) {
            return new JsonPrimitive(src.toString());
        }
    }
}
