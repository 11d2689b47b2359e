/*
 * Checks how the mod's creepers, items and data fit into the game's own lookups: entity
 * attributes, natural spawn checks through SpawnPlacements, the monster lists biomes build,
 * creative tab contents, furnace fuel and the recipe JSON files on the test class path. Each test
 * builds the levels or spawn settings it needs. The spawn checks draw from seeded random sources,
 * so the pass counts are the same on every run. The recipe test reads every file in the recipe
 * folder and looks up every item id it names.
 */
package com.lanlenor.creeper100tco.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlenor.creeper100tco.TestWorlds;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.worldgen.BiomeDefaultFeatures;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.Weighted;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/**
 * Attributes, spawn rules, biome spawns, creative tabs, fuel and recipes, through the game's calls.
 */
class WorldRegistrationTest {
	/**
	 * Times passed to setDayTime: NIGHT for the night checks, DAY for the daylight and nether
	 * checks.
	 */
	private static final long NIGHT = 18000L;
	private static final long DAY = 1000L;

	@Test
	void creepersGetTheirOwnAttributes() {
		ServerLevel level = TestWorlds.flat();
		LivingEntity white = ModEntityTypes.WHITE_CREEPER.create(level, EntitySpawnReason.COMMAND);
		LivingEntity electro = ModEntityTypes.ELECTRO_CREEPER.create(level, EntitySpawnReason.COMMAND);
		LivingEntity pink = ModEntityTypes.PINK_CALAMITY.create(level, EntitySpawnReason.COMMAND);
		// Each creeper type has its own values: 40 health and 18 follow range for white, 26 max
		// health and 0.5 speed for electro, 60 max health for pink calamity.
		assertEquals(40.0F, white.getHealth());
		assertEquals(18.0D, white.getAttributeValue(Attributes.FOLLOW_RANGE));
		assertEquals(26.0F, electro.getMaxHealth());
		assertEquals(0.5D, electro.getAttributeValue(Attributes.MOVEMENT_SPEED));
		assertEquals(60.0F, pink.getMaxHealth());
	}

	/**
	 * Asks the placement rule once, with a new random made from the given seed, so each seed gives
	 * a repeatable yes or no.
	 */
	private static boolean canSpawn(EntityType<?> type, ServerLevel level, BlockPos pos, long seed) {
		return SpawnPlacements.checkSpawnRules(type, level, EntitySpawnReason.NATURAL, pos, RandomSource.create(seed));
	}

	/**
	 * All 100 checks share one random seeded with 42, so a chance-based rule gives the same count
	 * between 0 and 100 on every run.
	 */
	private static int spawnsOutOf100(EntityType<?> type, ServerLevel level, BlockPos pos) {
		RandomSource random = RandomSource.create(42L);
		int spawns = 0;
		for (int roll = 0; roll < 100; roll++) {
			spawns += SpawnPlacements.checkSpawnRules(type, level, EntitySpawnReason.NATURAL, pos, random) ? 1 : 0;
		}
		return spawns;
	}

	@Test
	void spawnRulesFollowTheModsPredicates() {
		// At night on the flat world, white and earth creepers are refused, and pink calamity
		// passes between 11 and 44 times out of 100. A snow block at (2, 63, 2) lets white
		// creepers spawn. Once one pink calamity is in the level, its count drops to 0.
		BlockPos pos = new BlockPos(0, 64, 0);
		ServerLevel night = TestWorlds.flat();
		night.setDayTime(NIGHT);
		assertFalse(canSpawn(ModEntityTypes.WHITE_CREEPER, night, pos, 1L));
		assertFalse(canSpawn(ModEntityTypes.EARTH_CREEPER, night, pos, 1L));
		int pinkSpawns = spawnsOutOf100(ModEntityTypes.PINK_CALAMITY, night, pos);
		assertTrue(pinkSpawns > 10 && pinkSpawns < 45, "pink " + pinkSpawns);
		night.setBlockAndUpdate(new BlockPos(2, 63, 2), Blocks.SNOW_BLOCK.defaultBlockState());
		assertTrue(canSpawn(ModEntityTypes.WHITE_CREEPER, night, pos, 1L));
		TestWorlds.spawn(night, ModEntityTypes.PINK_CALAMITY, 20.0D, 20.0D);
		assertEquals(0, spawnsOutOf100(ModEntityTypes.PINK_CALAMITY, night, pos));

		ServerLevel day = TestWorlds.flat();
		day.setDayTime(DAY);
		// In daylight, phantom creepers pass 31 to 69 times. With a stone block at y 70 above the
		// spot, phantom and earth creepers pass every time. In the nether, red creepers pass every
		// time in daytime.
		int daylightSpawns = spawnsOutOf100(ModEntityTypes.PHANTOM_CREEPER, day, pos);
		assertTrue(daylightSpawns > 30 && daylightSpawns < 70, "daylight " + daylightSpawns);
		day.setBlockAndUpdate(new BlockPos(0, 70, 0), Blocks.STONE.defaultBlockState());
		assertEquals(100, spawnsOutOf100(ModEntityTypes.PHANTOM_CREEPER, day, pos));
		assertEquals(100, spawnsOutOf100(ModEntityTypes.EARTH_CREEPER, day, pos));

		ServerLevel nether = TestWorlds.flat(Level.NETHER);
		nether.setDayTime(DAY);
		assertEquals(100, spawnsOutOf100(ModEntityTypes.RED_CREEPER, nether, pos));

		// A bare ServerLevel, not the flat world, refuses cyan creepers until water is placed at
		// the spot, and Peaceful difficulty refuses them again.
		ServerLevel sea = new ServerLevel(Level.OVERWORLD);
		assertFalse(canSpawn(ModEntityTypes.CYAN_CREEPER, sea, pos, 1L));
		sea.setBlockAndUpdate(pos, Blocks.WATER.defaultBlockState());
		assertTrue(canSpawn(ModEntityTypes.CYAN_CREEPER, sea, pos, 1L));
		sea.setDifficulty(Difficulty.PEACEFUL);
		assertFalse(canSpawn(ModEntityTypes.CYAN_CREEPER, sea, pos, 1L));
	}

