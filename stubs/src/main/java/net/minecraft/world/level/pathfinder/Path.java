// Stand-in for Minecraft's Path: only whether it reaches its goal.
package net.minecraft.world.level.pathfinder;

public class Path {
    private final boolean canReach;

    public Path(boolean canReach) {
        this.canReach = canReach;
    }

    public boolean canReach() {
        return canReach;
    }
}
