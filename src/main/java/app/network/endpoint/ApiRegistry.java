package app.network.endpoint;

import entry.ConfigEntry;

/**
 * Hands out the base, user, client and server configuration entries.
 */
public abstract class ApiRegistry {

    public abstract ConfigEntry getBaseConfig();

    public abstract ConfigEntry getUserConfig();

    public abstract ConfigEntry getClientConfig();

    public abstract ConfigEntry getServerConfig();
}
