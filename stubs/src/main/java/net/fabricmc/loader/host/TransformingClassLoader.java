// Part of the stand-in Fabric Loader: defines the game's and the mods' classes itself, after the
// real Mixin transformer has woven them; everything else comes from the parent loader.
package net.fabricmc.loader.host;

import java.io.IOException;
import java.io.InputStream;

import org.spongepowered.asm.mixin.MixinEnvironment;

final class TransformingClassLoader extends ClassLoader {
    private static final String[] OWN_PACKAGES = {"net.minecraft.", "com.mojang.", "com.lanlenor.", "net.fabricmc.fabric."};
    // The package of the main class that Launch runs, so that it sees the woven classes too.
    static String mainPackage;

    static {
        registerAsParallelCapable();
    }

    TransformingClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null && owns(name)) {
                byte[] bytes = readClass(getParent(), name);
                // A class with no bytes on the class path may be one Mixin generates, such as a
                // copy of a mixin's nested class.
                bytes = bytes != null ? HostMixinService.transformer().transformClassBytes(name, name, bytes)
                        : HostMixinService.transformer().generateClass(MixinEnvironment.getCurrentEnvironment(), name);
                if (bytes != null) {
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
            }
            if (loaded == null) {
                return super.loadClass(name, resolve);
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }

    private static boolean owns(String name) {
        if (mainPackage != null && name.startsWith(mainPackage)) {
            return true;
        }
        for (String prefix : OWN_PACKAGES) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    static byte[] readClass(ClassLoader loader, String name) throws ClassNotFoundException {
        try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException exception) {
            throw new ClassNotFoundException(name, exception);
        }
    }
}
