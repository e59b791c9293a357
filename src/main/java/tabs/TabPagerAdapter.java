/*
 * Supplies ApiRegistry's four configs as the tab entry classes: base, user, client and server map
 * to tabs one through four. Each call builds a new instance, so callers never share one.
 */
package tabs;

import app.network.endpoint.ApiRegistry;

import entry.ConfigEntry;

public final class TabPagerAdapter extends ApiRegistry {

    @Override
    public final ConfigEntry getBaseConfig() {
        return new TabOneFragment();
    }

    @Override
    public final ConfigEntry getUserConfig() {
        return new TabTwoFragment();
    }

    @Override
    public final ConfigEntry getClientConfig() {
        return new TabThreeFragment();
    }

    @Override
    public final ConfigEntry getServerConfig() {
        return new TabFourFragment();
    }
}
