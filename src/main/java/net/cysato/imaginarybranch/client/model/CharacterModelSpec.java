/*
 * Immutable description of one selectable character model and its three asset locations.
 */
package net.cysato.imaginarybranch.client.model;

import net.minecraft.resources.ResourceLocation;

public record CharacterModelSpec(String id, String character, String name, ResourceLocation model, ResourceLocation texture, ResourceLocation animation) {
}
