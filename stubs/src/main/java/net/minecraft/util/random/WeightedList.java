// Stand-in for Minecraft's WeightedList: weighted entries in order.
package net.minecraft.util.random;

import java.util.ArrayList;
import java.util.List;

public final class WeightedList<E> {
    private final List<Weighted<E>> items;

    private WeightedList(List<Weighted<E>> items) {
        this.items = List.copyOf(items);
    }

    public static <E> Builder<E> builder() {
        return new Builder<>();
    }

    public static <E> WeightedList<E> of(E value) {
        return WeightedList.<E>builder().add(value, 1).build();
    }

    public List<Weighted<E>> unwrap() {
        return items;
    }

    public static final class Builder<E> {
        private final List<Weighted<E>> items = new ArrayList<>();

        public Builder<E> add(E value, int weight) {
            items.add(new Weighted<>(value, weight));
            return this;
        }

        public WeightedList<E> build() {
            return new WeightedList<>(items);
        }
    }
}
