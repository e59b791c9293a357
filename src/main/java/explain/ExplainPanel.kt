package explain

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.evretra.bls.news.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import ct4.lib.ui.dialog.DialogTitleBar

/**
 * The explanation of a calendar release (what it measures, how, when and by whom it is published),
 * shown as a bottom sheet over [activity]. [init] builds the sheet's views; the model fills them.
 */
class ExplainPanel(private val activity: android.app.Activity) {
    @JvmField var contentView: View? = null
    @JvmField var dialog: BottomSheetDialog? = null
    @JvmField var titleBar: DialogTitleBar? = null
    @JvmField var paraphraseView: TextView? = null
    @JvmField var methodView: TextView? = null
    @JvmField var publicTimeView: TextView? = null
    @JvmField var frequencyView: TextView? = null
    @JvmField var dataImpactView: TextView? = null
    @JvmField var institutionsView: TextView? = null

    fun init() {
        val view = LayoutInflater.from(activity).inflate(R.layout.news_dialog_calendar_explain, null, false)
        titleBar = view.findViewById(R.id.toolbar)
        paraphraseView = view.findViewById(R.id.tv_paraphrase)
        methodView = view.findViewById(R.id.tv_method)
        publicTimeView = view.findViewById(R.id.tv_publish_time)
        frequencyView = view.findViewById(R.id.tv_publish_frequency)
        dataImpactView = view.findViewById(R.id.tv_data_impact)
        institutionsView = view.findViewById(R.id.tv_publish_ins)
        titleBar?.setIconClickListener(false) { dialog?.dismiss() }
        dialog = BottomSheetDialog(activity).apply { setContentView(view) }
        contentView = view
    }

    /** Shows the sheet, building it first if needed. */
    fun show() {
        if (contentView == null) init()
        dialog?.show()
    }
}
