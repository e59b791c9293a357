package environment;

/**
 * The content language the news and ad config is built for; ZH_CN (simplified Chinese) is the
 * default the news module starts with.
 */
public enum Language {
    ZH_CN;

    /** The URL tables of this language. */
    public appconfig.ApiFactory apiFactory() {
        return new appconfig.ApiFactory(this);
    }
}
