/*
 * Declares the calls a dividend calendar screen accepts, on top of Presenter. A caller pushes
 * history, bonus, chart, detail and title data, checked-item state and messages into the view
 * through them.
 */
package dividend.view

import app.mvp.Presenter
import com.evretra.bls.news.calendardividend.model.DividendChartBean
import com.evretra.bls.news.calendardividend.model.DividendDetailBean
import com.evretra.bls.news.calendardividend.model.DividendDetailViBean
import com.evretra.bls.news.calendardividend.model.DividendHistoryBean
import com.evretra.bls.news.calendardividend.model.FinancialShareBonusBean

interface DividendCalendarView : Presenter {

    fun  showHistory(history:List<DividendHistoryBean>)

    /**
     * Nullable here and in showChart and showDetailVi; showDetail requires a non-null bean.
     */
    fun showShareBonus(bean: FinancialShareBonusBean?)



    fun showChart(bean: DividendChartBean?)

    fun showDetailVi(bean:DividendDetailViBean?)

    fun setItemChecked(key:String,flag:Boolean)

    fun showDetail(bean: DividendDetailBean)

    fun showTitle(title:String)

    fun showMessage(msg:String)

}
