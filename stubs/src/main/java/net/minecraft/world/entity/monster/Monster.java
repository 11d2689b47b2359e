// Stand-in for Minecraft's Monster: hostile mobs and their spawn rules (dark = no sky above or
// night on the overworld clock).
package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Monster extends Mob implements Enemy {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createMonsterAttributes() {
        return Mob.createMobAttributes().add(Attributes.ATTACK_DAMAGE);
    }

    public static boolean isDarkEnoughToSpawn(ServerLevelAccessor level, BlockPos pos, RandomSource random) {
        // Ignores random and reads no light, unlike Minecraft, which tests light levels against
        // random thresholds.
        return !level.canSeeSkyFromBelowWater(pos) || Math.floorMod(level.getLevel().getOverworldClockTime(), 24000L) >= 12000L;
    }

    public static boolean checkMonsterSpawnRules(EntityType<? extends Monster> type, ServerLevelAccessor level,
            EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        return level.getDifficulty() != Difficulty.PEACEFUL && isDarkEnoughToSpawn(level, pos, random)
                && checkMobSpawnRules(level, reason, pos);
    }

    public static boolean checkAnyLightMonsterSpawnRules(EntityType<? extends Monster> type, ServerLevelAccessor level,
            EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        return level.getDifficulty() != Difficulty.PEACEFUL && checkMobSpawnRules(level, reason, pos);
    }

    private static boolean checkMobSpawnRules(ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos) {
        // Any solid block below passes here, while Minecraft asks the block whether this type may
        // spawn on it.
        return reason == EntitySpawnReason.SPAWNER || level.getBlockState(pos.below()).isSolid();
    }
}
