// Stand-in for Minecraft's ground navigation: it records where the mob is sent and answers
// reachability by a breadth-first search over the blocks; it does not move the mob.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private static final int MAX_VISITED = 4096;

    protected final Mob mob;
    protected final Level level;
    private Vec3 targetPos;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /**
     * Always reports success and stores only the target, while Minecraft returns false when it can
     * make no path.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        targetPos = new Vec3(x, y, z);
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        return moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
    }

    public void stop() {
        targetPos = null;
    }

    /**
     * True only after stop here, while Minecraft is also done once the mob reaches the end of its
     * path.
     */
    public boolean isDone() {
        return targetPos == null;
    }

    public BlockPos getTargetPos() {
        return targetPos == null ? null : BlockPos.containing(targetPos);
    }

    /**
     * Does nothing here, while Minecraft rebuilds the current path.
     */
    public void recomputePath() {
    }

    /**
     * Floating does not change reachability here.
     */
    public void setCanFloat(boolean canFloat) {
    }

    public Path createPath(Entity entity, int accuracy) {
        BlockPos goal = entity.blockPosition();
        Queue<BlockPos> open = new ArrayDeque<>();
        Set<BlockPos> visited = new HashSet<>();
        open.add(mob.blockPosition());
        visited.add(mob.blockPosition());
        while (!open.isEmpty() && visited.size() < MAX_VISITED) {
            BlockPos pos = open.poll();
            if (Math.abs(pos.getX() - goal.getX()) + Math.abs(pos.getZ() - goal.getZ()) <= 1 + accuracy
                    && Math.abs(pos.getY() - goal.getY()) <= 1) {
                return new Path(true);
            }
            for (BlockPos next : neighbours(pos)) {
                if (visited.add(next) && isStandable(next)) {
                    open.add(next);
                }
            }
        }
        return new Path(false);
    }

    protected BlockPos[] neighbours(BlockPos pos) {
        BlockPos[] result = new BlockPos[12];
        int i = 0;
        for (int dy = -1; dy <= 1; dy++) {
            result[i++] = pos.offset(1, dy, 0);
            result[i++] = pos.offset(-1, dy, 0);
            result[i++] = pos.offset(0, dy, 1);
            result[i++] = pos.offset(0, dy, -1);
        }
        return result;
    }

    /**
     * Room for the body and solid ground under the feet.
     */
    protected boolean isStandable(BlockPos pos) {
        return !level.getBlockState(pos).isSolid() && !level.getBlockState(pos.above()).isSolid()
                && level.getBlockState(pos.below()).isSolid();
    }
}
