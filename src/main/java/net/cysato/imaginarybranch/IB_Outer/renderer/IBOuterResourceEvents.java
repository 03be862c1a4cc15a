/*
 * Adds one client-side pack, built around IBOuterResourcePack, when the mod bus asks for pack
 * finders on the client. The listener acts only in the client-resources pass, and it places the
 * pack at the top position of that list.
 */
package net.cysato.imaginarybranch.IB_Outer.renderer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 注册 {@link IBOuterResourcePack}：
 *   - CLIENT：在 addPackFinders 中把它作为客户端资源包加入（置顶）
 */
@Mod.EventBusSubscriber(modid = "imaginary_branch", value = Dist.CLIENT,
        bus = Mod.EventBusSubscriber.Bus.MOD)
public final class IBOuterResourceEvents {

    private IBOuterResourceEvents() {}

    @SubscribeEvent
    public static void addPackFinders(AddPackFindersEvent event) {
        // The event fires once for each pack type, and data-pack passes are ignored here.
        if (event.getPackType() != PackType.CLIENT_RESOURCES) return;
        event.addRepositorySource(consumer -> {
            Pack pack = Pack.m_245429_(
                    "ib_outer",
                    Component.m_237113_("IB Outer Resources"),
                    true,
                    id -> new IBOuterResourcePack(),
                    PackType.CLIENT_RESOURCES,
                    Pack.Position.TOP,
                    PackSource.f_10528_
            );
            // The factory result is checked so the consumer is never handed null.
            if (pack != null) consumer.accept(pack);
        });
    }
}
