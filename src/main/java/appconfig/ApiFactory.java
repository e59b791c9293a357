package appconfig;

import environment.Environment;
import environment.Language;
import host.HostConfig;
import host.UrlConfig;
import x.EnvData;

/**
 * Builds the URL table of one language. Every environment's hosts derive from the one server base
 * URL (system property {@code ct4.server}), so the app can be pointed at any server.
 */
public class ApiFactory {
    public final Language language;

    public ApiFactory(Language language) {
        this.language = language;
    }

    public UrlConfig activationAPI(Environment environment) {
        String server = EnvData.serverBase();
        return new UrlConfig(environment, new HostConfig(server, server, server));
    }
}
