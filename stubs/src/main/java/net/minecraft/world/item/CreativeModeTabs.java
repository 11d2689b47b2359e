// Stand-in for Minecraft's CreativeModeTabs: the two vanilla tabs the mod adds to.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> SPAWN_EGGS = ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("spawn_eggs"));
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("ingredients"));

    static {
        // Vanilla's spawn-egg tab lists every spawn egg; this one holds only the creeper egg, and
        // the ingredients tab only four items.
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, SPAWN_EGGS, CreativeModeTab.builder()
                .title(Component.translatable("itemGroup.spawnEggs"))
                .icon(() -> new ItemStack(Items.CREEPER_SPAWN_EGG))
                .displayItems((parameters, output) -> output.accept(new ItemStack(Items.CREEPER_SPAWN_EGG)))
                .build());
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, INGREDIENTS, CreativeModeTab.builder()
                .title(Component.translatable("itemGroup.ingredients"))
                .icon(() -> new ItemStack(Items.IRON_INGOT))
                .displayItems((parameters, output) -> {
                    output.accept(new ItemStack(Items.COAL));
                    output.accept(new ItemStack(Items.IRON_INGOT));
                    output.accept(new ItemStack(Items.REDSTONE));
                    output.accept(new ItemStack(Items.PHANTOM_MEMBRANE));
                })
                .build());
    }

    private CreativeModeTabs() {
    }
}
