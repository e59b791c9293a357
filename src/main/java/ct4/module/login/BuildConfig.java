package ct4.module.login;

/**
 * Build constants of the login module. {@code loginEnv} is true only when the module runs as a
 * stand-alone login app; inside the app it is false.
 */
public final class BuildConfig {
    public static final boolean loginEnv = false;

    private BuildConfig() {
    }
}
