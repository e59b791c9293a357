package network

import api.ServiceCreator

/** The shared maker of the download services. */
class ApiManager private constructor() {
    @JvmField
    val serviceCreator = ServiceCreator()

    companion object {
        @JvmField
        val instance = ApiManager()
    }
}
