// Stand-in for Minecraft's ServerLevelAccessor.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;

public interface ServerLevelAccessor extends LevelReader {
    ServerLevel getLevel();

    Difficulty getDifficulty();

    boolean canSeeSkyFromBelowWater(BlockPos pos);
}
