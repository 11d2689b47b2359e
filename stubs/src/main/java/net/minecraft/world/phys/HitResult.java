// Stand-in for Minecraft's HitResult: a projectile hit something.
package net.minecraft.world.phys;

public class HitResult {
}
