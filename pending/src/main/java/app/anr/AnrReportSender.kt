/*
 * Gathers ANR report files from the uploader's report directory, parses each into a ChartHolder,
 * keeps the valid ones sorted by AnrTimeComparator, and uploads at most five as a JSON array under
 * "anr_reports". The upload callback deletes the file of every report in the sorted list only when
 * the response JSON has "success" set to true. Any Throwable goes to CrashGuard.ignoreCrash.
 */
package app.anr

import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.facebook.internal.m0_2
import crash.guard.CrashGuard
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONException
import report.AnrUploader
import report.CalendarChartHelper
import report.ChartHolder

/**
 * Utility to upload anr reports
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AnrReportSender {
  @JvmField val running = AtomicBoolean(false)

  @JvmStatic
  @VisibleForTesting
  fun sendAnrReports() {
    val ignored = CrashGuard.isIgnored(AnrReportSender::class.java)
    try {
      if (ignored || m0_2.B()) {
        return
      }

      val reportDirectory = AnrUploader.reportDirectory()
      // A missing directory gives an empty array, so an empty JSON array is still uploaded.
      val reportFiles = reportDirectory?.listFiles(CalendarChartHelper.anrFileFilter) ?: arrayOf()

      // Compile the report
      val reports = reportFiles
          .map { ChartHolder.TimeZoneFormatter.create(it) }
          .filter { it.isValid() }
          .sortedWith(AnrTimeComparator)
      val anrRecords = JSONArray()
      // With three valid reports the loop stops after index 2; with eight it stops after index 4.
      for (i in 0 until minOf(reports.size, 5)) {
        anrRecords.put(reports[i])
      }
      AnrUploader.uploadReports("anr_reports", anrRecords) { response ->
        try {
          if (response.d != null) return@uploadReports
          val success = response.a?.getBoolean("success")
          // Comparing with true treats a null result as failure. A missing "success" key throws
          // JSONException, which the catch below absorbs.
          if (success == true) {
            reports.forEach {
              AnrUploader.deleteReport(it.file)
            }
          }
        } catch (e: JSONException) {
          // no-op
        }
      }
    } catch (t: Throwable) {
      CrashGuard.ignoreCrash(t, AnrReportSender::class.java)
    }
  }

  /**
   * Reports without a timestamp sort first. Timestamped reports sort from largest to smallest:
   * compare(100, 200) returns 200.compareTo(100), which is positive, so 200 comes first.
   */
  private object AnrTimeComparator : Comparator<ChartHolder> {
    override fun compare(o1: ChartHolder, o2: ChartHolder): Int {
      return if (o1.timestamp != null) {
        if (o2.timestamp != null) o2.timestamp.compareTo(o1.timestamp) else 1
      } else {
        -1
      }
    }
  }
}
