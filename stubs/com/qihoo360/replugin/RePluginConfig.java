// Stand-in for the Qihoo RePlugin host (not rebuilt): the host's configuration.
package com.qihoo360.replugin;

public class RePluginConfig {
    private RePluginCallbacks callbacks;
    private RePluginEventCallbacks eventCallbacks;
    private boolean useHostClassIfNotFound;

    public RePluginConfig setCallbacks(RePluginCallbacks callbacks) { this.callbacks = callbacks; return this; }
    public RePluginCallbacks getCallbacks() { return callbacks; }
    public RePluginConfig setEventCallbacks(RePluginEventCallbacks eventCallbacks) { this.eventCallbacks = eventCallbacks; return this; }
    public RePluginEventCallbacks getEventCallbacks() { return eventCallbacks; }
    public RePluginConfig setUseHostClassIfNotFound(boolean b) { useHostClassIfNotFound = b; return this; }
    public boolean isUseHostClassIfNotFound() { return useHostClassIfNotFound; }
}
