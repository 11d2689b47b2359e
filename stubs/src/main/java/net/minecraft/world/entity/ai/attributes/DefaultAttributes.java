// Stand-in for Minecraft's DefaultAttributes: the vanilla living types' attribute sets.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    /**
     * Only five types here, and zombies get plain mob values, without Minecraft's extra attack
     * damage, speed and armor.
     */
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = Map.of(
            EntityType.PLAYER, Player.createAttributes().build(),
            EntityType.CREEPER, Creeper.createAttributes().build(),
            EntityType.PHANTOM, Mob.createMobAttributes().build(),
            EntityType.BAT, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 6.0D).build(),
            EntityType.ZOMBIE, Mob.createMobAttributes().build()
    );

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> entityType) {
        return SUPPLIERS.get(entityType);
    }

    public static boolean hasSupplier(EntityType<?> entityType) {
        return SUPPLIERS.containsKey(entityType);
    }
}
