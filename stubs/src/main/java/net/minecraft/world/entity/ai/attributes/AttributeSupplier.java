// Stand-in for Minecraft's AttributeSupplier: the base values of an entity type's attributes.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> values;

    private AttributeSupplier(Map<Holder<Attribute>, Double> values) {
        this.values = Map.copyOf(values);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * A fresh instance at the base value, or null for an attribute this type does not have.
     */
    public AttributeInstance createInstance(Holder<Attribute> attribute) {
        Double value = values.get(attribute);
        return value == null ? null : new AttributeInstance(value);
    }

    public double getBaseValue(Holder<Attribute> attribute) {
        // A missing attribute gives its default here, while Minecraft throws.
        return values.getOrDefault(attribute, attribute.value().defaultValue());
    }

    public static class Builder {
        private final Map<Holder<Attribute>, Double> values = new HashMap<>();

        public Builder add(Holder<Attribute> attribute) {
            return add(attribute, attribute.value().defaultValue());
        }

        public Builder add(Holder<Attribute> attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        public AttributeSupplier build() {
            return new AttributeSupplier(values);
        }
    }
}
