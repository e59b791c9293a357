package com.galvenia.common.frontservice

/**
 * The answer of the front service: the host of each service, by service id, under a version
 * number that changes whenever a host does.
 */
data class FrontServiceBean(
    val versionNo: Int = 0,
    val serviceInfos: List<ServiceInfo>? = null
) {
    data class ServiceInfo(
        val serviceId: Int = 0,
        val host: String = ""
    )
}
