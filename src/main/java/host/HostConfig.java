package host;

import config.AppConfigHolder;
import appconfig.AppConfig;

/**
 * The hosts of the news and ad side: the API host (master), the H5 host and the web host. The
 * front service may replace the master and H5 hosts (see UrlConfig.applyHost).
 */
public class HostConfig {
    public String masterHost;
    public String h5Host;
    public String webHost;

    public HostConfig(String masterHost, String h5Host, String webHost) {
        this.masterHost = masterHost;
        this.h5Host = h5Host;
        this.webHost = webHost;
    }

    /**
     * The web host of the current config, the base of the pages that are shared as links.
     */
    public static String baseUrl() {
        AppConfig config = AppConfigHolder.currentConfig();
        return config.getApi().hostConfig.webHost;
    }
}