	/**
	 * Keys each weighted entry by its entity type. putIfAbsent keeps the first entry when a type
	 * appears twice, so later duplicates do not change the weights or counts read.
	 */
	private static Map<EntityType<?>, Weighted<MobSpawnSettings.SpawnerData>> byType(WeightedList<MobSpawnSettings.SpawnerData> list) {
		Map<EntityType<?>, Weighted<MobSpawnSettings.SpawnerData>> byType = new java.util.HashMap<>();
		list.unwrap().forEach(entry -> byType.putIfAbsent(entry.value().type(), entry));
		return byType;
	}

	@Test
	void biomesListTheCreepersBesideTheVanillaMonsters() {
		// The standard monster set must now hold the mod's creepers beside the vanilla ones. Pink
		// calamity has weight 25, white groups start at 3, cyan groups top out at 2 and earth at
		// 1, with 12 types in all.
		MobSpawnSettings.Builder overworld = new MobSpawnSettings.Builder();
		BiomeDefaultFeatures.monsters(overworld, 95, 5, 0, 100, false);
		Map<EntityType<?>, Weighted<MobSpawnSettings.SpawnerData>> monsters = byType(overworld.build().getMobs(MobCategory.MONSTER));
		assertEquals(25, monsters.get(ModEntityTypes.PINK_CALAMITY).weight());
		assertEquals(3, monsters.get(ModEntityTypes.WHITE_CREEPER).value().minCount());
		assertEquals(2, monsters.get(ModEntityTypes.CYAN_CREEPER).value().maxCount());
		assertEquals(1, monsters.get(ModEntityTypes.EARTH_CREEPER).value().maxCount());
		assertEquals(12, monsters.size());

		// A MONSTER list holding only the vanilla creeper grows to 10 entries, while the same
		// creeper under CREATURE stays one entry, so additions follow the category.
		MobSpawnSettings.Builder creeperOnly = new MobSpawnSettings.Builder()
				.addSpawn(MobCategory.MONSTER, 100, new MobSpawnSettings.SpawnerData(EntityType.CREEPER, 4, 4))
				.addSpawn(MobCategory.CREATURE, 10, new MobSpawnSettings.SpawnerData(EntityType.CREEPER, 4, 4));
		MobSpawnSettings settings = creeperOnly.build();
		assertEquals(10, settings.getMobs(MobCategory.MONSTER).unwrap().size());
		assertEquals(1, settings.getMobs(MobCategory.CREATURE).unwrap().size());

		// A ghast monster list gains red creepers at weight 50, two types in all. A drowned list
		// gets cyan creepers after the drowned. A zombie-only list stays at one entry, and getMobs
		// returns the same list object each time.
		MobSpawnSettings nether = new MobSpawnSettings.Builder()
				.addSpawn(MobCategory.MONSTER, 50, new MobSpawnSettings.SpawnerData(EntityType.GHAST, 4, 4)).build();
		Map<EntityType<?>, Weighted<MobSpawnSettings.SpawnerData>> netherMonsters = byType(nether.getMobs(MobCategory.MONSTER));
		assertEquals(50, netherMonsters.get(ModEntityTypes.RED_CREEPER).weight());
		assertEquals(2, netherMonsters.size());

		MobSpawnSettings ocean = new MobSpawnSettings.Builder()
				.addSpawn(MobCategory.MONSTER, 5, new MobSpawnSettings.SpawnerData(EntityType.DROWNED, 1, 1)).build();
		assertEquals(List.of(EntityType.DROWNED, ModEntityTypes.CYAN_CREEPER),
				ocean.getMobs(MobCategory.MONSTER).unwrap().stream().map(entry -> entry.value().type()).toList());

		MobSpawnSettings quiet = new MobSpawnSettings.Builder()
				.addSpawn(MobCategory.MONSTER, 100, new MobSpawnSettings.SpawnerData(EntityType.ZOMBIE, 4, 4)).build();
		assertSame(quiet.getMobs(MobCategory.MONSTER), quiet.getMobs(MobCategory.MONSTER));
		assertEquals(1, quiet.getMobs(MobCategory.MONSTER).unwrap().size());
	}

