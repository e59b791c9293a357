package matchers;

public final class SuppressionSupport {
    public static final int suppressionSupported;
    static {
        // The field is always 0, whatever the probe below finds.
        suppressionSupported = 0;
        // Probes for Throwable#getSuppressed(); the outcome is not recorded
        try {
            Throwable.class.getMethod("getSuppressed");
        } catch (Throwable ignored) {
        }
    }
}
