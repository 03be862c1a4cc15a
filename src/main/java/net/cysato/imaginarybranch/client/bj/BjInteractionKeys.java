/*
 * Declares the key mapping that opens and closes the BJ interaction screen, bound by default to a
 * mouse button with no modifier and active in the in-game context.
 */
package net.cysato.imaginarybranch.client.bj;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;

public final class BjInteractionKeys {
    // defaults to the right mouse button
    public static final KeyMapping BJ_INTERACTION = new KeyMapping(
            "key.imaginary_branch.bj_interaction",
            KeyConflictContext.IN_GAME,
            KeyModifier.NONE,
            InputConstants.Type.MOUSE,
            1,
            "key.categories.imaginary_branch"
    );

    /**
     * Not instantiable; only the static mapping is used.
     */
    private BjInteractionKeys() {
    }
}
