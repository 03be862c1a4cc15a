// Stand-in for Minecraft's ResourceManagerReloadListener.
package net.minecraft.server.packs.resources;

import com.mojang.datafixers.util.Unit;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import net.minecraft.util.profiling.ProfilerFiller;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
    @Override
    default CompletableFuture<Void> m_5540_(PreparableReloadListener.PreparationBarrier barrier, ResourceManager manager,
                                            ProfilerFiller prepareProfiler, ProfilerFiller applyProfiler, Executor backgroundExecutor,
                                            Executor gameExecutor) {
        return barrier.m_6769_(Unit.INSTANCE).thenRunAsync(() -> {
            applyProfiler.m_7242_();
            applyProfiler.m_6180_("listener");
            m_6213_(manager);
            applyProfiler.m_7238_();
            applyProfiler.m_7241_();
        }, gameExecutor);
    }

    void m_6213_(ResourceManager manager);
}
