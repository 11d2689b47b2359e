// Stand-in for Minecraft's PathPackResources: a pack read from a folder.
package net.minecraft.server.packs;

import java.nio.file.Path;

public record PathPackResources(PackLocationInfo location, Path root) implements PackResources {
}
