// The stand-in Fabric Loader: reads every fabric.mod.json on the class path, weaves their mixin
// configs with the real Mixin, bootstraps the stand-in game and calls the mods' entrypoints.
package net.fabricmc.loader.host;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Host {
    private static final Map<String, Mod> MODS = new LinkedHashMap<>();
    private static TransformingClassLoader classLoader;

    private Host() {
    }

    private record Mod(String id, Path root, JsonObject json) implements ModContainer {
        @Override
        public List<Path> getRootPaths() {
            return List.of(root);
        }

        List<String> entrypoints(String side) {
            List<String> classes = new ArrayList<>();
            JsonObject entrypoints = json.getAsJsonObject("entrypoints");
            if (entrypoints != null && entrypoints.has(side)) {
                for (JsonElement element : entrypoints.getAsJsonArray(side)) {
                    // Only plain string entries are read here; Fabric Loader also accepts an
                    // object with an adapter and a value, and getAsString rejects that form.
                    classes.add(element.getAsString());
                }
            }
            return classes;
        }
    }

    static ClassLoader classLoader() {
        return classLoader;
    }

    public static FabricLoader fabricLoader() {
        return id -> Optional.ofNullable(MODS.get(id));
    }

    /**
     * Starts once: weaves, bootstraps and runs the entrypoints; a client start also runs the
     * client ones. Returns the loader the game and the mods live in.
     */
    public static synchronized ClassLoader start(boolean client) throws Exception {
        if (classLoader != null) {
            return classLoader;
        }
        ClassLoader parent = Host.class.getClassLoader();
        classLoader = new TransformingClassLoader(parent);
        MixinBootstrap.init();
        Enumeration<URL> files = parent.getResources("fabric.mod.json");
        while (files.hasMoreElements()) {
            URL url = files.nextElement();
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
                String id = json.get("id").getAsString();
                MODS.put(id, new Mod(id, Path.of(url.toURI()).getParent(), json));
                JsonArray mixins = json.getAsJsonArray("mixins");
                if (mixins != null) {
                    for (JsonElement config : mixins) {
                        // Each config is added for both sides here; Fabric Loader also accepts an
                        // object naming a config and an environment, which this host does not
                        // read.
                        Mixins.addConfiguration(config.getAsString());
                    }
                }
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        Class.forName("net.minecraft.server.Bootstrap", true, classLoader).getMethod("bootStrap").invoke(null);
        for (Mod mod : MODS.values()) {
            for (String name : mod.entrypoints("main")) {
                ((ModInitializer) instantiate(name)).onInitialize();
            }
        }
        if (client) {
            for (Mod mod : MODS.values()) {
                for (String name : mod.entrypoints("client")) {
                    ((ClientModInitializer) instantiate(name)).onInitializeClient();
                }
            }
        }
        // Loads every class a mixin targets, so a mixin that cannot be applied fails the start.
        HostMixinService.transformer().audit(MixinEnvironment.getCurrentEnvironment());
        return classLoader;
    }

    private static Object instantiate(String name) throws Exception {
        return Class.forName(name, true, classLoader).getDeclaredConstructor().newInstance();
    }
}
