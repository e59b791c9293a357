package listener

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import env.ApiEnvRestartTask
import env.EnvHolder

/**
 * The environment switch of the test screen: offers [labels]; picking one keeps its key of
 * [keys] as the environment, tells the news module ("SWITCH_API_ENV") and restarts the app.
 */
class ApiEnvClickListener(
    private val activity: AppCompatActivity,
    private val labels: Array<String>,
    private val keys: Array<String>
) : View.OnClickListener {

    override fun onClick(v: View) {
        val current = keys.indexOf(EnvHolder.getEnv())
        AlertDialog.Builder(activity)
            .setSingleChoiceItems(labels, current) { dialog, which ->
                dialog.dismiss()
                if (which == current) return@setSingleChoiceItems
                val key = keys[which]
                EnvHolder.setEnv(key)
                (v as? TextView)?.text = labels[which]
                LiveEventBus.get<Any>("SWITCH_API_ENV").post(key)
                v.postDelayed(ApiEnvRestartTask(), 300)
            }
            .show()
    }
}
