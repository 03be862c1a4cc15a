// Stand-in for Forge's TextureStitchEvent.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class TextureStitchEvent extends Event implements IModBusEvent {
    /**
     * Forge's Post carries the stitched atlas; this stub has none.
     */
    public static class Post extends TextureStitchEvent {
    }
}
