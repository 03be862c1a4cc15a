/*
 * Registers the ib_character_model command, which lets the calling player pick a model id for the
 * form they are transformed into. setModel reads the player capability and refuses untransformed
 * players. Otherwise it stores the choice both as Player_Model_Id and in Character_Model_Map under
 * the current Player_Render_Type, then syncs.
 */
package net.cysato.imaginarybranch.command;

import com.mojang.brigadier.arguments.StringArgumentType;

import net.cysato.imaginarybranch.capability.ImaginaryBranchModVariables;
import net.cysato.imaginarybranch.playerthings.LevelSystem;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "imaginary_branch")
public final class CharacterModelCommand {
    private CharacterModelCommand() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // m_81375_ on the source supplies the player, and StringArgumentType.word() limits the id
        // to a single word.
        event.getDispatcher().register(
                Commands.m_82127_("ib_character_model")
                        .then(Commands.m_82129_("model_id", StringArgumentType.word())
                                .executes(context -> setModel(context.getSource().m_81375_(), StringArgumentType.getString(context, "model_id"))))
        );
    }

    private static int setModel(ServerPlayer player, String modelId) {
        player.getCapability(ImaginaryBranchModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .ifPresent(vars -> {
                    if (LevelSystem.isNotTransformed(vars.Player_Render_Type)) {
                        player.m_213846_(Component.m_237113_("You must transform before switching character models."));
                        return;
                    }
                    // Null or blank ids fall back to "default".
                    String selectedModel = modelId == null || modelId.isBlank() ? "default" : modelId;
                    vars.Player_Model_Id = selectedModel;
                    // Keyed by the current render type, so each form keeps its own selection and
                    // later picks in another form leave this entry alone.
                    vars.Character_Model_Map.m_128359_(vars.Player_Render_Type, selectedModel);
                    vars.syncPlayerVariables(player);
                    player.m_213846_(Component.m_237113_("Selected " + vars.Player_Render_Type + " model: " + selectedModel));
                });
        // Returns 1 whether the model was stored, refused, or the capability was absent.
        return 1;
    }
}
