/*
 * initData shows the loading state and asks the presenter for the list; the presenter answers with
 * showCountryList or showLoadError, and the state layout's retry asks again. showCountryList puts
 * the sorted rows into the adapter and hands the matching sections to the decoration. Tapping a
 * row posts the pick and closes.
 */
package ct4.module.login.selector

import android.util.SparseArray
import androidx.recyclerview.widget.LinearLayoutManager
import area.AreaSelection
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.PresenterLazy
import ct4.common.entity.CountryBean
import ct4.common.entity.IpSupportBean
import ct4.common.simpleRouter.Route
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.login.databinding.LoginActivitySelectorCountryCodeBinding

/**
 * Area-code picker. The chosen area goes out on LOGIN_AREA_CODE, with the whole list, and the
 * picker closes.
 */
@Route(key = "SELECTOR_LIST_ACTIVITY", type = 0)
class SelectorCountryCodeActivity : CT4BaseMVPActivity<LoginActivitySelectorCountryCodeBinding>(), SelectorView {

    private val presenterLazy = PresenterLazy(
        SelectorPresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    /**
     * Kept as received from the presenter, while the adapter holds the sorted copy.
     */
    var countryList: List<CountryBean> = emptyList()
    var sections = SparseArray<String>()
    var stateLayout: StateLayout? = null

    val adapter = CountryCodeAdapter { pick(it) }
    /**
     * lazy because resources can be read only once the activity has its context; 28 dp at density
     * 3 is 84 px.
     */
    private val sectionDecoration by lazy {
        SectionDecoration((28 * resources.displayMetrics.density).toInt())
    }

    @JvmName("sectionDecorationOf")
    fun getSectionDecoration() = sectionDecoration

    override fun createBinding() = LoginActivitySelectorCountryCodeBinding.inflate(layoutInflater)

    override fun initViews() {
        val layoutManager = LinearLayoutManager(this)
        binding.rvContent.layoutManager = layoutManager
        binding.rvContent.adapter = adapter
        binding.rvContent.addItemDecoration(sectionDecoration)
        stateLayout = StateLayout.wrap(binding.rvContent) { presenterLazy.value.v2pGetList() }
        binding.indexBar.onIndexSelectedListener = IndexScrollListener(this, layoutManager)
        binding.indexBar.onLetterTouched = IndexLetterDrawer(this)
        binding.etSearch.addTextChangedListener(SearchTextWatcher(this))
        binding.ivClose.setOnClickListener { finish() }
    }

    override fun initData() {
        stateLayout?.setState(StateLayout.LOADING)
        presenterLazy.value.v2pGetList()
    }

    override fun showCountryList(list: List<CountryBean>) {
        countryList = list
        sections = adapter.buildSections(list)
        sectionDecoration.setSections(sections)
        // Needed because setSections does not redraw; without it rows keep their old header gaps.
        binding.rvContent.invalidateItemDecorations()
        stateLayout?.setState(StateLayout.CONTENT)
    }

    override fun showLoadError() {
        stateLayout?.setState(StateLayout.NETWORK_ERROR)
    }

    private fun pick(bean: CountryBean) {
        LiveEventBus.get<AreaSelection>("LOGIN_AREA_CODE").post(
            AreaSelection(IpSupportBean(bean.code, bean.areaCode), ArrayList(countryList))
        )
        finish()
    }
}
