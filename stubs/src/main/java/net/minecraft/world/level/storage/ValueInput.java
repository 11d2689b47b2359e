// Stand-in for Minecraft's ValueInput: reads saved values from a CompoundTag.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;

/**
 * Minecraft's ValueInput is an interface; this one wraps a CompoundTag.
 */
public class ValueInput {
    private final CompoundTag tag;

    public ValueInput(CompoundTag tag) {
        this.tag = tag;
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return tag.getBooleanOr(key, fallback);
    }

    public double getDoubleOr(String key, double fallback) {
        return tag.getDoubleOr(key, fallback);
    }

    public int getIntOr(String key, int fallback) {
        return tag.getIntOr(key, fallback);
    }
}
