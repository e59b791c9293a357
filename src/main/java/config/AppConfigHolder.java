package config;

import appconfig.AppConfig;

/**
 * Holds the news and ad config, created by NewsInitializer at start. The getters are the several
 * names callers use for it.
 */
public final class AppConfigHolder {
    public static AppConfig config;

    private AppConfigHolder() {
    }

    public static AppConfig currentConfig() {
        return config;
    }

    public static AppConfig getConfig() {
        return config;
    }

    public static AppConfig get() {
        return config;
    }

    public static AppConfig getInstance() {
        return config;
    }

    public static AppConfig Instance() {
        return config;
    }
}
