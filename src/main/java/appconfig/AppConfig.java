package appconfig;

import environment.Environment;
import environment.Language;
import host.UrlConfig;

/**
 * The news and ad config: language, environment and the URL table {@link #getApi()}.
 * Callers reach the URL table under several group names (urls, apiConfig, settings, ...); each of
 * these fields follows {@link #setApi(UrlConfig)}. {@link #config} and {@link #appConfig} are this
 * config itself.
 */
public class AppConfig {
    public final AppConfig config = this;
    public final AppConfig appConfig = this;

    public Language language;
    public Environment environment;

    private UrlConfig api;

    public UrlConfig apiConfig;
    public UrlConfig urls;
    public UrlConfig urlConfig;
    public UrlConfig settings;
    public UrlConfig hostConfig;
    public UrlConfig network;
    public UrlConfig resources;
    public UrlConfig host;
    public UrlConfig videoApi;
    public UrlConfig server;
    public UrlConfig marketUrls;
    public UrlConfig links;
    public UrlConfig calendarUrls;
    public UrlConfig baseUrl;
    public UrlConfig apiUrls;
    public UrlConfig calendar;
    public UrlConfig url;
    public UrlConfig apiService;

    public UrlConfig getApi() {
        return api;
    }

    public void setApi(UrlConfig api) {
        this.api = api;
        apiConfig = api;
        urls = api;
        urlConfig = api;
        settings = api;
        hostConfig = api;
        network = api;
        resources = api;
        host = api;
        videoApi = api;
        server = api;
        marketUrls = api;
        links = api;
        calendarUrls = api;
        baseUrl = api;
        apiUrls = api;
        calendar = api;
        url = api;
        apiService = api;
    }
}
