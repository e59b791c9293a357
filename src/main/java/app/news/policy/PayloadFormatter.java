/*
 * Builds one string from a state, frameSeconds, a schedule point and a payload.
 */
package app.news.policy;

public interface PayloadFormatter {
    String format(int state, long frameSeconds, String schedulePoint, String payload);
}
