/*
 * Fabric calls this client entry point at startup, and it hands renderer registration to
 * ModEntityRenderers.
 */
package com.lanlenor.creeper100tco.client;

import net.fabricmc.api.ClientModInitializer;

public final class Creeper100TcoClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ModEntityRenderers.register();
    }
}
