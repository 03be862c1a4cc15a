/*
 * Declares a feature DeferredRegister in the imaginary_branch namespace with one entry, city_road,
 * whose supplier builds a CityRoadFeature when Forge fires feature registration.
 */
package net.cysato.imaginarybranch.init;

import net.cysato.imaginarybranch.worldgen.feature.CityRoadFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ImaginaryBranchModFeatures {
	public static final DeferredRegister<Feature<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.FEATURES, "imaginary_branch");
	/**
	 * The lambda delays construction until registration time, and CityRoadFeature receives
	 * NoneFeatureConfiguration.f_67815_.
	 */
	public static final RegistryObject<Feature<NoneFeatureConfiguration>> CITY_ROAD = REGISTRY.register("city_road", () -> new CityRoadFeature(NoneFeatureConfiguration.f_67815_));
}
