// Stand-in for Minecraft's DamageTypes: keys of the damage types the game and the mod deal.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Builds keys in the damage_type registry under the default namespace, but lists only eleven
 * types, where Minecraft declares many more.
 */
public final class DamageTypes {
    private static final ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("damage_type"));
    public static final ResourceKey<DamageType> EXPLOSION = key("explosion");
    public static final ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion");
    public static final ResourceKey<DamageType> ON_FIRE = key("on_fire");
    public static final ResourceKey<DamageType> FREEZE = key("freeze");
    public static final ResourceKey<DamageType> HOT_FLOOR = key("hot_floor");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    public static final ResourceKey<DamageType> ARROW = key("arrow");
    public static final ResourceKey<DamageType> FIREWORKS = key("fireworks");
    public static final ResourceKey<DamageType> FALL = key("fall");
    public static final ResourceKey<DamageType> GENERIC = key("generic");

    private DamageTypes() {
    }

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace(name));
    }
}
