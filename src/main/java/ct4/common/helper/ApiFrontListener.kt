package ct4.common.helper

import com.galvenia.common.frontservice.FrontServiceBean

/**
 * Receives the hosts found by the front-service lookup.
 */
interface ApiFrontListener {

    fun onHostSuccess(frontServiceBean: FrontServiceBean)

    fun onVersionUnchanged()
}
