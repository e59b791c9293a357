/*
 * Lets one target object serve as a K-line time-range listener, a biometric result listener, a
 * paging list listener and a Retrofit CallAdapter. Each method casts target to the type it needs:
 * QuotationFragment, AutoLoginActivity, MineCommentActivity, or a reflect Type for the adapter.
 * The three paging methods share the presenter's pageIndex and comments, and every request uses a
 * page size of 20.
 */
package app.callback

import androidx.viewbinding.ViewBinding
import com.evretra.bls.uilib.widget.listdataview.ListDataListener
import com.evretra.bls.video.minecomment.view.MineCommentActivity
import com.galvenia.spush.core.bean.ReturnModel
import com.galvenia.spush.core.utils.http.AdaptLiveData
import com.google.gson.reflect.TypeToken
import ct4.lib.ui.manager.biometric.BiometricResultListener
import app.module.market.quotationdetail.quotation.QuotationFragment
import ct4.module.mine.databinding.MineActivityAutoLoginBinding
import ct4.module.mine.setting.autoLogin.AutoLoginActivity
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import chart.kline.TimeRangeListener

class PageCallbacks(
    val target: Any
) : CallAdapter<Any, Any>,
    TimeRangeListener,
    BiometricResultListener,
    ListDataListener {

    override fun onStartTime(startTime: Long) {
        val quotationPresenter = (target as QuotationFragment).quotationPresenter
        quotationPresenter.loadKline(quotationPresenter.period, startTime)
    }

    override fun onSuccess() {
        val activity = target as AutoLoginActivity
        activity.presenter.insertSetting(0)
        // When loginSetting is null, only the setting insert takes place.
        val biometricHelper = activity.loginSetting ?: return
        biometricHelper.type = 0
    }

    override fun onFailure() {
        val binding: ViewBinding? = (target as AutoLoginActivity).binding
        (binding!! as MineActivityAutoLoginBinding).systemRadio1.performClick()
    }

    override fun responseType(): Type {
        // Wraps the target type in ReturnModel, so a target of String yields ReturnModel<String>
        // and the converter parses the envelope.
        return TypeToken.getParameterized(
            ReturnModel::class.java,
            target as Type
        ).type
    }

    override fun adapt(call: Call<Any>): Any {
        // Wraps the call in AdaptLiveData with the inner type.
        return AdaptLiveData(call, target as Type)
    }

    override fun reloadFirstPage() {
        val presenter = (target as MineCommentActivity).presenter
        // Resets to page 1 and clears the loaded comments before requesting the first page again;
        // onRefresh below does the same.
        presenter.pageIndex = 1
        presenter.comments = null
        presenter.model.p2mGetDetailList(1, 20)
    }

    override fun loadNextPage() {
        val presenter = (target as MineCommentActivity).presenter
        // Increments before the request, so page 1 asks for page 2.
        presenter.pageIndex++
        presenter.model.p2mGetDetailList(presenter.pageIndex, 20)
    }

    override fun onRefresh() {
        val presenter = (target as MineCommentActivity).presenter
        presenter.pageIndex = 1
        presenter.comments = null
        presenter.model.p2mGetDetailList(1, 20)
    }

    override fun onEndTime(endTime: Long) {}

    override fun onFinished() {}
}
