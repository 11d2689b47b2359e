/*
 * Creates and registers the mod's creative tab during class initialization, and fills it through a
 * Fabric output-modify listener that register() attaches once. The listener lists ModItems entries
 * in a fixed display order, and the tab icon reads a spawn egg lazily.
 */
package com.lanlenor.creeper100tco.registry;

import com.lanlenor.creeper100tco.Creeper100Tco;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTabOutput;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public final class ModCreativeModeTabs {
	public static final ResourceKey<CreativeModeTab> CREEPER_100_TCO_KEY = ResourceKey.create(
			Registries.CREATIVE_MODE_TAB,
			Creeper100Tco.id("creeper_100_tco")
	);
	/**
	 * Registration happens as the class initializes; the icon is a supplier, so the spawn egg item
	 * is only read when the icon is first needed.
	 */
	public static final CreativeModeTab CREEPER_100_TCO = register(
			CREEPER_100_TCO_KEY,
			FabricCreativeModeTab.builder()
					.title(Component.translatable("itemGroup.creeper_100_tco.creeper_100_tco"))
					.icon(() -> new ItemStack(ModItems.RED_CREEPER_SPAWN_EGG))
					.build()
	);
	/**
	 * Guards against attaching the listener a second time, which would run addItems twice for each
	 * tab build.
	 */
	private static boolean contentsRegistered;

	private ModCreativeModeTabs() {
	}

	public static void register() {
		if (!contentsRegistered) {
			CreativeModeTabEvents.modifyOutputEvent(CREEPER_100_TCO_KEY).register(ModCreativeModeTabs::addItems);
			contentsRegistered = true;
		}

		// Logs on every call, including repeat calls that attach nothing.
		Creeper100Tco.LOGGER.info("Registered Creeper Tco creative tab.");
	}

	/**
	 * Display order follows these calls, not the field order in ModItems; for example the red
	 * creeper powder is declared right after its spawn egg but is listed much later here.
	 */
	private static void addItems(FabricCreativeModeTabOutput output) {
		output.accept(ModItems.CREEPER_GUIDE_BOOK);
		output.accept(ModItems.WHITE_CREEPER_SPAWN_EGG);
		output.accept(ModItems.FROZEN_POWDER);
		output.accept(ModItems.RED_CREEPER_SPAWN_EGG);
		output.accept(ModItems.PHANTOM_CREEPER_SPAWN_EGG);
		output.accept(ModItems.EARTH_CREEPER_SPAWN_EGG);
		output.accept(ModItems.SHADOW_CREEPER_SPAWN_EGG);
		output.accept(ModItems.ELECTRO_CREEPER_SPAWN_EGG);
		output.accept(ModItems.CYAN_CREEPER_SPAWN_EGG);
		output.accept(ModItems.WATER_POWDER);
		output.accept(ModItems.PURPLE_CREEPER_SPAWN_EGG);
		output.accept(ModItems.EDIBLE_POWDER);
		output.accept(ModItems.PINK_CREEPER_SPAWN_EGG);
		output.accept(ModItems.CALAMITY_POWDER);
		output.accept(ModItems.ELECTRO_POWDER);
		output.accept(ModItems.RED_CREEPER_POWDER);
		output.accept(ModItems.PHANTOM_POWDER);
		output.accept(ModItems.EARTH_CREEPER_POWDER);
		output.accept(ModItems.NIGHT_POWDER);
		output.accept(ModItems.BAT_BLOOD);
		output.accept(ModItems.LIT_POWDER_1);
		output.accept(ModItems.LIT_POWDER_2);
		output.accept(ModItems.LIT_POWDER_3);
		output.accept(ModItems.LIT_POWDER_4);
		output.accept(ModItems.DURABLE_COAL_1);
		output.accept(ModItems.DURABLE_COAL_2);
		output.accept(ModItems.DURABLE_COAL_3);
		output.accept(ModItems.PHANTOM_MEAT);
		output.accept(ModItems.COOKED_PHANTOM_MEAT);
		output.accept(ModItems.BLOODY_POWDER);
	}

	/**
	 * Registers under the key's location and returns the same tab for the static field.
	 */
	private static CreativeModeTab register(ResourceKey<CreativeModeTab> key, CreativeModeTab tab) {
		return Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, key, tab);
	}
}
