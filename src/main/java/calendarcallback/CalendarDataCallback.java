package calendarcallback;

/**
 * Told when a calendar data request ends: [error] is the message on failure.
 */
public interface CalendarDataCallback {
    void onDataResult(String error, boolean isSuccess);
}
