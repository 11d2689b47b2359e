// Stand-in for Minecraft's FluidState: which fluid tag a block's fluid is in, if any.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public record FluidState(TagKey<Fluid> tag) {
    public static final FluidState EMPTY = new FluidState(null);

    public boolean is(TagKey<Fluid> other) {
        return other.equals(tag);
    }

    public boolean isEmpty() {
        return tag == null;
    }
}
