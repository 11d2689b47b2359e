/*
 * Fabric entry point for the mod. onInitialize registers entity types, entity attributes, items
 * and status effects, then adds furnace burn times for the three durable coal items. It then
 * registers creative tabs and spawn placements, and logs how many entries CreeperVariants.ALL
 * holds. The id helper puts every identifier in the creeper_100_tco namespace.
 */
package com.lanlenor.creeper100tco;

import com.lanlenor.creeper100tco.effect.ModStatusEffects;
import com.lanlenor.creeper100tco.registry.ModCreativeModeTabs;
import com.lanlenor.creeper100tco.registry.ModEntityAttributes;
import com.lanlenor.creeper100tco.registry.ModEntityTypes;
import com.lanlenor.creeper100tco.registry.ModItems;
import com.lanlenor.creeper100tco.registry.ModSpawnPlacements;
import com.lanlenor.creeper100tco.variant.CreeperVariants;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.registry.FuelValueEvents;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Creeper100Tco implements ModInitializer {
	public static final String MOD_ID = "creeper_100_tco";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Example: id("textures/entity/creeper/pink_creeper.png") gives
	 * creeper_100_tco:textures/entity/creeper/pink_creeper.png.
	 */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}

	@Override
	public void onInitialize() {
		ModEntityTypes.register();
		ModEntityAttributes.register();
		ModItems.register();
		ModStatusEffects.initialize();
		// Durable coal burns as long as the guide book says: 80, 320 and 480 smelted items.
		FuelValueEvents.BUILD.register((builder, context) -> {
			// Burn time scales with the context's base smelt time, so a base of 200 ticks gives
			// 16000, 64000 and 96000 ticks for the three items.
			builder.add(ModItems.DURABLE_COAL_1, context.baseSmeltTime() * 80);
			builder.add(ModItems.DURABLE_COAL_2, context.baseSmeltTime() * 320);
			builder.add(ModItems.DURABLE_COAL_3, context.baseSmeltTime() * 480);
		});
		ModCreativeModeTabs.register();
		ModSpawnPlacements.register();
		LOGGER.info("Creeper Tco initialized with {} planned creeper variants.", CreeperVariants.ALL.size());
	}
}
