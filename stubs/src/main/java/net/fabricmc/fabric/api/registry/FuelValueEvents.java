// Stand-in for Fabric API's FuelValueEvents: lets mods add fuel while the fuel values are built.
package net.fabricmc.fabric.api.registry;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.level.block.entity.FuelValues;

public final class FuelValueEvents {
    public static final Event<BuildCallback> BUILD = new Event<>(listeners -> (builder, context) -> listeners.forEach(listener -> listener.build(builder, context)));

    private FuelValueEvents() {
    }

    @FunctionalInterface
    public interface BuildCallback {
        void build(FuelValues.Builder builder, Context context);
    }

    public interface Context {
        int baseSmeltTime();
    }
}
