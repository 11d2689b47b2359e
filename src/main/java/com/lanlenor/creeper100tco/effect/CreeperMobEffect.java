/*
 * A bare MobEffect subclass that passes its category and color straight to the base constructor
 * and adds no behavior.
 */
package com.lanlenor.creeper100tco.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class CreeperMobEffect extends MobEffect {
    public CreeperMobEffect(MobEffectCategory category, int color) {
        super(category, color);
    }
}
