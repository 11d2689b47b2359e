// Stand-in for Minecraft's FuelValues: burn times by item; Fabric API's build event fires while
// the vanilla table is built.
package net.minecraft.world.level.block.entity;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.registry.FuelValueEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class FuelValues {
    private static final int BASE_SMELT_TIME = 200;

    private final Map<Item, Integer> values;

    private FuelValues(Map<Item, Integer> values) {
        this.values = Map.copyOf(values);
    }

    /**
     * Only coal is listed before the Fabric build event runs; Minecraft's table lists every
     * vanilla fuel and takes registry and feature-flag arguments.
     */
    public static FuelValues vanillaBurnTimes() {
        Builder builder = new Builder();
        builder.add(Items.COAL, BASE_SMELT_TIME * 8);
        FuelValueEvents.BUILD.invoker().build(builder, () -> BASE_SMELT_TIME);
        return builder.build();
    }

    public boolean isFuel(ItemStack stack) {
        return values.containsKey(stack.getItem());
    }

    public int burnDuration(ItemStack stack) {
        return values.getOrDefault(stack.getItem(), 0);
    }

    public static class Builder {
        private final Map<Item, Integer> values = new HashMap<>();

        public Builder add(Item item, int burnTime) {
            values.put(item, burnTime);
            return this;
        }

        public FuelValues build() {
            return new FuelValues(values);
        }
    }
}
