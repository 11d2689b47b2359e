// Stand-in for Minecraft's BooleanProperty.
package net.minecraft.world.level.block.state.properties;

public record BooleanProperty(String name) {
}
