/*
 * Turns the form's non-blank condition rows into one EarlyWarningParam each and saves them all in
 * one request through the model. Each param shares the alert's symbol, notify flags, remark and
 * contact details. Separately, it fetches one snapshot so the view can show the symbol's quote.
 * The view hears of success through onCreateWarningSuccess, and of a failed save through a toast;
 * getSymbolData passes no error handler.
 */
package app.module.mine.earlywarning.create

import ct4.common.model.SnapshotModelImpl
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.mine.earlywarning.bean.EarlyWarningBean
import ct4.module.mine.earlywarning.bean.EarlyWarningCondition
import ct4.module.mine.earlywarning.bean.EarlyWarningParam
import ct4.module.mine.earlywarning.create.Contract

/**
 * Loads the quote of the alert's symbol and saves the alert: one alert for each condition row.
 */
class CreateEarlyWaringPresenter : CT4BasePresenter<AuthenticationOpenView>() {

    private val model: Contract.IModel = CreateEarlyWaringModel()
    private val snapshotModel = SnapshotModelImpl()

    /** The name the symbol picker's result uses. */
    fun loadSymbol(symbolId: String) = getSymbolData(symbolId)

    fun getSymbolData(symbolId: String) {
        if (symbolId.isBlank()) return
        launchDef({
            val result = snapshotModel.getSnapshot(listOf(symbolId))
            val data = result.data?.firstOrNull()
            if (result.completeSuccess && data != null) view?.showSymbolData(data)
        }, null)
    }

    fun submit(warning: EarlyWarningBean, conditions: List<EarlyWarningCondition>) {
        // Rows with a blank value are skipped, not rejected; the form fails only when no row is
        // left or the alert has no symbol.
        val rows = conditions.filter { it.value.isNotBlank() }
        if (warning.symbolId.isBlank() || rows.isEmpty()) {
            view?.showToast(app.module.mine.R.string.mine_warning_value_empty)
            return
        }
        val params = rows.mapNotNull { condition ->
            val value = condition.value.toDoubleOrNull() ?: return@mapNotNull null
            // A blank alarmId becomes null. Email is sent only when bit 2 of notify is set, and
            // phone and country code only with bit 8: notify 10 sends all three, notify 2 only the
            // email.
            EarlyWarningParam(
                id = condition.alarmId?.takeIf { it.isNotBlank() },
                symbolId = warning.symbolId,
                notify = warning.notify,
                valueType = condition.valueType,
                triggerType = condition.triggerType,
                value = value,
                remark = warning.remark,
                email = warning.email.takeIf { warning.notify and 2 == 2 },
                countryCode = warning.countryCode.takeIf { warning.notify and 8 == 8 },
                phone = warning.phone.takeIf { warning.notify and 8 == 8 }
            )
        }
        // A row whose value is not a number (e.g. "1.2.3") was dropped above, so with three rows
        // and one bad value there are 2 params against 3 rows and the whole save is refused.
        if (params.size != rows.size) {
            view?.showToast(app.module.mine.R.string.mine_warning_value_empty)
            return
        }
        // This call before the request is matched by onAttach in both the success path and the
        // error path, so each outcome calls onAttach once.
        view?.onPause2()
        launchDef({
            val result = model.createEarlyWarning(params)
            view?.onAttach()
            if (result.completeSuccess) view?.onCreateWarningSuccess() else view?.showToast(result.message)
        }, { e ->
            view?.onAttach()
            view?.showToast(e.message)
        })
    }
}
