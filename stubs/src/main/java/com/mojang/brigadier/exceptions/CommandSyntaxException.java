// Stand-in for Brigadier's CommandSyntaxException.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.ImmutableStringReader;
import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(Message message) { this(message, null, -1); }

    public CommandSyntaxException(Message message, String input, int cursor) {
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    public int getCursor() { return cursor; }

    @Override
    public String getMessage() {
        String text = message.getString();
        if (input == null || cursor < 0) return text;
        int start = Math.max(0, cursor - 10);
        return text + " at position " + cursor + ": " + (start > 0 ? "..." : "") + input.substring(start, Math.min(input.length(), cursor)) + "<--[HERE]";
    }

    /**
     * Brigadier has no such factories; it builds these through exception types such as
     * SimpleCommandExceptionType.
     */
    public static CommandSyntaxException create(String text) { return new CommandSyntaxException(() -> text); }

    public static CommandSyntaxException create(String text, ImmutableStringReader at) {
        return new CommandSyntaxException(() -> text, at.getString(), at.getCursor());
    }
}
