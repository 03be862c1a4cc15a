// Stand-in for Minecraft's EntitySelector (@s, @p, @a, @r, @e, player names and UUIDs).
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntitySelector {
    private final char kind;
    private final String target;
    private final int maxResults;
    private final String nameFilter;

    private EntitySelector(char kind, String target, int maxResults, String nameFilter) {
        this.kind = kind;
        this.target = target;
        this.maxResults = maxResults;
        this.nameFilter = nameFilter;
    }

    public static EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead()) throw CommandSyntaxException.create("Missing selector type", reader);
            char kind = reader.read();
            int limit = switch (kind) {
                case 's', 'p', 'r' -> 1;
                case 'a', 'e' -> Integer.MAX_VALUE;
                default -> {
                    reader.setCursor(reader.getCursor() - 1);
                    throw CommandSyntaxException.create("Unknown selector type '@" + kind + "'", reader);
                }
            };
            String name = null;
            if (reader.canRead() && reader.peek() == '[') {
                reader.skip();
                while (reader.canRead() && reader.peek() != ']') {
                    reader.skipWhitespace();
                    String key = reader.readUnquotedString();
                    reader.skipWhitespace();
                    reader.expect('=');
                    reader.skipWhitespace();
                    // Only limit and name take effect, and any other key's value is read and
                    // dropped. Minecraft's selector parser applies its other options and rejects
                    // unknown keys.
                    if (key.equals("limit") && kind != 's') {
                        limit = reader.readInt();
                        if (limit < 1) throw CommandSyntaxException.create("Limit must be at least 1", reader);
                    } else {
                        String value = reader.readString();
                        if (key.equals("name")) name = value;
                    }
                    reader.skipWhitespace();
                    if (reader.canRead() && reader.peek() == ',') reader.skip();
                }
                reader.expect(']');
            }
            return new EntitySelector(kind, null, limit, name);
        }
        int start = reader.getCursor();
        String token = reader.readString();
        if (token.isEmpty()) {
            reader.setCursor(start);
            throw CommandSyntaxException.create("Invalid name or UUID", reader);
        }
        return new EntitySelector('n', token, 1, null);
    }

    public int m_121138_() { return maxResults; }

    public boolean m_121163_() { return kind == 'e' || kind == 'n' && parseUuid(target) != null; }

    public boolean isSelfSelector() { return kind == 's'; }

    private static UUID parseUuid(String s) {
        try {
            return UUID.fromString(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private boolean nameMatches(Entity e) {
        return nameFilter == null || e.m_7755_().getString().equals(nameFilter);
    }

    private <T extends Entity> List<T> sortAndLimit(CommandSourceStack source, List<T> found) {
        if (kind == 'p') {
            Vec3 pos = source.m_81371_();
            found.sort(Comparator.comparingDouble(e -> e.m_20238_(pos)));
        } else if (kind == 'r') {
            Collections.shuffle(found, ThreadLocalRandom.current());
        }
        return found.size() > maxResults ? new ArrayList<>(found.subList(0, maxResults)) : found;
    }

    public List<ServerPlayer> m_121166_(CommandSourceStack source) throws CommandSyntaxException {
        MinecraftServer server = source.m_81377_();
        List<ServerPlayer> found = new ArrayList<>();
        if (kind == 's') {
            if (source.m_81373_() instanceof ServerPlayer p && nameMatches(p)) found.add(p);
            return found;
        }
        if (server == null) return found;
        if (kind == 'n') {
            ServerPlayer p = server.m_6846_().m_11255_(target);
            if (p == null) {
                UUID id = parseUuid(target);
                if (id != null) p = server.m_6846_().m_11259_(id);
            }
            if (p != null) found.add(p);
            return found;
        }
        for (ServerPlayer p : server.m_6846_().m_11314_()) if (nameMatches(p)) found.add(p);
        return sortAndLimit(source, found);
    }

    /** The entities selected: @e every entity of the source's level, the other kinds as for players (@s the source). */
    public List<Entity> m_121160_(CommandSourceStack source) throws CommandSyntaxException {
        if (kind == 's') {
            List<Entity> self = new ArrayList<>();
            if (source.m_81373_() != null && nameMatches(source.m_81373_())) self.add(source.m_81373_());
            return self;
        }
        // A name or UUID here resolves only to an online player, while Minecraft also finds any
        // loaded entity by its UUID.
        if (kind != 'e') return new ArrayList<>(m_121166_(source));
        List<Entity> found = new ArrayList<>();
        // @e searches only the source's level. Minecraft's @e without position or distance options
        // searches every loaded level.
        if (source.m_81372_() != null) for (Entity e : source.m_81372_().m_8583_()) if (nameMatches(e)) found.add(e);
        return sortAndLimit(source, found);
    }
}
