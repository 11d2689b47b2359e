// Stand-in for Minecraft's MobSpawnSettings: weighted spawn lists by category.
package net.minecraft.world.level.biome;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/**
 * Holds only per-category spawn lists; Minecraft's MobSpawnSettings also carries a creature
 * generation probability and mob spawn costs.
 */
public class MobSpawnSettings {
    private final Map<MobCategory, WeightedList<SpawnerData>> spawners;

    private MobSpawnSettings(Map<MobCategory, WeightedList<SpawnerData>> spawners) {
        this.spawners = spawners;
    }

    public WeightedList<SpawnerData> getMobs(MobCategory category) {
        return spawners.getOrDefault(category, WeightedList.<SpawnerData>builder().build());
    }

    public record SpawnerData(EntityType<?> type, int minCount, int maxCount) {
    }

    public static class Builder {
        private final Map<MobCategory, WeightedList.Builder<SpawnerData>> spawners = new EnumMap<>(MobCategory.class);

        public Builder addSpawn(MobCategory category, int weight, SpawnerData data) {
            spawners.computeIfAbsent(category, ignored -> WeightedList.builder()).add(data, weight);
            return this;
        }

        public MobSpawnSettings build() {
            Map<MobCategory, WeightedList<SpawnerData>> built = new EnumMap<>(MobCategory.class);
            spawners.forEach((category, list) -> built.put(category, list.build()));
            return new MobSpawnSettings(built);
        }
    }
}
