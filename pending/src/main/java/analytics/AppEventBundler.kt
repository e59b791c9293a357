/*
 * Builds the parameter Bundle for an app-events upload: the event type and app id, plus a JSON
 * array of custom events when the type is CUSTOM_APP_EVENTS. buildEventParameters hands the events
 * to buildCustomEventsJson. That method filters a copy through AppEventFilter and keeps events
 * with a valid checksum that are explicit, or implicit when the app settings flag allows them.
 * Both methods return null when CrashGuard marks them ignored or a Throwable is caught; the
 * Throwable goes to CrashGuard.
 */
package analytics

import android.os.Bundle
import com.facebook.appevents.AppEvent
import com.facebook.h0
import com.facebook.internal.m0_2
import com.facebook.internal.q_2
import com.facebook.r_2
import crash.guard.CrashGuard
import org.json.JSONArray
import eventfilter.AppEventFilter
import java.util.HashSet

object AppEventBundler
{
	@JvmStatic
	fun buildEventParameters(eventType: ChartHolder.TimeZoneFormatter, applicationId: String, appEvents: List<AppEvent>): Bundle?
	{
		if (CrashGuard.isIgnored(AppEventBundler::class.java)) return null;

		try
		{
			val eventParameters = Bundle()
			eventParameters.putString("event", eventType.toString())

			eventParameters.putString("app_id", applicationId)

			if (ChartHolder.TimeZoneFormatter.CUSTOM_APP_EVENTS == eventType)
			{
				val customEventsJson = buildCustomEventsJson(applicationId, appEvents)
				// An empty array, for example when every event fails its checksum, gives null
				// instead of a bundle without custom events. A null array throws on the !! and the
				// catch below also returns null.
				if (customEventsJson!!.length() == 0) return null;

				eventParameters.putString("custom_events", customEventsJson.toString())
			}
			return eventParameters
		}
		catch (throwable: Throwable)
		{
			CrashGuard.ignoreCrash(throwable, AppEventBundler::class.java);
			return null
		}
	}

	fun buildCustomEventsJson(applicationId: String, appEvents: List<AppEvent>): JSONArray?
	{
		if (CrashGuard.isIgnored(this)) return null;


		try
		{
			val eventsJsonArray = JSONArray()

			// The copy keeps AppEventFilter's changes off the caller's list.
			val mutableAppEvents = appEvents.toMutableList()
			AppEventFilter.filterEvents(mutableAppEvents)

			// This stays false when the settings lookup is ignored, returns null or throws, so
			// implicit events are left out in those cases.
			var includeImplicitEvents = false
			if (!CrashGuard.isIgnored(this))
			{
				try
				{
					val queryAppSettings = q_2.f(applicationId, false)
					if (queryAppSettings != null)
					{
						includeImplicitEvents = queryAppSettings.a
					}
				}
				catch (throwable: Throwable)
				{
					CrashGuard.ignoreCrash(throwable, this);
				}
			}

			for (event in mutableAppEvents)
			{
				if (event.isChecksumValid())
				{
					val isExplicitlyLogged = !event.isImplicit()
					// Explicit events are always added; an implicit event is added only when
					// includeImplicitEvents is true.
					if (isExplicitlyLogged || includeImplicitEvents) eventsJsonArray.put(event.getJsonObject())
				}
				else
				{
					event.toString()
					val tag = m0_2.a
					val loggingBehaviors: HashSet<h0> = r_2.a_5
				}
			}
			return eventsJsonArray
		}
		catch (throwable2: Throwable)
		{
			CrashGuard.ignoreCrash(throwable2, this);
			return null
		}
	}
}
