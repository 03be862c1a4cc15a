// Stand-in for Minecraft's EffectCommands: /effect give <targets> <effect> [seconds] [amplifier] [hideParticles] and /effect clear [targets] [effect].
package net.minecraft.server.commands;

import com.google.common.collect.ImmutableList;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class EffectCommands {
    public static void m_136953_(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("effect").requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("clear")
                        .executes(context -> clear(context.getSource(), ImmutableList.of(context.getSource().m_81375_()), null))
                        .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                .executes(context -> clear(context.getSource(), EntityArgument.m_91461_(context, "targets"), null))
                                .then(Commands.m_82129_("effect", ResourceLocationArgument.m_106984_())
                                        .executes(context -> clear(context.getSource(), EntityArgument.m_91461_(context, "targets"), effect(context))))))
                .then(Commands.m_82127_("give")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                .then(Commands.m_82129_("effect", ResourceLocationArgument.m_106984_())
                                        .executes(context -> give(context, null, 0, true))
                                        .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(1, 1000000))
                                                .executes(context -> give(context, IntegerArgumentType.getInteger(context, "seconds"), 0, true))
                                                .then(Commands.m_82129_("amplifier", IntegerArgumentType.integer(0, 255))
                                                        .executes(context -> give(context, IntegerArgumentType.getInteger(context, "seconds"),
                                                                IntegerArgumentType.getInteger(context, "amplifier"), true))
                                                        .then(Commands.m_82129_("hideParticles", BoolArgumentType.bool())
                                                                .executes(context -> give(context, IntegerArgumentType.getInteger(context, "seconds"),
                                                                        IntegerArgumentType.getInteger(context, "amplifier"),
                                                                        !BoolArgumentType.getBool(context, "hideParticles"))))))))));
    }

    /** The effect named by the "effect" argument (the game reads it through the mob effect registry too). */
    private static MobEffect effect(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocationArgument.m_107011_(context, "effect");
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.containsKey(id) ? ForgeRegistries.MOB_EFFECTS.getValue(id) : null;
        if (effect == null) throw CommandSyntaxException.create("Can't find element '" + id + "' of type 'minecraft:mob_effect'");
        return effect;
    }

    private static int give(CommandContext<CommandSourceStack> context, Integer seconds, int amplifier, boolean showParticles) throws CommandSyntaxException {
        MobEffect effect = effect(context);
        int duration = seconds != null ? (effect.m_8093_() ? seconds : seconds * 20) : (effect.m_8093_() ? 1 : 600);
        int count = 0;
        for (Entity target : EntityArgument.m_91461_(context, "targets")) {
            if (target instanceof LivingEntity living
                    && living.m_147207_(new MobEffectInstance(effect, duration, amplifier, false, showParticles), context.getSource().m_81373_())) count++;
        }
        if (count == 0) throw CommandSyntaxException.create("Unable to apply this effect (target is either immune to effects, or has something stronger)");
        int applied = count;
        // Always words the reply for several targets, so one target reads "1 targets", whereas the
        // game names the target when there is only one.
        context.getSource().m_288197_(() -> Component.m_237113_("Applied effect " + effect.m_19482_().getString() + " to " + applied + " targets"), true);
        return count;
    }

    private static int clear(CommandSourceStack source, Collection<? extends Entity> targets, MobEffect effect) throws CommandSyntaxException {
        int count = 0;
        for (Entity target : targets) {
            if (target instanceof LivingEntity living && (effect == null ? living.m_21219_() : living.m_21195_(effect))) count++;
        }
        if (count == 0) throw CommandSyntaxException.create(effect == null ? "Target has no effects to remove" : "Target doesn't have the requested effect");
        int cleared = count;
        // The same plural-only wording applies here, unlike the game's single-target message.
        source.m_288197_(() -> Component.m_237113_((effect == null ? "Removed every effect from " : "Removed effect " + effect.m_19482_().getString() + " from ")
                + cleared + " targets"), true);
        return count;
    }
}
