/*
 * Holds a lookup from each mod entity type to its built attribute set. register() fills the map
 * from the vanilla creeper attribute builder with per-type values layered on top, and the getters
 * only read it, so they find nothing until register() has run.
 */
package com.lanlenor.creeper100tco.registry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;

public final class ModEntityAttributes {
	/**
	 * Keyed by entity type; a second register() call overwrites each entry through put rather than
	 * duplicating it.
	 */
	private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

	private ModEntityAttributes() {
	}

	public static void register() {
		// Each add sets one attribute on the creeper base builder; for example the white creeper
		// ends up with 40 health and an 18-block follow range, while its other attributes keep
		// creeper values.
		register(ModEntityTypes.WHITE_CREEPER, Creeper.createAttributes()
				.add(Attributes.FOLLOW_RANGE, 18.0D)
				.add(Attributes.MAX_HEALTH, 40.0D)
				.build());
		// Plain creeper attributes, with no overrides.
		register(ModEntityTypes.RED_CREEPER, Creeper.createAttributes().build());
		register(ModEntityTypes.PHANTOM_CREEPER, Creeper.createAttributes()
				.add(Attributes.FOLLOW_RANGE, 21.0D)
				.build());
		register(ModEntityTypes.EARTH_CREEPER, Creeper.createAttributes()
				.add(Attributes.FOLLOW_RANGE, 32.0D)
				.add(Attributes.MAX_HEALTH, 30.0D)
				.add(Attributes.ATTACK_DAMAGE, 2.0D)
				.build());
		register(ModEntityTypes.SHADOW_CREEPER, Creeper.createAttributes()
				.add(Attributes.FOLLOW_RANGE, 15.0D)
				.add(Attributes.MAX_HEALTH, 30.0D)
				.add(Attributes.ATTACK_DAMAGE, 3.0D)
				.build());
		register(ModEntityTypes.ELECTRO_CREEPER, Creeper.createAttributes()
				.add(Attributes.FOLLOW_RANGE, 18.0D)
				.add(Attributes.MAX_HEALTH, 26.0D)
				.add(Attributes.MOVEMENT_SPEED, 0.5D)
				.add(Attributes.ATTACK_DAMAGE, 3.0D)
				.build());
		register(ModEntityTypes.CYAN_CREEPER, Creeper.createAttributes()
				.add(Attributes.FOLLOW_RANGE, 15.0D)
				.add(Attributes.MAX_HEALTH, 24.0D)
				.add(Attributes.MOVEMENT_SPEED, 0.35D)
				.build());
		register(ModEntityTypes.PURPLE_CREEPER, Creeper.createAttributes()
				.add(Attributes.FOLLOW_RANGE, 20.0D)
				.add(Attributes.MAX_HEALTH, 48.0D)
				.add(Attributes.MOVEMENT_SPEED, 0.28D)
				.build());
		register(ModEntityTypes.PINK_CALAMITY, Creeper.createAttributes()
				.add(Attributes.FOLLOW_RANGE, 25.0D)
				.add(Attributes.MAX_HEALTH, 60.0D)
				.add(Attributes.MOVEMENT_SPEED, 0.32D)
				.build());
		register(ModEntityTypes.MINI_PINK_CALAMITY, Creeper.createAttributes()
				.add(Attributes.FOLLOW_RANGE, 32.0D)
				.add(Attributes.MAX_HEALTH, 20.0D)
				.add(Attributes.MOVEMENT_SPEED, 0.5D)
				.build());
		// Lowest health in this set at 10, alongside the half-size hitbox it gets in
		// ModEntityTypes.
		register(ModEntityTypes.EARTH_MINECREEPER, Creeper.createAttributes()
				.add(Attributes.FOLLOW_RANGE, 32.0D)
				.add(Attributes.MAX_HEALTH, 10.0D)
				.add(Attributes.ATTACK_DAMAGE, 2.0D)
				.build());
	}

	/**
	 * Returns null for a type that was never registered, as HashMap.get does.
	 */
	public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> entityType) {
		return SUPPLIERS.get(entityType);
	}

	/**
	 * Takes any entity type, so callers can test before narrowing to living entity types.
	 */
	public static boolean hasSupplier(EntityType<?> entityType) {
		return SUPPLIERS.containsKey(entityType);
	}

	private static void register(EntityType<? extends LivingEntity> entityType, AttributeSupplier supplier) {
		SUPPLIERS.put(entityType, supplier);
	}
}
