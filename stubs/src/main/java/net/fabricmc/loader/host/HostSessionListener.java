// Part of the stand-in Fabric Loader: starts the host (as a client) once per test run, so the
// tests load through the woven class loader.
package net.fabricmc.loader.host;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

public class HostSessionListener implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            Thread.currentThread().setContextClassLoader(Host.start(true));
        } catch (Exception exception) {
            throw new IllegalStateException("The host did not start", exception);
        }
    }
}
