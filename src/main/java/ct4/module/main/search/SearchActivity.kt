/*
 * Runs a search screen with a text field, a history list, a row of hot keyword chips and a tab
 * pager of five result pages. Typing and submitting, tapping a history entry or tapping a chip all
 * go through searchKeyword. That method hides history and chips, shows the result pager, posts the
 * keyword on the event bus and saves the history as JSON in preferences. The presenter supplies
 * the preference key and returns hot keywords through showHotKeys. Clearing the field brings
 * history and chips back when they have content.
 */
package ct4.module.main.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.jeremyliao.liveeventbus.LiveEventBus
import json.JsonHelper
import ct4.base.mvp.PresenterLazy
import ct4.common.simpleRouter.Route
import ct4.common.simpleRouter.SimpleRouter
import ct4.lib.ui.dialog.CT4AlertDialog
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.lib.ui.widget.CT4TabLayout
import ct4.lib.ui.widget.RecentSearchView
import ct4.lib.ui.widget.ViewPager2Adapter
import ct4.module.main.R
import ct4.module.main.databinding.MainActivitySearchBinding
import ct4.module.main.search.bean.SearchHotKeyBean
import ct4.module.market.R as MarketR
import env.EnvHolder
import keyboard.KeyboardUtils
import network.ServiceManager
import prefs.PreferenceStore
@Route(
    key = "MARKET_SEARCH_ACTIVITY",
    type = 0,
)
class SearchActivity : CT4BaseMVPActivity<MainActivitySearchBinding>(),
    SearchView {
    /**
     * Created on first use and handed this activity's ViewModel store and default factory;
     * initViews, initData, searchKeyword and ClearHistoryAction all read historyKey or calls from
     * this same instance.
     */
    private val presenterLazy: PresenterLazy<SearchView, SearchPresenter> = PresenterLazy(
        SearchPresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory },
    )

    /**
     * Built once, on first access, without locking; initViews is where it is read.
     */
    private val fragmentsLazy: Lazy<List<Fragment>> =
        lazy(LazyThreadSafetyMode.NONE, TabFragmentsFactory.instance)

    /**
     * Resolves the result pages through the router in tab order; requireNoNulls throws if any
     * route key yields no fragment, so each key here must be registered.
     */
    private class TabFragmentsFactory : () -> List<Fragment> {
        override fun invoke(): List<Fragment> = arrayListOf<Fragment?>(
            SimpleRouter.Holder.INSTANCE.getFragment(null, "SEARCH_COMPREHENSIVE_FRAGMENT"),
            SimpleRouter.Holder.INSTANCE.getFragment(null, "SEARCH_QUOTES_FRAGMENT"),
            SimpleRouter.Holder.INSTANCE.getFragment(Bundle().apply {
                // Only the flash page gets an argument, a flag that it runs in search mode.
                putBoolean("SEARCH_MODE", true)
            }, "SEARCH_FLASH_FRAGMENT"),
            SimpleRouter.Holder.INSTANCE.getFragment(null, "SEARCH_NEWS_FRAGMENT"),
            SimpleRouter.Holder.INSTANCE.getFragment(null, "SEARCH_CALENDAR_FRAGMENT"),
        ).requireNoNulls()

        companion object {
            val instance = TabFragmentsFactory()
        }
    }

    companion object {
        const val defaultIndex: Int = 0

        /** The route keys of the result pages, in the order of the tabs. */
        val PAGE_KEYS = listOf(
            "SEARCH_COMPREHENSIVE_FRAGMENT", "SEARCH_QUOTES_FRAGMENT", "SEARCH_FLASH_FRAGMENT",
            "SEARCH_NEWS_FRAGMENT", "SEARCH_CALENDAR_FRAGMENT",
        )
        /**
         * Non-null access to the base class's _binding, which throws while it is null; being an
         * extension, it lets helper classes such as the editor listener and ClearHistoryAction
         * reach the views.
         */
        val SearchActivity.binding: MainActivitySearchBinding
            get() = _binding!!
    }

    override fun createBinding(): MainActivitySearchBinding = MainActivitySearchBinding.inflate(layoutInflater)

    override fun initViews() {
        val fragments: List<Fragment> = fragmentsLazy.value
        // A limit equal to the page count keeps every created page alive, so switching tabs does
        // not rebuild them.
        binding.vpContent.offscreenPageLimit = fragments.size
        binding.vpContent.adapter = ViewPager2Adapter(this, fragments)
        // The five titles must stay in the same order as the fragments and PAGE_KEYS, or tabs and
        // pages mismatch.
        binding.indTab.init(
            tabs = arrayListOf(
                getString(R.string.main_search_tab_comprehensive),
                getString(R.string.main_search_tab_market),
                getString(R.string.main_search_tab_flash),
                getString(R.string.main_search_tab_news),
                getString(R.string.main_search_tab_calendar),
            ),
            viewPager2 = binding.vpContent,
            config = CT4TabLayout.TabConfig(
                fontUnselected = MarketR.color.font_c2,
                fontSizeUnselected = 16F,
                fontSizeSelected = 16F,
            ),
            customTabLayout = false,
        )
        // Restore the saved search history (stored as a JSON list)
        val presenter = presenterLazy.value
        val spUtils = PreferenceStore.Holder.INSTANCE
        val historyJson = spUtils.getString(spUtils.name, presenter.historyKey)
        // An empty stored string means no history yet, and a null parse result also falls back to
        // an empty list.
        val historyList: List<String> = if (historyJson.isEmpty()) {
            ArrayList()
        } else {
            JsonHelper.fromJsonToList(
                spUtils.getString(spUtils.name, presenter.historyKey),
                String::class.java
            ) ?: ArrayList()
        }
        binding.history.updateHistory(historyList)
        // The history panel shows only when there is at least one saved entry.
        binding.history.isVisible = historyList.isNotEmpty()
        binding.etSearch.requestFocus()
    }

    /**
     * An unknown key makes indexOf return -1, which coerceAtLeast turns into 0, the comprehensive
     * tab; for example, SEARCH_NEWS_FRAGMENT selects index 3.
     */
    override fun initData() {
        // The index picks a page by its position in the fragments list.
        // The comprehensive page names the full result page by its route key.
        LiveEventBus.get("SEARCH_SEE_MORE", String::class.java).observe(this) { key ->
            binding.vpContent.currentItem = PAGE_KEYS.indexOf(key).coerceAtLeast(0)
        }
        // The presenter answers asynchronously through showHotKeys.
        presenterLazy.value.getHeatList()
    }

    override fun initListeners() {
        binding.tvCancel.setOnClickListener { finish() }
        binding.history.setOnClickListener(object : RecentSearchView.OnHistoryClickListener {

            // Clearing needs confirmation; ClearHistoryAction runs only on the positive button.
            override fun onClearClick() {
                CT4AlertDialog(CT4AlertDialog.Builder(this@SearchActivity).apply {
                    message = this@SearchActivity.getString(R.string.main_search_history_clear_confirm)
                    setPositiveButton(null, ClearHistoryAction(this@SearchActivity))
                }).showDialog()
            }

            // Fills the field with the cursor at the end, searches, then hides the keyboard, the
            // same steps a hot chip uses.
            override fun onItemClick(str: String) {
                binding.etSearch.setText(str)
                binding.etSearch.setSelection(str.length)
                searchKeyword(str)
                KeyboardUtils.hideSoftInput(binding.etSearch)
            }
        })
        binding.etSearch.setOnEditorActionListener(SearchEditorActionListener(this))
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Only an emptied field changes the layout: results hide, and history and chips
                // return if they hold anything; typing text does not search by itself.
                if (s.isNullOrEmpty()) {
                    binding.history.isVisible = binding.history.getHistory().isNotEmpty()
                    binding.llHot.isVisible = binding.flHot.childCount > 0
                    binding.grResult.isVisible = false
                }
            }
        })
    }

    /**
     * Callers fill the field themselves; this only switches panels, broadcasts the keyword and
     * persists history.
     */
    fun searchKeyword(keyword: String) {

        binding.history.isVisible = false
        binding.llHot.isVisible = false
        binding.grResult.isVisible = true
        // The keyword goes out on the SEARCH_KEYWORD channel 100 ms after the result pager is made
        // visible.
        LiveEventBus.get("SEARCH_KEYWORD", String::class.java).postDelay(keyword, 100)
        // History is saved after addHistory, so the stored JSON matches the view's list under the
        // key that initViews restores from.
        binding.history.addHistory(keyword)
        val presenter = presenterLazy.value
        val historyList = binding.history.getHistory()
        PreferenceStore.Holder.INSTANCE.putString(presenter.historyKey, JsonHelper.toJson(historyList))
    }

    /** One chip per hot keyword, in the server's order; a tap searches it like a history entry. */
    override fun showHotKeys(hotKeys: List<SearchHotKeyBean>) {
        // Clearing first stops a repeated call from stacking duplicate chips.
        binding.flHot.removeAllViews()
        // Null sort values go last and null or blank keywords are dropped; sorts 2, null, 1 come
        // out as 1, 2, null.
        hotKeys.sortedBy { it.sort ?: Int.MAX_VALUE }.mapNotNull { it.keyword?.takeIf(String::isNotBlank) }.forEach { keyword ->
            val chip = android.widget.TextView(this).apply {
                text = keyword
                // Eight dp sideways and half that vertically; at density 3.0, pad is 24 px and the
                // vertical pad 12 px.
                val pad = (8 * resources.displayMetrics.density).toInt()
                setPadding(pad, pad / 2, pad, pad / 2)
                setOnClickListener {
                    binding.etSearch.setText(keyword)
                    binding.etSearch.setSelection(keyword.length)
                    searchKeyword(keyword)
                    KeyboardUtils.hideSoftInput(binding.etSearch)
                }
            }
            binding.flHot.addView(chip)
        }
        // Chips stay hidden while results show, so a late response does not cover the result
        // pager.
        binding.llHot.isVisible = binding.flHot.childCount > 0 && !binding.grResult.isVisible
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drop the cached SearchApi service of the current environment
        val envData = EnvHolder.currentEnvData
        // The cache key is the environment name, an underscore and SearchApi's full class name.
        ServiceManager.serviceCache.remove(envData.envName + "_" + SearchApi::class.java.name)
    }

    override fun onStop() {
        super.onStop()
        // Posted to the root view, so the keyboard is hidden on a later pass of the message loop
        // rather than inside onStop.
        binding.root.post { KeyboardUtils.hideSoftInput(binding.etSearch) }
    }

    /**
     * Writes an empty JSON list under the presenter's history key, then empties and hides the
     * history view.
     */
    class ClearHistoryAction(private val activity: SearchActivity) : () -> Unit {
        override fun invoke() {
            val presenter = activity.presenterLazy.value
            PreferenceStore.Holder.INSTANCE.putString(presenter.historyKey, JsonHelper.toJson(arrayListOf<String>()))
            activity.binding.history.updateHistory(arrayListOf())
            activity.binding.history.isVisible = false
        }
    }
}
