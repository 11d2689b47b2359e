// Stand-in for Minecraft's fire block: it survives only on a solid block.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class BaseFireBlock extends Block {
    public BaseFireBlock() {
        super(false, true, FluidState.EMPTY);
    }

    /**
     * Always plain fire here; Minecraft may give soul fire, depending on the block below.
     */
    public static BlockState getState(LevelReader level, BlockPos pos) {
        return Blocks.FIRE.defaultBlockState();
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return level.getBlockState(pos.below()).isSolid();
    }
}
