// Stand-in for Minecraft's MobEffectInstance: an effect with a duration and an amplifier.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;

    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    /**
     * The ambient, visible and icon flags are ignored here, unlike Minecraft, which stores them.
     */
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this(effect, duration, amplifier);
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public boolean isInfiniteDuration() {
        return duration == INFINITE_DURATION;
    }

    /**
     * A stronger effect replaces this one; one of equal strength replaces it when it lasts longer.
     */
    public boolean update(MobEffectInstance other) {
        // A weaker but longer effect is simply refused here; Minecraft keeps it hidden and resumes
        // it later.
        boolean longer = other.isInfiniteDuration() || (!isInfiniteDuration() && other.duration > duration);
        if (other.amplifier > amplifier || other.amplifier == amplifier && longer) {
            amplifier = other.amplifier;
            duration = other.duration;
            return true;
        }
        return false;
    }

    /**
     * Counts one tick down; false once the effect has run out.
     */
    public boolean tick() {
        if (isInfiniteDuration()) {
            return true;
        }
        return --duration > 0;
    }
}
