/*
 * Gives read access to a PostChain's passes list through a cast to this interface; the accessor
 * returns the chain's own field.
 */
package net.cysato.imaginarybranch.mixins;

import java.util.List;

import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(PostChain.class)
public interface PostChainAccessor {
    @Accessor("passes")
    List<PostPass> imaginary_branch$getPasses();
}
