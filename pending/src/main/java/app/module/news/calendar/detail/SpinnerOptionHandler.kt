package app.module.news.calendar.detail

import ct4.lib.ui.dialog.CommonSpinnerPopup

/**
 * 频率选择回调处理器
 * 当用户选择不同的时间频率时，更新选中项并重新加载数据
 */
class SpinnerOptionHandler(private val activity: CalendarDetailActivity) : (CommonSpinnerPopup.SpinnerItem) -> Unit {
    override fun invoke(item: CommonSpinnerPopup.SpinnerItem) {
        // Items without an id throw here, because both the selection and the reload use this id.
        val optionId = item.id!!
        activity.selectOption(optionId)
        activity.presenter.refreshKline(optionId)
    }
}