	/**
	 * Builds the tab's contents, requires the display and search lists to be the same size, and
	 * returns the display items in order.
	 */
	private static List<Item> build(CreativeModeTab tab) {
		tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
		assertEquals(tab.getDisplayItems().size(), tab.getSearchTabDisplayItems().size());
		return tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
	}

	@Test
	void creativeTabsListTheModsItems() {
		// The mod tab uses the red creeper egg as its icon and lists 30 items, the guide book
		// first and bloody powder last at index 29. The vanilla spawn egg tab holds only the
		// vanilla creeper egg followed by the red, phantom and earth eggs. The ingredients tab
		// gains three powders but not night powder.
		CreativeModeTab modTab = ModCreativeModeTabs.CREEPER_100_TCO;
		assertEquals(Component.translatable("itemGroup.creeper_100_tco.creeper_100_tco"), modTab.getDisplayName());
		assertTrue(modTab.getIconItem().is(ModItems.RED_CREEPER_SPAWN_EGG));
		List<Item> listed = build(modTab);
		assertEquals(30, listed.size());
		assertEquals(ModItems.CREEPER_GUIDE_BOOK, listed.get(0));
		assertEquals(ModItems.PHANTOM_MEAT, listed.get(27));
		assertEquals(ModItems.BLOODY_POWDER, listed.get(29));

		List<Item> eggs = build(BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.withDefaultNamespace("spawn_eggs")));
		assertEquals(List.of(Items.CREEPER_SPAWN_EGG, ModItems.RED_CREEPER_SPAWN_EGG, ModItems.PHANTOM_CREEPER_SPAWN_EGG,
				ModItems.EARTH_CREEPER_SPAWN_EGG), eggs);
		List<Item> ingredients = build(BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.withDefaultNamespace("ingredients")));
		assertTrue(ingredients.containsAll(List.of(ModItems.RED_CREEPER_POWDER, ModItems.PHANTOM_POWDER, ModItems.EARTH_CREEPER_POWDER)));
		assertFalse(ingredients.contains(ModItems.NIGHT_POWDER));
	}

	@Test
	void durableCoalGoesInTheFuelSlotAndBurnsAsTheBookSays() {
		// Slot 1 takes durable coal 3 but refuses night powder. Burn times go from 16000 ticks for
		// the first tier to 64000 and 96000, four and six times the first.
		ServerLevel level = TestWorlds.flat();
		FurnaceMenu furnace = new FurnaceMenu(level);
		assertTrue(furnace.getSlot(1).mayPlace(new ItemStack(ModItems.DURABLE_COAL_3)));
		assertFalse(furnace.getSlot(1).mayPlace(new ItemStack(ModItems.NIGHT_POWDER)));
		assertEquals(16000, level.fuelValues().burnDuration(new ItemStack(ModItems.DURABLE_COAL_1)));
		assertEquals(64000, level.fuelValues().burnDuration(new ItemStack(ModItems.DURABLE_COAL_2)));
		assertEquals(96000, level.fuelValues().burnDuration(new ItemStack(ModItems.DURABLE_COAL_3)));
	}

	@Test
	void everyRecipeNamesRegisteredItems() throws Exception {
		// Path.of needs the resource folder to be a plain directory; a folder inside a jar would
		// need its file system opened first.
		Path folder = Path.of(getClass().getResource("/data/creeper_100_tco/recipe").toURI());
		List<String> ids = new ArrayList<>();
		try (Stream<Path> files = Files.list(folder)) {
			// Each recipe adds its result id, then the ids under "ingredients", or under
			// "ingredient" if that key is missing. The value may be one id or an array, and each
			// array entry may itself be an array of alternatives. Every id found is collected.
			for (Path file : files.toList()) {
				try (Reader reader = Files.newBufferedReader(file)) {
					JsonObject recipe = new JsonParser().parse(reader).getAsJsonObject();
					ids.add(recipe.getAsJsonObject("result").get("id").getAsString());
					JsonElement ingredients = recipe.has("ingredients") ? recipe.get("ingredients") : recipe.get("ingredient");
					// An ingredient is one item id, or a list of ids of which any one fits.
					for (JsonElement ingredient : ingredients.isJsonArray() ? ingredients.getAsJsonArray() : List.of(ingredients)) {
						(ingredient.isJsonArray() ? ingredient.getAsJsonArray() : List.of(ingredient)).forEach(id -> ids.add(id.getAsString()));
					}
				}
			}
		}
		// The fixed total changes whenever a recipe, result or ingredient id is added or removed.
		// Each collected id must then resolve to a non-null registered item.
		assertEquals(13 * 2 + 10 + 14, ids.size());
		ids.forEach(id -> assertNotNull(BuiltInRegistries.ITEM.getValue(Identifier.parse(id)), id));
	}
}
