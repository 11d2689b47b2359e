/*
 * Test fixtures that build a server level with a stone floor, put entities at floor height, list
 * live entities and advance the game by whole ticks. Each flat() call returns a new level, so a
 * test that needs its own count of explosions or entities opens another one. The helpers keep no
 * state between calls.
 */
package com.lanlenor.creeper100tco;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/**
 * Worlds for the tests: a stone floor whose top is y = 64, and players and mobs standing on it.
 */
public final class TestWorlds {
	/**
	 * The floor spans -24 to 24 on both x and z, 49 by 49 blocks. Anything placed farther out has
	 * no floor under it.
	 */
	public static final int FLOOR_RADIUS = 24;

	private TestWorlds() {
	}

	public static ServerLevel flat() {
		return flat(Level.OVERWORLD);
	}

	public static ServerLevel flat(ResourceKey<Level> dimension) {
		ServerLevel level = new ServerLevel(dimension);
		for (int x = -FLOOR_RADIUS; x <= FLOOR_RADIUS; x++) {
			for (int z = -FLOOR_RADIUS; z <= FLOOR_RADIUS; z++) {
				// Stone goes at y = 63, so its top is 64, the height every helper places entities.
				level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
			}
		}
		return level;
	}

	public static ServerPlayer player(ServerLevel level, double x, double z) {
		ServerPlayer player = new ServerPlayer(level);
		player.setPos(x, 64.0D, z);
		level.addFreshEntity(player);
		return player;
	}

	public static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, double x, double z) {
		T entity = type.create(level, EntitySpawnReason.COMMAND);
		entity.setPos(x, 64.0D, z);
		level.addFreshEntity(entity);
		return entity;
	}

	public static <T> List<T> all(ServerLevel level, Class<T> type) {
		// Entities already removed are filtered out, so lists and counts show only what is still
		// in the level. The type has to be an Entity class for the cast to work.
		return level.getAllEntities().stream().filter(type::isInstance).map(type::cast).filter(entity -> !((Entity) entity).isRemoved()).toList();
	}

	/**
	 * The items lying in the world, each stack counted.
	 */
	public static int dropped(ServerLevel level, Item item) {
		// Sums stack sizes, so one item entity holding 3 counts as 3. A result of 0 means none of
		// the item lies in the world.
		return all(level, ItemEntity.class).stream().filter(drop -> drop.getItem().is(item)).mapToInt(drop -> drop.getItem().getCount()).sum();
	}

	public static void tick(ServerLevel level, int ticks) {
		// Each step runs one level tick; a count of zero or less runs none.
		for (int i = 0; i < ticks; i++) {
			level.tick();
		}
	}
}
