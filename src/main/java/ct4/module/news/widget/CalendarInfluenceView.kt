/*
 * Shows a small pill saying whether a published calendar figure is bullish, bearish or of little
 * impact for one related symbol, and hides itself when no such verdict can be drawn. The
 * CalendarBean overload compares the actual figure with the consensus, or with the previous figure
 * when consensus is blank. It then picks an UpDown entry, either at once from the stored
 * showSymbol or after a coroutine lookup tied to the view tree's lifecycle, and updateInfluence
 * turns that entry into text. The view's tag holds the calendarId of the latest bind so that stale
 * lookups are dropped. Each style helper makes the view visible and recolors the same background
 * drawable in place.
 */
package ct4.module.news.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import ct4.common.entity.news.CalendarBean
import ct4.common.entity.news.NewsUnscrambleModelBean
import ct4.common.entity.news.UpDown
import ct4.lib.ui.widget.chart.kline.helper.ActionRunnable
import ct4.module.news.R
import ct4.module.news.common.helper.SymbolHelper
import ct4.module.news.databinding.ViewCalendarInfluenceBinding
import app.news.NewsUtils
import kotlinx.coroutines.launch
import theme.ThemeColors
import views.ViewUtils2
import app.thread.ThreadUtils
import ct4.module.news.util.dp

class CalendarInfluenceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with this view as parent, so the layout's children are attached at construction;
     * exposed to Java as a plain field.
     */
    @JvmField
    val binding = ViewCalendarInfluenceBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Resolved once at construction; it is the text color on filled pills and the fill color on
     * outlined ones.
     */
    private val whiteColor = ViewUtils2.getColor(this, ct4.lib.ui.R.color.bm_white)

    /**
     * Hides the view when the bean is null, when actual is blank or not numeric, when there are no
     * UpDown entries, or when either compared figure parses to NaN.
     */
    fun setData(bean: CalendarBean?) {
        // Any rebind, a hidden one too, voids a query still running for the previous event.
        tag = bean?.calendarId
        if (bean == null) {
            setVisibility(View.GONE)
            return
        }
        val actualValue = bean.actual?.takeIf { it.isNotBlank() }?.toDoubleOrNull()
        if (actualValue == null || bean.upDowns.isEmpty()) {
            setVisibility(View.GONE)
            return
        }
        val actualNum = NewsUtils.parseDoubleOrNaN(2, bean.actual)
        // Consensus wins when present: consensus "" with previous "3.0" compares against 3.0.
        val reference = bean.consensus.takeUnless { it.isNullOrBlank() } ?: bean.previous
        val referenceNum = NewsUtils.parseDoubleOrNaN(2, reference)
        if (actualNum.isNaN() || referenceNum.isNaN()) {
            setVisibility(View.GONE)
            return
        }
        if (bean.showSymbol.isNotBlank()) {
            val relatedSymbol = bean.getUpDownBySymbol(bean.showSymbol)
            // The rate is the larger of primary and secondary on the side the figure moved, and an
            // equal figure counts as the down side. A missing entry reads as 0.0 but still goes to
            // the placeholder branch, as does a rate of exactly 100.
            val rate = if (actualNum > referenceNum) maxOf(relatedSymbol?.upPrimary ?: 0.0, relatedSymbol?.upSecondary ?: 0.0) else maxOf(relatedSymbol?.downPrimary ?: 0.0, relatedSymbol?.downSecondary ?: 0.0)
            if (relatedSymbol != null && rate != 100.0) {
                updateInfluence(actualNum, referenceNum, relatedSymbol, bean.isImportant)
            } else {
                // Falls back to the raw showSymbol when no entry matches it.
                binding.tvInfluence.text = NewsUtils.concatStrings(relatedSymbol?.name ?: bean.showSymbol, " - -")
                applyNeutralStyle(bean.isImportant)
            }
            // With a known symbol no lookup is launched, so binding this bean again renders
            // synchronously.
            return
        }
        tag = bean.calendarId
        // The tag check drops the result if the view was bound to another event meanwhile
        findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            val symbol = SymbolHelper.querySymbol(bean.calendarId) ?: ""
            if (tag != bean.calendarId) {
                return@launch
            }
            var relatedSymbol = bean.getUpDownBySymbol(symbol)
            // A queried symbol with no entry, or with a rate of exactly 100, is replaced by the
            // first other entry in upDowns order whose rate is not 100.
            if (relatedSymbol == null || (if (actualNum > referenceNum) maxOf(relatedSymbol.upPrimary, relatedSymbol.upSecondary) else maxOf(relatedSymbol.downPrimary, relatedSymbol.downSecondary)) == 100.0) {
                relatedSymbol = bean.upDowns.firstOrNull {
                    it != relatedSymbol && (if (actualNum > referenceNum) maxOf(it.upPrimary, it.upSecondary) else maxOf(it.downPrimary, it.downSecondary)) != 100.0
                }
            }
            if (relatedSymbol == null) {
                this@CalendarInfluenceView.setVisibility(View.GONE)
                return@launch
            }
            ThreadUtils.execute2(ActionRunnable(3, bean.calendarId, relatedSymbol.varieties))
            // Writing the chosen varieties back to showSymbol sends the next bind of this bean
            // down the synchronous branch above.
            bean.showSymbol = relatedSymbol.varieties.orEmpty()
            updateInfluence(actualNum, referenceNum, relatedSymbol, bean.isImportant)
        }
    }

    private fun updateInfluence(actual: Double, reference: Double, item: UpDown, isImportant: Boolean) {
        val rate = if (actual > reference) maxOf(item.upPrimary, item.upSecondary) else maxOf(item.downPrimary, item.downSecondary)
        // Little impact when the figures are equal or the winning rate is below 0.51. For example,
        // actual 3.2 against 3.0 with upPrimary 0.40 and upSecondary 0.45 gives a rate of 0.45, so
        // the pill is neutral.
        if (actual == reference || rate < 0.51) {
            binding.tvInfluence.text = NewsUtils.concatStrings(item.name, " ", ViewUtils2.getString(R.string.news_less_impact, this))
            applyNeutralStyle(isImportant)
            return
        }
        // Direction comes from whether primary beats secondary on the side the figure moved, not
        // from the figure's own direction. For example, actual 2.8 against 3.0 with downPrimary
        // 0.7 and downSecondary 0.2 is bullish. Equal primary and secondary values fall to the
        // bearish branch.
        val isUp = if (actual == reference) null else if (actual > reference) item.upPrimary > item.upSecondary else item.downPrimary > item.downSecondary
        if (isUp == true) {
            binding.tvInfluence.text = NewsUtils.concatStrings(item.name, " ", ViewUtils2.getString(R.string.news_unscramble_bullish, this))
            applyBullishStyle(isImportant)
        } else {
            binding.tvInfluence.text = NewsUtils.concatStrings(item.name, " ", ViewUtils2.getString(R.string.news_unscramble_bearish, this))
            applyBearishStyle(isImportant)
        }
    }

    /**
     * Renders a ready-made verdict as term, direction and name, always in the outlined,
     * non-important style.
     */
    fun setData(newsUnscrambleModel: NewsUnscrambleModelBean) {
        val view = if (newsUnscrambleModel.isBullish) {
            applyBullishStyle(false)
            ViewUtils2.getString(R.string.news_unscramble_bullish, this)
        } else {
            applyBearishStyle(false)
            ViewUtils2.getString(R.string.news_unscramble_bearish, this)
        }
        val string = if (newsUnscrambleModel.isShortTerm) ViewUtils2.getString(R.string.news_unscramble_short, this) else ViewUtils2.getString(R.string.news_unscramble_long, this)
        binding.tvInfluence.text = String.format("%s %s %s", string, view, newsUnscrambleModel.showName)
    }

    private fun applyNeutralStyle(isImportant: Boolean) {
        setVisibility(View.VISIBLE)
        // The layout's background must be a GradientDrawable; it is recolored in place and then
        // set back.
        val bg = binding.llInfluence.background as GradientDrawable
        // Important events get white text on a pill filled with the theme color; others get
        // theme-colored text on white. Both get a 1dp stroke in that color.
        if (isImportant) {
            binding.tvInfluence.setTextColor(whiteColor)
            bg.setColor(ThemeColors.current().neutral)
        } else {
            binding.tvInfluence.setTextColor(ThemeColors.current().neutral)
            bg.setColor(whiteColor)
        }
        bg.setStroke(dp(1), ThemeColors.current().neutral)
        binding.ivArrow.imageTintList = ColorStateList.valueOf(if (isImportant) whiteColor else ThemeColors.current().neutral)
        binding.llInfluence.background = bg
    }

    /**
     * Same steps as applyNeutralStyle, using the theme's bullish color.
     */
    private fun applyBullishStyle(isImportant: Boolean) {
        setVisibility(View.VISIBLE)
        val bg = binding.llInfluence.background as GradientDrawable
        if (isImportant) {
            binding.tvInfluence.setTextColor(whiteColor)
            bg.setColor(ThemeColors.current().bullish)
        } else {
            binding.tvInfluence.setTextColor(ThemeColors.current().bullish)
            bg.setColor(whiteColor)
        }
        bg.setStroke(dp(1), ThemeColors.current().bullish)
        binding.ivArrow.imageTintList = ColorStateList.valueOf(if (isImportant) whiteColor else ThemeColors.current().bullish)
        binding.llInfluence.background = bg
    }

    /**
     * Same steps as applyNeutralStyle, using the theme's bearish color.
     */
    private fun applyBearishStyle(isImportant: Boolean) {
        setVisibility(View.VISIBLE)
        val bg = binding.llInfluence.background as GradientDrawable
        if (isImportant) {
            binding.tvInfluence.setTextColor(whiteColor)
            bg.setColor(ThemeColors.current().bearish)
        } else {
            binding.tvInfluence.setTextColor(ThemeColors.current().bearish)
            bg.setColor(whiteColor)
        }
        bg.setStroke(dp(1), ThemeColors.current().bearish)
        binding.ivArrow.imageTintList = ColorStateList.valueOf(if (isImportant) whiteColor else ThemeColors.current().bearish)
        binding.llInfluence.background = bg
    }
}
