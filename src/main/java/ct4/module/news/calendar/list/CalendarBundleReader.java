/*
 * Reads the Calendar stored under common_data_key from a bundle, returning null when the key is
 * absent or holds another type.
 */
package ct4.module.news.calendar.list;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Calendar;

public final class CalendarBundleReader {
    public static Serializable getCalendarData(Bundle bundle) {
        return bundle.getSerializable("common_data_key", Calendar.class);
    }
}
