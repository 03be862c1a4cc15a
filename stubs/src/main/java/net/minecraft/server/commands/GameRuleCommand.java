// Stand-in for Minecraft's GameRuleCommand: /gamerule <rule> [value], one literal per registered rule.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.GameRules;

/**
 * Builds /gamerule for permission level 2: each rule's literal reports its value, and with a value
 * argument sets it; replies are fixed English text, not the game's translatable messages.
 */
public class GameRuleCommand {
    public static void m_137744_(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("gamerule").requires(source -> source.m_6761_(2));
        GameRules.m_46164_((key, type) -> root.then(Commands.m_82127_(key.m_46328_())
                .executes(context -> {
                    GameRules.Value<?> value = context.getSource().m_81377_().m_129900_().m_46170_(cast(key));
                    context.getSource().m_288197_(() -> Component.m_237113_("Gamerule " + key.m_46328_() + " is currently set to: " + value), false);
                    return value.m_6855_();
                })
                .then(type.m_46358_("value").executes(context -> {
                    GameRules.Value<?> value = context.getSource().m_81377_().m_129900_().m_46170_(cast(key));
                    value.m_46370_(context, "value");
                    context.getSource().m_288197_(() -> Component.m_237113_("Gamerule " + key.m_46328_() + " is now set to: " + value), true);
                    return value.m_6855_();
                }))));
        dispatcher.register(root);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static GameRules.Key cast(GameRules.Key<?> key) { return key; }
}
