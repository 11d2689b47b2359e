/*
 * Holds direct references to vanilla terracotta blocks and several vanilla entity types. Each one
 * is fetched once from BuiltInRegistries by its minecraft-namespace id when the class is first
 * initialized. The static initializer fills the fields in declaration order, so every lookup sees
 * whatever the registries hold at that moment. Later code then reads these cached objects instead
 * of querying the registries again.
 */
package com.lanlenor.creeper100tco;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.level.block.Block;

public final class VanillaCompat {
	/**
	 * All sixteen dye colors of terracotta, each looked up by its vanilla id such as
	 * minecraft:white_terracotta.
	 */
	public static final Block WHITE_TERRACOTTA = block("white_terracotta");
	public static final Block ORANGE_TERRACOTTA = block("orange_terracotta");
	public static final Block MAGENTA_TERRACOTTA = block("magenta_terracotta");
	public static final Block LIGHT_BLUE_TERRACOTTA = block("light_blue_terracotta");
	public static final Block YELLOW_TERRACOTTA = block("yellow_terracotta");
	public static final Block LIME_TERRACOTTA = block("lime_terracotta");
	public static final Block PINK_TERRACOTTA = block("pink_terracotta");
	public static final Block GRAY_TERRACOTTA = block("gray_terracotta");
	public static final Block LIGHT_GRAY_TERRACOTTA = block("light_gray_terracotta");
	public static final Block CYAN_TERRACOTTA = block("cyan_terracotta");
	public static final Block PURPLE_TERRACOTTA = block("purple_terracotta");
	public static final Block BLUE_TERRACOTTA = block("blue_terracotta");
	public static final Block BROWN_TERRACOTTA = block("brown_terracotta");
	public static final Block GREEN_TERRACOTTA = block("green_terracotta");
	public static final Block RED_TERRACOTTA = block("red_terracotta");
	public static final Block BLACK_TERRACOTTA = block("black_terracotta");

	/**
	 * Phantom and bat keep concrete type arguments, so callers can use them with those entity
	 * classes without casting, while the rest are declared as wildcards.
	 */
	public static final EntityType<Phantom> PHANTOM = entityType("phantom");
	public static final EntityType<Bat> BAT = entityType("bat");
	public static final EntityType<?> CREEPER = entityType("creeper");
	public static final EntityType<?> DROWNED = entityType("drowned");
	public static final EntityType<?> GHAST = entityType("ghast");
	public static final EntityType<?> ZOMBIFIED_PIGLIN = entityType("zombified_piglin");
	public static final EntityType<?> MAGMA_CUBE = entityType("magma_cube");
	public static final EntityType<?> PIGLIN = entityType("piglin");
	public static final EntityType<?> HOGLIN = entityType("hoglin");
	public static final EntityType<?> BLAZE = entityType("blaze");
	public static final EntityType<?> WITHER_SKELETON = entityType("wither_skeleton");

	private VanillaCompat() {
	}

	private static Block block(String path) {
		return BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace(path));
	}

	/**
	 * The registry hands back EntityType<?>, and this cast to EntityType<T> is unchecked and
	 * erased at runtime. T therefore comes only from the field being assigned, and a wrong pairing
	 * would show up later as a ClassCastException where the typed value is used.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Entity> EntityType<T> entityType(String path) {
		return (EntityType<T>) BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.withDefaultNamespace(path));
	}
}
