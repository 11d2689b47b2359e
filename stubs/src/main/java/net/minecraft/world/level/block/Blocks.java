// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, registered under their ids.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.material.FluidState;

/**
 * Registers only a subset of vanilla blocks, each with fixed solid, replaceable and fluid flags;
 * Minecraft's Blocks registers every vanilla block.
 */
public final class Blocks {
    public static final Block AIR = register("air", new Block(false, true, FluidState.EMPTY));
    public static final Block WATER = register("water", new Block(false, true, new FluidState(FluidTags.WATER)));
    public static final Block LAVA = register("lava", new Block(false, true, new FluidState(FluidTags.LAVA)));
    public static final Block FIRE = register("fire", new BaseFireBlock());
    public static final Block OBSIDIAN = solid("obsidian");
    public static final Block GRASS_BLOCK = solid("grass_block");
    public static final Block DIRT = solid("dirt");
    public static final Block COARSE_DIRT = solid("coarse_dirt");
    public static final Block ROOTED_DIRT = solid("rooted_dirt");
    public static final Block DIRT_PATH = solid("dirt_path");
    public static final Block PODZOL = solid("podzol");
    public static final Block MYCELIUM = solid("mycelium");
    public static final Block FARMLAND = solid("farmland");
    public static final Block STONE = solid("stone");
    public static final Block SMOOTH_STONE = solid("smooth_stone");
    public static final Block GRANITE = solid("granite");
    public static final Block POLISHED_GRANITE = solid("polished_granite");
    public static final Block DIORITE = solid("diorite");
    public static final Block POLISHED_DIORITE = solid("polished_diorite");
    public static final Block ANDESITE = solid("andesite");
    public static final Block POLISHED_ANDESITE = solid("polished_andesite");
    public static final Block GRAVEL = solid("gravel");
    public static final Block SUSPICIOUS_GRAVEL = solid("suspicious_gravel");
    public static final Block SAND = solid("sand");
    public static final Block RED_SAND = solid("red_sand");
    public static final Block SUSPICIOUS_SAND = solid("suspicious_sand");
    public static final Block TUFF = solid("tuff");
    public static final Block POLISHED_TUFF = solid("polished_tuff");
    public static final Block CHISELED_TUFF = solid("chiseled_tuff");
    public static final Block TUFF_BRICKS = solid("tuff_bricks");
    public static final Block CHISELED_TUFF_BRICKS = solid("chiseled_tuff_bricks");
    public static final Block CLAY = solid("clay");
    public static final Block DEEPSLATE = solid("deepslate");
    public static final Block COBBLED_DEEPSLATE = solid("cobbled_deepslate");
    public static final Block POLISHED_DEEPSLATE = solid("polished_deepslate");
    public static final Block DEEPSLATE_TILES = solid("deepslate_tiles");
    public static final Block DEEPSLATE_BRICKS = solid("deepslate_bricks");
    public static final Block CHISELED_DEEPSLATE = solid("chiseled_deepslate");
    public static final Block CRACKED_DEEPSLATE_BRICKS = solid("cracked_deepslate_bricks");
    public static final Block CRACKED_DEEPSLATE_TILES = solid("cracked_deepslate_tiles");
    public static final Block TERRACOTTA = solid("terracotta");
    public static final Block COBBLESTONE = solid("cobblestone");
    public static final Block MOSSY_COBBLESTONE = solid("mossy_cobblestone");
    public static final Block MUD = solid("mud");
    public static final Block MUDDY_MANGROVE_ROOTS = solid("muddy_mangrove_roots");
    public static final Block PACKED_MUD = solid("packed_mud");
    public static final Block MUD_BRICKS = solid("mud_bricks");
    public static final Block SNOW = register("snow", new Block(false, true, FluidState.EMPTY));
    public static final Block SNOW_BLOCK = solid("snow_block");
    public static final Block POWDER_SNOW = register("powder_snow", new Block(false, false, FluidState.EMPTY));
    public static final Block ICE = solid("ice");
    public static final Block PACKED_ICE = solid("packed_ice");
    public static final Block BLUE_ICE = solid("blue_ice");
    public static final Block FROSTED_ICE = solid("frosted_ice");
    public static final Block TORCH = decoration("torch");
    public static final Block WALL_TORCH = decoration("wall_torch");
    public static final Block REDSTONE_TORCH = decoration("redstone_torch");
    public static final Block REDSTONE_WALL_TORCH = decoration("redstone_wall_torch");
    public static final Block SOUL_TORCH = decoration("soul_torch");
    public static final Block SOUL_WALL_TORCH = decoration("soul_wall_torch");
    public static final Block CAMPFIRE = register("campfire", new CampfireBlock());
    public static final Block SOUL_CAMPFIRE = register("soul_campfire", new CampfireBlock());

    static {
        // The colored terracottas are registered but, unlike Minecraft's Blocks, get no fields, so
        // they are reached only through the block registry.
        for (String color : new String[] {"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
                "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"}) {
            solid(color + "_terracotta");
        }
    }

    private Blocks() {
    }

    private static Block solid(String name) {
        return register(name, new Block(true, false, FluidState.EMPTY));
    }

    private static Block decoration(String name) {
        return register(name, new Block(false, false, FluidState.EMPTY));
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
    }
}
