// Stand-in for Minecraft's FurnaceMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.level.Level;

public class FurnaceMenu extends AbstractFurnaceMenu {
    public FurnaceMenu(Level level) {
        super(level);
    }
}
