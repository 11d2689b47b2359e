/*
 * Builds one path-backed resource pack for each root of the mod's container that holds an
 * assets/creeper_100_tco directory, tagging each as built-in with a shared title. If the mod
 * container is not found, it returns an empty list.
 */
package com.lanlenor.creeper100tco.resource;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.PackSource;

public final class ModResourcePacks {
    private static final Component TITLE = Component.literal("Creeper Tco");

    private ModResourcePacks() {
    }

    public static List<PackResources> open() {
        Optional<ModContainer> container = FabricLoader.getInstance().getModContainer("creeper_100_tco");
        if (container.isEmpty()) {
            return List.of();
        }

        List<PackResources> packs = new ArrayList<>();
        // The counter advances only for accepted roots, so pack ids have no gaps. For roots A (no
        // assets), B and C, B gets id 0 and C gets id 1.
        int index = 0;
        for (Path root : container.get().getRootPaths()) {
            if (!Files.isDirectory(root.resolve("assets").resolve("creeper_100_tco"))) {
                continue;
            }

            PackLocationInfo location = new PackLocationInfo(
                    "creeper_100_tco/resources/" + index,
                    TITLE,
                    PackSource.BUILT_IN,
                    Optional.empty()
            );
            packs.add(new PathPackResources(location, root));
            index++;
        }
        return packs;
    }
}
