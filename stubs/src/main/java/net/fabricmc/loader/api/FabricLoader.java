// Stand-in for Fabric Loader's FabricLoader: answers from the fabric.mod.json files the host read.
package net.fabricmc.loader.api;

import java.util.Optional;

import net.fabricmc.loader.host.Host;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return Host.fabricLoader();
    }

    Optional<ModContainer> getModContainer(String id);
}
