package environment;

/**
 * The environments of the news and ad APIs. The names match the API environment names of
 * env.EnvHolder (TEST, PRE_RELEASE, RELEASE); DEBUG is the fallback for any other name.
 */
public enum Environment {
    DEBUG,
    TEST,
    PRE_RELEASE,
    RELEASE
}
