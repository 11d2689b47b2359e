// Stand-in for Minecraft's DamageSources: factories for the sources the game and the mod use.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource onFire() {
        return new DamageSource(DamageTypes.ON_FIRE, null, null);
    }

    public DamageSource freeze() {
        return new DamageSource(DamageTypes.FREEZE, null, null);
    }

    public DamageSource hotFloor() {
        return new DamageSource(DamageTypes.HOT_FLOOR, null, null);
    }

    public DamageSource fall() {
        return new DamageSource(DamageTypes.FALL, null, null);
    }

    public DamageSource generic() {
        return new DamageSource(DamageTypes.GENERIC, null, null);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(DamageTypes.MOB_ATTACK, mob, mob);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(DamageTypes.PLAYER_ATTACK, player, player);
    }

    public DamageSource arrow(Entity arrow, Entity owner) {
        return new DamageSource(DamageTypes.ARROW, arrow, owner);
    }

    public DamageSource fireworks(Entity firework, Entity owner) {
        return new DamageSource(DamageTypes.FIREWORKS, firework, owner);
    }

    /**
     * A player as the cause makes it a player explosion.
     */
    public DamageSource explosion(Entity directEntity, Entity causingEntity) {
        // Minecraft picks player explosion whenever both entities are non-null; here only a player
        // cause does.
        return new DamageSource(causingEntity instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, directEntity, causingEntity);
    }
}
