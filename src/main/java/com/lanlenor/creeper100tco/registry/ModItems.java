/*
 * Creates and registers all mod items as static fields in declaration order when the class
 * initializes; register() only logs and forces that initialization. Spawn egg properties read
 * ModEntityTypes fields, so that class initializes and registers its entity types before the first
 * egg is built. Each item goes through one helper that attaches its registry key to the properties
 * and then calls a factory: an item class constructor, a lambda passing extra arguments, or plain
 * Item.
 */
package com.lanlenor.creeper100tco.registry;

import com.lanlenor.creeper100tco.Creeper100Tco;
import com.lanlenor.creeper100tco.item.BloodyPowderItem;
import com.lanlenor.creeper100tco.item.CalamityPowderItem;
import com.lanlenor.creeper100tco.item.CreeperGuideBookItem;
import com.lanlenor.creeper100tco.item.EdiblePowderItem;
import com.lanlenor.creeper100tco.item.ElectroPowderItem;
import com.lanlenor.creeper100tco.item.FrozenPowderItem;
import com.lanlenor.creeper100tco.item.LitPowderItem;
import com.lanlenor.creeper100tco.item.PhantomMeatItem;
import com.lanlenor.creeper100tco.item.WaterPowderItem;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SpawnEggItem;

public final class ModItems {
	/**
	 * Single-stack rare book with the glint forced on; its written book content is computed once
	 * during class initialization and set as a default component.
	 */
	public static final Item CREEPER_GUIDE_BOOK = register(
			"creeper_guide_book",
			CreeperGuideBookItem::new,
			new Item.Properties()
					.stacksTo(1)
					.rarity(Rarity.RARE)
					.component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
					.component(DataComponents.WRITTEN_BOOK_CONTENT, CreeperGuideBookItem.createBookContent())
	);
	/**
	 * The egg is bound to its entity type through the properties; the item class itself is the
	 * generic SpawnEggItem.
	 */
	public static final Item WHITE_CREEPER_SPAWN_EGG = register(
			"white_creeper_spawn_egg",
			SpawnEggItem::new,
			new Item.Properties().spawnEgg(ModEntityTypes.WHITE_CREEPER)
	);
	/**
	 * Uses its own item class; the frozen powder projectile in ModEntityTypes is a separate
	 * registry entry under the same path.
	 */
	public static final Item FROZEN_POWDER = register(
			"frozen_powder",
			FrozenPowderItem::new,
			new Item.Properties()
	);
	public static final Item RED_CREEPER_SPAWN_EGG = register(
			"red_creeper_spawn_egg",
			SpawnEggItem::new,
			new Item.Properties().spawnEgg(ModEntityTypes.RED_CREEPER)
	);
	/**
	 * Plain item with no behaviour of its own; fire resistance keeps dropped stacks from burning,
	 * as with the phantom powder.
	 */
	public static final Item RED_CREEPER_POWDER = register(
			"red_creeper_powder",
			Item::new,
			new Item.Properties().fireResistant()
	);
	public static final Item PHANTOM_CREEPER_SPAWN_EGG = register(
			"phantom_creeper_spawn_egg",
			SpawnEggItem::new,
			new Item.Properties().spawnEgg(ModEntityTypes.PHANTOM_CREEPER)
	);
	public static final Item PHANTOM_POWDER = register(
			"phantom_powder",
			Item::new,
			new Item.Properties().fireResistant()
	);
	public static final Item EARTH_CREEPER_SPAWN_EGG = register(
			"earth_creeper_spawn_egg",
			SpawnEggItem::new,
			new Item.Properties().spawnEgg(ModEntityTypes.EARTH_CREEPER)
	);
	public static final Item EARTH_CREEPER_POWDER = register(
			"earth_creeper_powder",
			Item::new,
			new Item.Properties()
	);
	public static final Item SHADOW_CREEPER_SPAWN_EGG = register(
			"shadow_creeper_spawn_egg",
			SpawnEggItem::new,
			new Item.Properties().spawnEgg(ModEntityTypes.SHADOW_CREEPER)
	);
	public static final Item ELECTRO_CREEPER_SPAWN_EGG = register(
			"electro_creeper_spawn_egg",
			SpawnEggItem::new,
			new Item.Properties().spawnEgg(ModEntityTypes.ELECTRO_CREEPER)
	);
	public static final Item CYAN_CREEPER_SPAWN_EGG = register(
			"cyan_creeper_spawn_egg",
			SpawnEggItem::new,
			new Item.Properties().spawnEgg(ModEntityTypes.CYAN_CREEPER)
	);
	public static final Item WATER_POWDER = register(
			"water_powder",
			WaterPowderItem::new,
			new Item.Properties()
	);
	public static final Item PURPLE_CREEPER_SPAWN_EGG = register(
			"purple_creeper_spawn_egg",
			SpawnEggItem::new,
			new Item.Properties().spawnEgg(ModEntityTypes.PURPLE_CREEPER)
	);
	public static final Item EDIBLE_POWDER = register(
			"edible_powder",
			EdiblePowderItem::new,
			new Item.Properties()
	);
	public static final Item PINK_CREEPER_SPAWN_EGG = register(
			"pink_creeper_spawn_egg",
			SpawnEggItem::new,
			new Item.Properties().spawnEgg(ModEntityTypes.PINK_CALAMITY)
	);
	public static final Item CALAMITY_POWDER = register(
			"calamity_powder",
			CalamityPowderItem::new,
			new Item.Properties()
	);
	public static final Item ELECTRO_POWDER = register(
			"electro_powder",
			ElectroPowderItem::new,
			new Item.Properties()
	);
	public static final Item NIGHT_POWDER = register(
			"night_powder",
			Item::new,
			new Item.Properties()
	);
	public static final Item BAT_BLOOD = register(
			"bat_blood",
			Item::new,
			new Item.Properties()
	);
	/**
	 * The four lit powders share one class and differ only by the level number, 1 to 4, passed to
	 * its constructor.
	 */
	public static final Item LIT_POWDER_1 = register(
			"lit_powder_1",
			properties -> new LitPowderItem(properties, 1),
			new Item.Properties()
	);
	public static final Item LIT_POWDER_2 = register(
			"lit_powder_2",
			properties -> new LitPowderItem(properties, 2),
			new Item.Properties()
	);
	public static final Item LIT_POWDER_3 = register(
			"lit_powder_3",
			properties -> new LitPowderItem(properties, 3),
			new Item.Properties()
	);
	public static final Item LIT_POWDER_4 = register(
			"lit_powder_4",
			properties -> new LitPowderItem(properties, 4),
			new Item.Properties()
	);
	/**
	 * The three durable coals are plain items told apart only by their paths.
	 */
	public static final Item DURABLE_COAL_1 = register(
			"durable_coal_1",
			Item::new,
			new Item.Properties()
	);
	public static final Item DURABLE_COAL_2 = register(
			"durable_coal_2",
			Item::new,
			new Item.Properties()
	);
	public static final Item DURABLE_COAL_3 = register(
			"durable_coal_3",
			Item::new,
			new Item.Properties()
	);
	/**
	 * The boolean passed to PhantomMeatItem separates raw from cooked. Raw meat gives 3 nutrition
	 * and, at modifier 0.3, 3 × 0.3 × 2 = 1.8 saturation; cooked gives 5 and 5 × 0.6 × 2 = 6.0.
	 * Both can be eaten on a full hunger bar, and the later component call sets the consumable
	 * data that PhantomMeatItem supplies.
	 */
	public static final Item PHANTOM_MEAT = register(
			"phantom_meat",
			properties -> new PhantomMeatItem(properties, false),
			new Item.Properties()
					.food(new FoodProperties.Builder()
							.nutrition(3)
							.saturationModifier(0.3F)
							.alwaysEdible()
							.build())
					.component(DataComponents.CONSUMABLE, PhantomMeatItem.singleSoundFoodConsumable())
	);
	public static final Item COOKED_PHANTOM_MEAT = register(
			"cooked_phantom_meat",
			properties -> new PhantomMeatItem(properties, true),
			new Item.Properties()
					.food(new FoodProperties.Builder()
							.nutrition(5)
							.saturationModifier(0.6F)
							.alwaysEdible()
							.build())
					.component(DataComponents.CONSUMABLE, PhantomMeatItem.singleSoundFoodConsumable())
	);
	public static final Item BLOODY_POWDER = register(
			"bloody_powder",
			BloodyPowderItem::new,
			new Item.Properties()
	);

	private ModItems() {
	}

	public static void register() {
		Creeper100Tco.LOGGER.info("Registered Creeper Tco items.");
	}

	/**
	 * Calls setId before the factory so the item is constructed from properties that already carry
	 * its key, then registers it under that same key.
	 */
	private static Item register(String path, Function<Item.Properties, Item> factory, Item.Properties properties) {
		Identifier id = Creeper100Tco.id(path);
		ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id);
		Item item = factory.apply(properties.setId(key));
		return Registry.register(BuiltInRegistries.ITEM, key, item);
	}
}
