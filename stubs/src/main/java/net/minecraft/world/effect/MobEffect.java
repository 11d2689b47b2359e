// Stand-in for Minecraft's MobEffect; what an effect does lives with its callers.
package net.minecraft.world.effect;

public class MobEffect {
    /**
     * Category and color are dropped here; Minecraft's MobEffect keeps both.
     */
    protected MobEffect(MobEffectCategory category, int color) {
    }
}
