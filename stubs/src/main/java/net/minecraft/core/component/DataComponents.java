// Stand-in for Minecraft's DataComponents: the components the mod and its stand-ins use.
package net.minecraft.core.component;

import net.minecraft.util.Unit;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.WrittenBookContent;

/**
 * Each type is a bare named key with no codec that is never registered, unlike Minecraft, where
 * every component type is a registry entry that can be saved.
 */
public final class DataComponents {
    public static final DataComponentType<Integer> MAX_STACK_SIZE = new DataComponentType<>("max_stack_size");
    public static final DataComponentType<Rarity> RARITY = new DataComponentType<>("rarity");
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = new DataComponentType<>("enchantment_glint_override");
    public static final DataComponentType<WrittenBookContent> WRITTEN_BOOK_CONTENT = new DataComponentType<>("written_book_content");
    public static final DataComponentType<Consumable> CONSUMABLE = new DataComponentType<>("consumable");
    public static final DataComponentType<FoodProperties> FOOD = new DataComponentType<>("food");
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("custom_data");
    public static final DataComponentType<Unit> WEAPON = new DataComponentType<>("weapon");
    public static final DataComponentType<Unit> PIERCING_WEAPON = new DataComponentType<>("piercing_weapon");
    public static final DataComponentType<Unit> KINETIC_WEAPON = new DataComponentType<>("kinetic_weapon");
    public static final DataComponentType<EntityType<?>> ENTITY_DATA = new DataComponentType<>("entity_data");

    private DataComponents() {
    }
}
