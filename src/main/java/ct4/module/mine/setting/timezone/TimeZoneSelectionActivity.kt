/*
 * Lists TimeZoneHelper.timeZoneList in a vertical RecyclerView through TimezoneAdapter, with the
 * zone from TimeZoneHelper.getTimeZone2() preselected. The toolbar's right button takes the
 * adapter's current selection, assigns it to TimeZoneHelper.cachedTimeZone, stores its id under
 * "SP_TIMEZONE" and closes the screen.
 */
package ct4.module.mine.setting.timezone

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import ct4.common.helper.TimeZoneHelper
import ct4.common.simpleRouter.Route
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.mine.databinding.MineActivityTimezoneSelectionBinding
import prefs.PreferenceStore

@Route(type = 0, key = "MINE_TIMEZONE_SELECTION_ACTIVITY")
class TimeZoneSelectionActivity : CT4BaseMVPActivity<MineActivityTimezoneSelectionBinding>() {

    lateinit var adapter: TimezoneAdapter

    override fun createBinding(): MineActivityTimezoneSelectionBinding =
        MineActivityTimezoneSelectionBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter = TimezoneAdapter(TimeZoneHelper.timeZoneList)

        val timeZone2 = TimeZoneHelper.getTimeZone2()
        // This is set before the adapter is attached, because binding a row reads the lateinit
        // selectedZone.
        adapter.selectedZone = timeZone2
        binding!!.recyclerView.layoutManager = LinearLayoutManager(this)
        binding!!.recyclerView.adapter = adapter

        binding!!.toolBar.setOnRightClickListener {
            val selectedZone = adapter.selectedZone

            TimeZoneHelper.cachedTimeZone = selectedZone

            PreferenceStore.instance.putString("SP_TIMEZONE", selectedZone.id)

            finish()
        }
    }
}
