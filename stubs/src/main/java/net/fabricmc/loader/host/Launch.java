// The start of the stand-in Fabric Loader: `[--client] [--main <class> [args...]]`. It starts the
// host and then, like the game's own launcher, can run a main class inside the woven loader.
package net.fabricmc.loader.host;

import java.util.Arrays;

public final class Launch {
    private Launch() {
    }

    public static void main(String[] args) throws Exception {
        int next = 0;
        boolean client = next < args.length && args[next].equals("--client");
        if (client) {
            next++;
        }
        ClassLoader loader = Host.start(client);
        if (next + 1 < args.length && args[next].equals("--main")) {
            Thread.currentThread().setContextClassLoader(loader);
            String main = args[next + 1];
            TransformingClassLoader.mainPackage = main.contains(".") ? main.substring(0, main.lastIndexOf('.') + 1) : main;
            Class.forName(main, true, loader).getMethod("main", String[].class)
                    .invoke(null, (Object) Arrays.copyOfRange(args, next + 2, args.length));
        }
    }
}
