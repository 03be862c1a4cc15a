// Stand-in for Brigadier's CommandDispatcher: a small parser/executor over the command tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Brigadier, there is no separate parse step or ParseResults, and no redirects, forks or
 * result consumer; execute parses and runs in one pass.
 */
public class CommandDispatcher<S> {
    public static final char ARGUMENT_SEPARATOR_CHAR = ' ';
    private final RootCommandNode<S> root;

    public CommandDispatcher(RootCommandNode<S> root) { this.root = root; }

    public CommandDispatcher() { this(new RootCommandNode<>()); }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> build = command.build();
        root.addChild(build);
        return build;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(new StringReader(input), source);
    }

    public int execute(StringReader input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandSyntaxException[] error = new CommandSyntaxException[1];
        CommandNode<S> last = parseNodes(root, input, source, arguments, error);
        if (last == null) {
            if (error[0] != null) throw error[0];
            throw CommandSyntaxException.create("Unknown or incomplete command, see below for error", input);
        }
        if (last.getCommand() == null) throw CommandSyntaxException.create("Unknown or incomplete command, see below for error", input);
        return last.getCommand().run(new CommandContext<>(source, input.getString(), arguments, last.getCommand()));
    }

    /**
     * Children are tried literals first, then by name, and the first whose branch ends at a node
     * with a command wins; Brigadier instead collects candidate parses and ranks them.
     */
    private CommandNode<S> parseNodes(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments,
                                      CommandSyntaxException[] error) {
        List<CommandNode<S>> children = new ArrayList<>(node.getChildren());
        children.sort(null);
        int start = reader.getCursor();
        CommandNode<S> incomplete = null;
        for (CommandNode<S> child : children) {
            if (!child.canUse(source)) continue;
            Map<String, Object> attempt = new HashMap<>(arguments);
            try {
                child.parse(reader, attempt);
                if (reader.canRead() && reader.peek() != ARGUMENT_SEPARATOR_CHAR)
                    throw CommandSyntaxException.create("Expected whitespace to end one argument, but found trailing data", reader);
            } catch (CommandSyntaxException e) {
                if (!(child instanceof LiteralCommandNode) && (error[0] == null || e.getCursor() > error[0].getCursor())) error[0] = e;
                reader.setCursor(start);
                continue;
            }
            CommandNode<S> result;
            if (!reader.canRead()) {
                result = child;
            } else {
                reader.skip();
                result = reader.canRead() ? parseNodes(child, reader, source, attempt, error) : null;
            }
            if (result != null) {
                if (result.getCommand() != null) {
                    arguments.clear();
                    arguments.putAll(attempt);
                    return result;
                }
                if (incomplete == null) incomplete = result;
            }
            reader.setCursor(start);
        }
        if (incomplete != null) reader.setCursor(reader.getString().length());
        return incomplete;
    }
}
