// Stand-in for Minecraft's AbstractFurnaceMenu: input, fuel and result slots; the fuel slot takes
// only what the level's fuel values burn.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractFurnaceMenu extends AbstractContainerMenu {
    protected final Level level;

    protected AbstractFurnaceMenu(Level level) {
        this.level = level;
        addSlot(new Slot(this));
        addSlot(new Slot(this) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Empty buckets are refused, unlike Minecraft's fuel slot.
                return isFuel(stack);
            }
        });
        addSlot(new Slot(this) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
    }

    protected boolean isFuel(ItemStack stack) {
        return level.fuelValues().isFuel(stack);
    }
}
