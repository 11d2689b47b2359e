// Stand-in for Minecraft's Block: solid or not, replaceable or not, and the fluid it holds.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/**
 * Solid, replaceable and fluid are fixed constructor flags here, whereas Minecraft derives them
 * from block properties and shapes.
 */
public class Block {
    private final boolean solid;
    private final boolean replaceable;
    private final FluidState fluid;
    private BlockState defaultState;

    public Block(boolean solid, boolean replaceable, FluidState fluid) {
        this.solid = solid;
        this.replaceable = replaceable;
        this.fluid = fluid;
    }

    public BlockState defaultBlockState() {
        if (defaultState == null) {
            defaultState = createDefaultState();
        }
        return defaultState;
    }

    protected BlockState createDefaultState() {
        return new BlockState(this, Map.of());
    }

    public boolean isAir() {
        return this == Blocks.AIR;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean isReplaceable() {
        return replaceable;
    }

    public FluidState getFluidState() {
        return fluid;
    }

    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }
}
