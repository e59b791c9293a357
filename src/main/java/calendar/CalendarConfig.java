package calendar;

import android.text.TextUtils;

/**
 * Calendar state shared by the news screens: the id of the flash or calendar item whose page is open
 * (and whose voice read-out is playing), and the rules for empty calendar figures.
 */
public final class CalendarConfig {

    private static final CalendarConfig INSTANCE = new CalendarConfig();

    /**
     * Id of the item being shown or read out; "" when none.
     */
    public String currentId = "";

    private boolean started;

    private CalendarConfig() {
    }

    public static CalendarConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Called once at app start: begins with no item shown.
     */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        currentId = "";
    }

    public String getCurrentNewsId() {
        return currentId;
    }

    /**
     * The item whose read-out is playing, for the list rows that show a playing mark.
     */
    public static String getPlayingNewsId() {
        return INSTANCE.getCurrentNewsId();
    }

    /**
     * A figure counts as empty when absent, blank or a dash placeholder.
     */
    public static boolean isEmptyValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        String trimmed = value.trim();
        return trimmed.isEmpty() || "-".equals(trimmed) || "--".equals(trimmed) || "null".equalsIgnoreCase(trimmed);
    }

    /**
     * A release is unpublished while its actual figure is empty.
     */
    public boolean isUnpublished(String actual) {
        return isEmptyValue(actual);
    }
}
