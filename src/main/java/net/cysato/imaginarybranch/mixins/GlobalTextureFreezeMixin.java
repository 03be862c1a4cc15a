/*
 * Stops TextureManager ticking while the static flag GlobalTextureFreezeManager.isTextureFrozen is
 * set. The head cancel skips the whole tick method, so ticking resumes on the first call after the
 * flag clears.
 */
package net.cysato.imaginarybranch.mixins;

import net.cysato.imaginarybranch.event.GlobalTextureFreezeManager;
import net.minecraft.client.renderer.texture.TextureManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TextureManager.class)
public abstract class GlobalTextureFreezeMixin {

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void imaginary$freezeAllTexturesGlobally(CallbackInfo ci) {
        if (GlobalTextureFreezeManager.isTextureFrozen) {
            ci.cancel();
        }
    }
}
