// Stand-in for Minecraft's ValueOutput: writes saved values into a CompoundTag.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;

/**
 * Minecraft's ValueOutput is an interface; this one wraps a CompoundTag.
 */
public class ValueOutput {
    private final CompoundTag tag;

    public ValueOutput(CompoundTag tag) {
        this.tag = tag;
    }

    public void putBoolean(String key, boolean value) {
        tag.putBoolean(key, value);
    }

    public void putDouble(String key, double value) {
        tag.putDouble(key, value);
    }

    public void putInt(String key, int value) {
        tag.putInt(key, value);
    }
}
