/*
 * Fetches the supported area by IP through the presenter's model and shows it on an attached view
 * only when the data is non-null.
 */
package ct4.module.login.thirdbind

class SupportAreaByIpCall(private val presenter: ThirdBindPresenter) {
    suspend operator fun invoke() {
        val modelData = presenter.model.p2mGetSupportAreaByIp()
        if (modelData.data != null) {
            presenter.view?.showSupportArea(modelData.data!!)
        }
    }
}
