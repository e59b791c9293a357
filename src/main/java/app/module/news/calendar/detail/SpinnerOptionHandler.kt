package app.module.news.calendar.detail

/**
 * 频率选择回调处理器
 * 当用户选择不同的时间频率时，更新选中项并重新加载数据
 */
class SpinnerOptionHandler(private val activity: CalendarDetailActivity) : (Array<out Any?>) -> Unit {
    override fun invoke(datas: Array<out Any?>) {
        // The popup passes the picked item's id, or its name when it has none; items without an
        // id throw here, because both the selection and the reload use this id.
        val optionId = datas[0] as Long
        activity.selectOption(optionId)
        activity.presenter.refreshKline(optionId)
    }
}
