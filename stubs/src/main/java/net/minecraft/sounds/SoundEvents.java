// Stand-in for Minecraft's SoundEvents: the sounds the mod names.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

/**
 * Sounds are built directly and never registered, unlike Minecraft's, which are entries of the
 * sound event registry.
 */
public final class SoundEvents {
    public static final Holder.Reference<SoundEvent> GENERIC_EAT = new Holder.Reference<>(of("entity.generic.eat"));
    public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = new Holder.Reference<>(of("entity.generic.explode"));
    public static final SoundEvent CREEPER_PRIMED = of("entity.creeper.primed");
    public static final SoundEvent FIRECHARGE_USE = of("item.firecharge.use");
    public static final SoundEvent PLAYER_ATTACK_KNOCKBACK = of("entity.player.attack.knockback");
    public static final SoundEvent LIGHTNING_BOLT_IMPACT = of("entity.lightning_bolt.impact");
    public static final SoundEvent PLAYER_HURT_FREEZE = of("entity.player.hurt_freeze");
    public static final SoundEvent SNOWBALL_THROW = of("entity.snowball.throw");
    public static final SoundEvent ENDERMAN_TELEPORT = of("entity.enderman.teleport");
    public static final SoundEvent FIRE_EXTINGUISH = of("block.fire.extinguish");
    public static final SoundEvent HOSTILE_SPLASH = of("entity.hostile.splash");
    public static final SoundEvent BUBBLE_COLUMN_UPWARDS_AMBIENT = of("block.bubble_column.upwards_ambient");
    public static final SoundEvent EVOKER_CAST_SPELL = of("entity.evoker.cast_spell");

    private SoundEvents() {
    }

    private static SoundEvent of(String path) {
        return new SoundEvent(Identifier.withDefaultNamespace(path));
    }
}
