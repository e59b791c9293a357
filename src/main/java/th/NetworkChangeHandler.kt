package th

/** Publishes a change of the default network's availability as NetworkMonitor.networkState. */
class NetworkChangeHandler : (Boolean) -> Unit {
    override fun invoke(available: Boolean) {
        NetworkMonitor.networkState.postValue(available)
    }
}
