// Stand-in for Minecraft's ModelState.
package net.minecraft.client.resources.model;

public interface ModelState {
    default boolean m_7538_() {
        return false;
    }

    default boolean isUvLocked() { return m_7538_(); }
}
