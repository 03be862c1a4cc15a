// Stand-in for Minecraft's ProfilerFiller.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    void m_7242_();

    void m_7241_();

    void m_6180_(String name);

    void m_7238_();
}
