// Stand-in for Minecraft's BlockState: a block with boolean properties.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public final class BlockState {
    private final Block block;
    private final Map<BooleanProperty, Boolean> values;

    public BlockState(Block block, Map<BooleanProperty, Boolean> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean isAir() {
        return block.isAir();
    }

    public boolean isSolid() {
        return block.isSolid();
    }

    public boolean canBeReplaced() {
        return block.isReplaceable();
    }

    public boolean canSurvive(LevelReader level, BlockPos pos) {
        return block.canSurvive(this, level, pos);
    }

    public FluidState getFluidState() {
        return block.getFluidState();
    }

    /**
     * Asking for a property this state lacks unboxes null and throws NullPointerException here;
     * Minecraft throws IllegalArgumentException instead.
     */
    public boolean getValue(BooleanProperty property) {
        return values.get(property);
    }
}
