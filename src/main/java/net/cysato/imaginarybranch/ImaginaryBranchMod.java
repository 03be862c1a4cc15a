/*
 * Boots the mod. The constructor hooks this instance to the Forge event bus, registers every
 * deferred registry and config file, and runs client setup only on the client. The class also owns
 * the network channel, whose message ids addNetworkMessage hands out in call order. A server-side
 * delayed task queue is filled by queueServerWork and drained by tick at the end of each server
 * tick.
 */
package net.cysato.imaginarybranch;

import com.mojang.logging.LogUtils;

import net.cysato.imaginarybranch.attributes.ModAttributes;
import net.cysato.imaginarybranch.client.ImaginaryBranchClientSetup;
import net.cysato.imaginarybranch.client.gui.SkillHudLayoutConfig;
import net.cysato.imaginarybranch.damagenumber.DamageNumberConfig;
import net.cysato.imaginarybranch.init.IBPhoton;
import net.cysato.imaginarybranch.init.ImaginaryBranchModBlockEntities;
import net.cysato.imaginarybranch.init.ImaginaryBranchModBlocks;
import net.cysato.imaginarybranch.init.ImaginaryBranchModChunkGens;
import net.cysato.imaginarybranch.init.ImaginaryBranchModEntities;
import net.cysato.imaginarybranch.init.ImaginaryBranchModFeatures;
import net.cysato.imaginarybranch.init.ImaginaryBranchModGameRules;
import net.cysato.imaginarybranch.init.ImaginaryBranchModItems;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMenus;
import net.cysato.imaginarybranch.init.ImaginaryBranchModMobEffects;
import net.cysato.imaginarybranch.init.ImaginaryBranchModParticles;
import net.cysato.imaginarybranch.init.ModCreativeTab;
import net.cysato.imaginarybranch.init.ModSounds;
import net.cysato.imaginarybranch.item.GachaConfig;
import net.cysato.imaginarybranch.pvp.PvpBalanceConfig;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.slf4j.Logger;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * This id is the same text as MODID; change both together.
 */
@Mod("imaginary_branch")
public class ImaginaryBranchMod {
	public static final Logger LOGGER = LogUtils.getLogger();
	public static final String MODID = "imaginary_branch";

	private static final String PROTOCOL_VERSION = "1";
	/**
	 * Both the client check and the server check accept only the exact string "1", so peers with a
	 * different PROTOCOL_VERSION refuse each other.
	 */
	public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(
			new ResourceLocation(MODID, MODID), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
	/**
	 * Ids follow call order, so client and server must register the same messages in the same order.
	 */
	private static int messageID = 0;

	/**
	 * Each entry is a task and the server ticks left before it runs. Only the server thread touches it.
	 */
	private static final List<AbstractMap.SimpleEntry<Runnable, Integer>> workQueue = new ArrayList<>();

	public ImaginaryBranchMod() {
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		// Registers this instance so that the @SubscribeEvent tick method receives server ticks.
		MinecraftForge.EVENT_BUS.register(this);

		ImaginaryBranchModItems.REGISTRY.register(bus);
		ImaginaryBranchModBlocks.REGISTRY.register(bus);
		ImaginaryBranchModBlockEntities.REGISTRY.register(bus);
		ImaginaryBranchModEntities.REGISTRY.register(bus);
		ImaginaryBranchModMobEffects.REGISTRY.register(bus);
		ImaginaryBranchModParticles.REGISTRY.register(bus);
		ImaginaryBranchModMenus.REGISTRY.register(bus);
		ImaginaryBranchModFeatures.REGISTRY.register(bus);
		ImaginaryBranchModChunkGens.REGISTRY.register(bus);
		ModSounds.REGISTRY.register(bus);
		ModCreativeTab.CREATIVE_MODE_TABS.register(bus);
		ModAttributes.ATTRIBUTES.register(bus);

		ImaginaryBranchModGameRules.load();
		IBPhoton.register();

		// COMMON configs load on both sides and CLIENT configs only on the client; each config
		// gets its own file name.
		ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, PvpBalanceConfig.SPEC, "imaginary_branch-pvp.toml");
		ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, GachaConfig.SPEC, "imaginary_branch-gacha.toml");
		ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, DamageNumberConfig.SPEC, "imaginary_branch-damage_numbers.toml");
		ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, SkillHudLayoutConfig.SPEC, "imaginary_branch-hud_layout.toml");

		// The nested supplier keeps ImaginaryBranchClientSetup from being touched on a dedicated
		// server.
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ImaginaryBranchClientSetup.register(bus));
	}

	public static <T> void addNetworkMessage(Class<T> messageType, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder,
			BiConsumer<T, Supplier<NetworkEvent.Context>> messageConsumer) {
		// Ids start at 0 and rise by one per call, so the first registered message gets 0, the
		// second gets 1, and so on.
		PACKET_HANDLER.registerMessage(messageID, messageType, encoder, decoder, messageConsumer);
		messageID++;
	}

	/**
	 * Runs the action on the server thread after the given number of server ticks.
	 */
	public static void queueServerWork(int tick, Runnable action) {
		// The count is lowered by one before it is checked, so tick 3 runs at the end of the third
		// server tick after queueing, and 1, 0 or a negative count all run at the end of the next
		// one.
		workQueue.add(new AbstractMap.SimpleEntry<>(action, tick));
	}

	@SubscribeEvent
	public void tick(TickEvent.ServerTickEvent event) {
		// Only the END phase counts, so each queued task loses exactly one per server tick.
		if (event.phase == TickEvent.Phase.END) {
			// Due tasks are gathered first and removed before they run, since changing workQueue
			// inside the for-each loop would throw ConcurrentModificationException.
			List<AbstractMap.SimpleEntry<Runnable, Integer>> due = new ArrayList<>();
			for (AbstractMap.SimpleEntry<Runnable, Integer> work : workQueue) {
				work.setValue(work.getValue() - 1);
				if (work.getValue() <= 0)
					due.add(work);
			}
			// Work queued while these run is added to workQueue and counted from the next tick on.
			workQueue.removeAll(due);
			// Due tasks run in the order they were queued.
			due.forEach(work -> work.getKey().run());
		}
	}
}
