/*
 * Startup test that counts the ids in the mod's namespace in four registries: 12 entity types, 30
 * items, 1 creative tab and 10 mob effects. It also checks that ServerPlayer implements
 * CalamityHeartHolder, which the cast in the calamity powder item depends on.
 */
package com.lanlenor.creeper100tco;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanlenor.creeper100tco.player.CalamityHeartHolder;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/**
 * The mod as the host starts it: everything registered, and the mixins woven into the game.
 */
class StartupTest {
	/**
	 * Counts only ids whose namespace is the mod id and skips vanilla ones. Adding or removing one
	 * mod registration changes exactly one of the counts below.
	 */
	private static long modEntries(Registry<?> registry) {
		return registry.keySet().stream().filter(id -> id.getNamespace().equals(Creeper100Tco.MOD_ID)).count();
	}

	@Test
	void startRegistersEverythingAndWeavesTheMixins() {
		assertEquals(12, modEntries(BuiltInRegistries.ENTITY_TYPE));
		assertEquals(30, modEntries(BuiltInRegistries.ITEM));
		assertEquals(1, modEntries(BuiltInRegistries.CREATIVE_MODE_TAB));
		assertEquals(10, modEntries(BuiltInRegistries.MOB_EFFECT));
		assertTrue(CalamityHeartHolder.class.isAssignableFrom(ServerPlayer.class));
	}
}
