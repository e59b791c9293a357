/*
 * Shows a bottom-sheet dialog that explains one calendar indicator from the CalendarDetailBean
 * passed in. setupViews fills the inflated binding in a single pass: the title goes on the
 * toolbar, then the formatted publish time, the institution and the frequency. After that come
 * three optional text sections, each shown only when its text is not blank.
 */
package ct4.module.news.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ct4.base.mvp.dialog.VBDialog
import ct4.common.language.LanguageHelper
import ct4.lib.ui.R
import ct4.module.news.common.bean.calendar.CalendarDetailBean
import ct4.module.news.databinding.NewsDialogCalendarExplainBinding
import java.text.SimpleDateFormat
import java.util.Locale
import ct4.module.news.util.orPlaceholder

class CalendarExplainDialog(private val detail: CalendarDetailBean) : VBDialog() {
    override fun getAnimStyle(): Int {
        return R.style.ActionSheetDialogAnimation
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getDialogGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun setupViews(view: View) {
        (binding as NewsDialogCalendarExplainBinding).run {
            // The first two languages use a numeric month, the others an abbreviated month name
            val ordinal = LanguageHelper.currentLanguage.ordinal
            // Example: language ordinal 0 or 1 gives "MM/dd HH:mm", such as "03/14 09:30". Any
            // other ordinal gives "MMM dd HH:mm", such as "Mar 14 09:30". The month name comes
            // from the device's default locale, not from the app language.
            val fmt = if (ordinal != 0 && ordinal != 1) "MMM dd HH:mm" else "MM/dd HH:mm"
            toolbar.setTitle(detail.title)
            toolbar.setIconClickListener(false) { dismiss() }
            tvPublishTime.text = if (fmt.isBlank()) null else SimpleDateFormat(fmt, Locale.getDefault()).format(detail.publicTime)
            tvPublishIns.text = detail.institutions.orPlaceholder()
            tvPublishFrequency.text = detail.frequency.orPlaceholder()

            if (!detail.paraphrase.isBlank())
                tvParaphrase.text = detail.paraphrase
            else {
                // The heading is hidden along with the body so the sheet never shows an empty
                // section. Data impact and method below follow the same rule.
                tvParaphraseTitle.visibility = View.GONE
                tvParaphrase.visibility = View.GONE
            }

            if (!detail.dataImpact.isBlank())
                tvDataImpact.text = detail.dataImpact
            else {
                tvDataImpact.visibility = View.GONE
                tvDataImpactTitle.visibility = View.GONE
            }

            if (!detail.method.isBlank())
                tvMethod.text = detail.method
            else {
                tvMethod.visibility = View.GONE
                tvMethodTitle.visibility = View.GONE
            }
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding =
        NewsDialogCalendarExplainBinding.inflate(inflater, container, false)
}
