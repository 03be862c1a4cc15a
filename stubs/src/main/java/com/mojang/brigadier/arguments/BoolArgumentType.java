// Stand-in for Brigadier's BoolArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class BoolArgumentType implements ArgumentType<Boolean> {
    private BoolArgumentType() {}

    public static BoolArgumentType bool() { return new BoolArgumentType(); }

    public static boolean getBool(CommandContext<?> context, String name) { return context.getArgument(name, Boolean.class); }

    @Override
    public Boolean parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // This reads unquoted text only, unlike Brigadier, which also accepts a quoted true or
        // false and reports empty input with its own error.
        String value = reader.readUnquotedString();
        if (value.equals("true")) return true;
        if (value.equals("false")) return false;
        reader.setCursor(start);
        throw CommandSyntaxException.create("Invalid bool, expected true or false but found '" + value + "'", reader);
    }
}
