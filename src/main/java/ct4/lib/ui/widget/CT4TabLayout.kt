/*
 * Binds this TabLayout to a ViewPager2 through a TabLayoutMediator. In the usual path every tab
 * gets a CT4TextView whose colour, sp size, weight and background follow the selection, read from
 * the stored TabConfig. Each binding detaches the previous mediator, so calling it again rebinds
 * instead of stacking. Every public entry point except init's non-custom branch goes through
 * attach, which stores the config that style reads on later selection changes.
 */
package ct4.lib.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ct4.lib.ui.R

/**
 * TabLayout bound to a ViewPager2 whose tabs are text views styled by a TabConfig: text colour,
 * size and background change with the selection.
 */
open class CT4TabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {

    /**
     * Colours and backgrounds are resource ids (0 keeps the default), sizes are sp, paddings px.
     * initItem is the page shown first; mode is TabLayout's MODE_SCROLLABLE (0) or MODE_FIXED (1).
     */
    class TabConfig(
        val fontSelected: Int = 0,
        val fontUnselected: Int = 0,
        val backgroundSelected: Int = 0,
        val backgroundUnselected: Int = 0,
        val fontSizeSelected: Float = 16f,
        val fontSizeUnselected: Float = 16f,
        val initItem: Int = 0,
        val mode: Int = MODE_SCROLLABLE,
        val paddingLeft: Int = 0,
        val paddingTop: Int = 0,
        val paddingRight: Int = 0,
        val paddingBottom: Int = 0,
    )

    /**
     * Kept so that a rebind can detach the old mediator from the pager and its adapter.
     */
    private var mediator: TabLayoutMediator? = null
    /**
     * Read by style on every selection change, so it must hold the config of the current binding.
     */
    private var config = TabConfig()

    fun setupWithViewPager(titles: Array<String>, viewPager: ViewPager2, config: TabConfig = TabConfig()) =
        attach(titles.toList(), viewPager, config, true)

    /**
     * Same as setupWithViewPager; both always scroll smoothly when a tab is tapped.
     */
    fun bindViewPager(titles: Array<String>, viewPager: ViewPager2, config: TabConfig = TabConfig()) =
        attach(titles.toList(), viewPager, config, true)

    fun setup(titles: List<String>, viewPager: ViewPager2, config: TabConfig = TabConfig(), smoothScroll: Boolean = true) =
        attach(titles, viewPager, config, smoothScroll)

    /** customTabLayout false keeps TabLayout's own tab views instead of styled text views. */
    fun init(tabs: List<String>, viewPager2: ViewPager2, config: TabConfig = TabConfig(), customTabLayout: Boolean = true) {
        // The plain branch keeps TabLayout's own tab views, sets only the two text colours, and
        // neither clears selection listeners nor applies sizes, backgrounds or paddings.
        if (customTabLayout) {
            attach(tabs, viewPager2, config, true)
        } else {
            this.config = config
            tabMode = config.mode
            mediator?.detach()
            mediator = TabLayoutMediator(this, viewPager2) { tab, position -> tab.text = tabs[position] }.also { it.attach() }
            setTabTextColors(color(config.fontUnselected, R.color.font_c2), color(config.fontSelected, R.color.font_c1))
            viewPager2.setCurrentItem(config.initItem, false)
        }
    }

    private fun attach(titles: List<String>, viewPager: ViewPager2, config: TabConfig, smoothScroll: Boolean) {
        this.config = config
        tabMode = config.mode
        // Removes every selection listener, including any added by callers, so that a rebind
        // leaves only the one added below.
        clearOnTabSelectedListeners()
        mediator?.detach()
        // The third argument rebuilds the tabs when the adapter's data changes; smoothScroll
        // decides whether a tab tap animates the page change.
        mediator = TabLayoutMediator(this, viewPager, true, smoothScroll) { tab, position ->
            tab.customView = CT4TextView(context).apply {
                gravity = Gravity.CENTER
                // titles is indexed by page position, so it needs an entry for every page of the
                // adapter.
                text = titles[position]
                setPadding(config.paddingLeft, config.paddingTop, config.paddingRight, config.paddingBottom)
            }
            // The first styling comes from the pager's current item, because no selection listener
            // exists yet while the mediator creates the tabs.
            style(tab, position == viewPager.currentItem)
        }.also { it.attach() }
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) = style(tab, true)
            override fun onTabUnselected(tab: Tab) = style(tab, false)
            override fun onTabReselected(tab: Tab) {}
        })
        // This runs after the listener is added, so the jump restyles the tabs. An initItem
        // outside the titles is ignored and the pager stays where it is.
        if (config.initItem in titles.indices) viewPager.setCurrentItem(config.initItem, false)
    }

    private fun style(tab: Tab, selected: Boolean) {
        val view = tab.customView as? CT4TextView ?: return
        view.setTextColor(if (selected) color(config.fontSelected, R.color.font_c1) else color(config.fontUnselected, R.color.font_c2))
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) config.fontSizeSelected else config.fontSizeUnselected)
        // Through CT4TextView.setBold this also rebuilds the typeface in bold or normal weight.
        view.isBold = selected
        val background = if (selected) config.backgroundSelected else config.backgroundUnselected
        // A background id of 0 removes the old background rather than keeping it.
        if (background != 0) view.setBackgroundResource(background) else view.background = null
    }

    /**
     * Example: res 0 with default font_c1 resolves font_c1, and any nonzero res is used as given.
     */
    private fun color(res: Int, default: Int): Int = ContextCompat.getColor(context, if (res != 0) res else default)

    companion object {
        // Static form for Java callers; it always uses the default TabConfig and smooth scrolling.
        @JvmStatic
        fun bindViewPager(tabLayout: CT4TabLayout, titles: Array<String>, viewPager: ViewPager2) =
            tabLayout.bindViewPager(titles, viewPager)
    }
}
