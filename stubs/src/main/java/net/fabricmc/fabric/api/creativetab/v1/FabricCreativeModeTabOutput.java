// Stand-in for Fabric API's FabricCreativeModeTabOutput: adds stacks to a tab being built.
package net.fabricmc.fabric.api.creativetab.v1;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface FabricCreativeModeTabOutput {
    void accept(ItemStack stack);

    default void accept(Item item) {
        accept(new ItemStack(item));
    }
}
