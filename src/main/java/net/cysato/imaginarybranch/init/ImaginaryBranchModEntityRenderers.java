/*
 * Binds a client renderer to each of the mod's block-entity types and entity types while the
 * client builds its renderer table. Both handlers subscribe to
 * EntityRenderersEvent.RegisterRenderers on the mod bus, so each receives the same event. One
 * handles the two block entities and the other the types from ImaginaryBranchModEntities, and
 * every entity type declared there is paired with exactly one renderer here.
 */
package net.cysato.imaginarybranch.init;

import net.cysato.imaginarybranch.block.CantaloupeFruit.CantaloupeFruitRenderer;
import net.cysato.imaginarybranch.blockentity.CantaloupeStem.CantaloupeStemRenderer;
import net.cysato.imaginarybranch.characters.alice.cravefive.AliceCraveFiveRenderer;
import net.cysato.imaginarybranch.characters.alice.rush.AliceRushRenderer;
import net.cysato.imaginarybranch.characters.alice.slash.AliceSlashRenderer;
import net.cysato.imaginarybranch.characters.alice.stab.AliceStabRenderer;
import net.cysato.imaginarybranch.characters.alice.stright.AliceStrightRenderer;
import net.cysato.imaginarybranch.characters.anbi.slash.AnbiSlashRenderer;
import net.cysato.imaginarybranch.characters.hutao.slash.HutaoSlashRenderer;
import net.cysato.imaginarybranch.characters.zhao.slash.ZhaoSlashRenderer;
import net.cysato.imaginarybranch.client.renderer.AliceSlashesPRenderer;
import net.cysato.imaginarybranch.client.renderer.AliceSlashesRenderer;
import net.cysato.imaginarybranch.client.renderer.ArcherZombieRenderer;
import net.cysato.imaginarybranch.client.renderer.BjRenderer;
import net.cysato.imaginarybranch.client.renderer.Bug_0_Renderer;
import net.cysato.imaginarybranch.client.renderer.Bug_1_Renderer;
import net.cysato.imaginarybranch.client.renderer.DominicusBlackHoleRenderer;
import net.cysato.imaginarybranch.client.renderer.IceSpikeRenderer;
import net.cysato.imaginarybranch.client.renderer.MiyabiFinalRenderer;
import net.cysato.imaginarybranch.client.renderer.MiyabiSlashRenderer;
import net.cysato.imaginarybranch.client.renderer.SYQIceRenderer;
import net.cysato.imaginarybranch.client.renderer.ScytheDeathSoldierRenderer;
import net.cysato.imaginarybranch.client.renderer.Something_unto_death_eye_Entity_Renderer;
import net.cysato.imaginarybranch.client.renderer.TyrfingRenderer;
import net.cysato.imaginarybranch.client.renderer.VoidRiftEntityRenderer;
import net.cysato.imaginarybranch.client.renderer.VttcRenderer;
import net.cysato.imaginarybranch.entity.BOSS.mianmian.Something_unto_death_Render;
import net.cysato.imaginarybranch.entity.bullet.DeathBulletRenderer;
import net.cysato.imaginarybranch.entity.bullet.IceArrowRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * value = Dist.CLIENT keeps Forge from loading this class on a dedicated server, where the client
 * renderer classes it imports are not available.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ImaginaryBranchModEntityRenderers {
    @SubscribeEvent
    public static void registerBlockEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The raw BlockEntityType cast drops the generic check between the registered type and the
        // renderer's constructor. The compiler will not catch a renderer paired with the wrong
        // block entity, so each pairing has to be checked by reading.
        event.registerBlockEntityRenderer((BlockEntityType) ImaginaryBranchModBlockEntities.CANTALOUPE_STEM.get(), CantaloupeStemRenderer::new);
        event.registerBlockEntityRenderer((BlockEntityType) ImaginaryBranchModBlockEntities.CANTALOUPE_FRUIT.get(), CantaloupeFruitRenderer::new);
    }

    /**
     * Each line resolves a RegistryObject with get(), which works because renderers are registered
     * after the entity types exist. It also passes a constructor reference that the event calls
     * later with its renderer context. An entity type added to ImaginaryBranchModEntities without
     * a matching line here has no renderer on the client.
     */
    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Qualified through the class, MiyabiSlashEntity here means the RegistryObject field, not
        // the entity class with the same name.
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.MiyabiSlashEntity.get(), MiyabiSlashRenderer::new);
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.MIYABI_FINAL.get(), MiyabiFinalRenderer::new);
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.VTTC.get(), VttcRenderer::new);
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.DOMINICUS_BLACK_HOLE.get(), DominicusBlackHoleRenderer::new);
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.ZHAO_SLASH.get(), ZhaoSlashRenderer::new);
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.ICE_SPIKE.get(), IceSpikeRenderer::new);
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.TYRFING.get(), TyrfingRenderer::new);
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.ARCHER_ZOMBIE.get(), ArcherZombieRenderer::new);
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.SCYTHE_DEATH_SOLDIER.get(), ScytheDeathSoldierRenderer::new);
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.BJ.get(), BjRenderer::new);
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.VOID_RIFT_1.get(), VoidRiftEntityRenderer::new);
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.BUG_0.get(), Bug_0_Renderer::new);
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.BUG_1.get(), Bug_1_Renderer::new);
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.HUTAO_SLASH.get(), HutaoSlashRenderer::new);
        // This renderer comes from an entity package rather than client.renderer, as do the bullet
        // and character renderers further down.
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.SOMETHING_UNTO_DEATH.get(),Something_unto_death_Render::new);

        // something_unto_death 的 "眼睛" 实体的渲染器
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.SOMETHING_UNTO_DEATH_EYE.get(), Something_unto_death_eye_Entity_Renderer::new);
        //子弹
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.DEATH_BULLET.get(), DeathBulletRenderer::new);
        // ICE_ARROW and DEATH_BULLET both take their renderers from entity.bullet, the same
        // package as their entity classes.
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.ICE_ARROW.get(), IceArrowRenderer::new);
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.SYQ_ICE.get(), SYQIceRenderer::new);
        //alice
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.ALICE_SLASH.get(), AliceSlashRenderer::new);
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.ALICE_STAB.get(), AliceStabRenderer::new);
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.ALICE_STRIGHT.get(), AliceStrightRenderer::new);
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.ALICE_RUSH.get(), AliceRushRenderer::new);
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.ALICE_CRAVE_FIVE.get(), AliceCraveFiveRenderer::new);
        //Alice 剑气
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.AliceSlashesEntity.get(), AliceSlashesRenderer::new);
        // AliceSlashesPEntity and AliceSlashesEntity differ by one letter, and the raw cast
        // accepts either renderer, so keep the P field paired with the P renderer and the other
        // pair matched likewise.
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.AliceSlashesPEntity.get(), AliceSlashesPRenderer::new);
        //anbi
        event.registerEntityRenderer((EntityType) ImaginaryBranchModEntities.ANBI_SLASH.get(), AnbiSlashRenderer::new);

    }
}
