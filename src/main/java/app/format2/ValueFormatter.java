/*
 * Contract for the language-specific renderers that FormatUtils.getFormatter creates and caches.
 */
package app.format2;

public interface ValueFormatter {
    String formatLong(long value);

    long parseLong(double value);

    String formatRange(double min, double max);

    String formatDouble(double value);

    String formatPrice(double value);

    /**
     * By default the min bound is ignored.
     */
    default String formatPair(double min, double max) {
        return formatDouble(max);
    }
}
