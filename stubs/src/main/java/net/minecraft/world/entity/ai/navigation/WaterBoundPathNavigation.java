// Stand-in for Minecraft's WaterBoundPathNavigation: paths only through water.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class WaterBoundPathNavigation extends PathNavigation {
    public WaterBoundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected BlockPos[] neighbours(BlockPos pos) {
        BlockPos[] result = new BlockPos[6];
        for (Direction direction : Direction.values()) {
            result[direction.ordinal()] = pos.relative(direction);
        }
        return result;
    }

    @Override
    protected boolean isStandable(BlockPos pos) {
        return level.getFluidState(pos).is(FluidTags.WATER);
    }
}
