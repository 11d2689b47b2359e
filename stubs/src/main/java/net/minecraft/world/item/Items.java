// Stand-in for Minecraft's Items: the vanilla items the mod and its data files name.
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.EntityType;

public final class Items {
    public static final Item AIR = register("air", Item::new, new Item.Properties());
    public static final Item STICK = register("stick", Item::new, new Item.Properties());
    public static final Item IRON_INGOT = register("iron_ingot", Item::new, new Item.Properties());
    public static final Item COAL = register("coal", Item::new, new Item.Properties());
    public static final Item REDSTONE = register("redstone", Item::new, new Item.Properties());
    public static final Item PHANTOM_MEMBRANE = register("phantom_membrane", Item::new, new Item.Properties());
    public static final Item BOOK = register("book", Item::new, new Item.Properties());
    public static final Item GUNPOWDER = register("gunpowder", Item::new, new Item.Properties());
    /**
     * A plain Item here; vanilla gives flint and steel its own class, which lights fire on a
     * block, and durability.
     */
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", Item::new, new Item.Properties().stacksTo(1));
    public static final Item CREEPER_SPAWN_EGG = register("creeper_spawn_egg", SpawnEggItem::new, new Item.Properties().spawnEgg(EntityType.CREEPER));
    public static final Item MACE = weapon("mace", Item::new);
    public static final Item IRON_AXE = weapon("iron_axe", AxeItem::new);
    public static final Item WOODEN_SWORD = weapon("wooden_sword", Item::new);
    public static final Item COPPER_SWORD = weapon("copper_sword", Item::new);
    public static final Item STONE_SWORD = weapon("stone_sword", Item::new);
    public static final Item GOLDEN_SWORD = weapon("golden_sword", Item::new);
    public static final Item IRON_SWORD = weapon("iron_sword", Item::new);
    public static final Item DIAMOND_SWORD = weapon("diamond_sword", Item::new);
    public static final Item NETHERITE_SWORD = weapon("netherite_sword", Item::new);
    /**
     * Boots carry only a stack size of one, with no equippable slot, durability or armor
     * attributes as in vanilla.
     */
    public static final Item LEATHER_BOOTS = register("leather_boots", Item::new, new Item.Properties().stacksTo(1));
    public static final Item CHAINMAIL_BOOTS = register("chainmail_boots", Item::new, new Item.Properties().stacksTo(1));
    public static final Item COPPER_BOOTS = register("copper_boots", Item::new, new Item.Properties().stacksTo(1));
    public static final Item IRON_BOOTS = register("iron_boots", Item::new, new Item.Properties().stacksTo(1));
    public static final Item GOLDEN_BOOTS = register("golden_boots", Item::new, new Item.Properties().stacksTo(1));
    public static final Item DIAMOND_BOOTS = register("diamond_boots", Item::new, new Item.Properties().stacksTo(1));
    public static final Item NETHERITE_BOOTS = register("netherite_boots", Item::new, new Item.Properties().stacksTo(1));

    private Items() {
    }

    /**
     * Vanilla's weapon component is a Weapon value, not a unit marker, and vanilla weapons also
     * get attack attributes and durability.
     */
    private static Item weapon(String name, Function<Item.Properties, Item> factory) {
        return register(name, factory, new Item.Properties().stacksTo(1).component(DataComponents.WEAPON, Unit.INSTANCE));
    }

    private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties.setId(key)));
    }
}
