/*
 * Fetches one notice's detail through a lazily built MsgDetailModel and reports to the view,
 * skipping it when none is attached. Data is shown only when the result fully succeeds and carries
 * non-null data; otherwise the result message, or a thrown exception's message, is toasted.
 */
package ct4.module.mine.messageCenter.detail

class MsgDetailPresenter : Contract.IPresenter() {

    private val model by lazy(LazyThreadSafetyMode.NONE) { MsgDetailModel() }

    override fun v2pGetNoticeDetail(id: Long, serviceType: Int, languageType: Int) {
        launchWithCatch({
            val result = model.p2mGetNoticeDetail(id, serviceType, languageType)
            // onAttach is called on both the success and failure paths before anything is shown.
            view?.onAttach()
            val data = result.data
            if (result.completeSuccess && data != null) {
                view?.showNoticeDetail(data)
            } else {
                view?.showToast(result.message)
            }
        }, { e ->
            view?.onAttach()
            view?.showToast(e.message)
        })
    }
}
