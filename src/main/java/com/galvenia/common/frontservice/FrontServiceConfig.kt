package com.galvenia.common.frontservice

import java.util.Locale

/**
 * What the front-service lookup sends: the project URL that lists this app's service hosts and
 * the query and headers that go with it.
 */
class FrontServiceConfig {

    /** The project's own front-service URL; [projectUrl] is the same. */
    var requestUrl: String? = null

    var projectUrl: String?
        get() = requestUrl
        set(value) {
            requestUrl = value
        }

    val params = Params()

    fun getEnvId(): Int = params.envId

    class Params {
        /** The version of the hosts last received; 0 asks for all of them. */
        var versionNo: Int = 0
        var envId: Int = 0
        var productId: Int = 0
        var acceptLanguage: String = Locale.getDefault().toLanguageTag()
        /** 2 for an Android device. */
        var equipment: Int = 2
        var apiVersion: String = "1.0"
        var ctAppEnvironment: Int = 0
        var headers: HashMap<String, String>? = null
    }

    class Builder {
        val config = FrontServiceConfig()

        fun setEnvId(envId: Int): Builder {
            config.params.envId = envId
            return this
        }

        fun setCtAppEnvironment(environment: Int): Builder {
            config.params.ctAppEnvironment = environment
            return this
        }

        /**
         * Finishes the config: the project URL request carries the environment as headers.
         */
        fun create(): FrontServiceConfig {
            val headers = HashMap<String, String>()
            headers["envId"] = config.params.envId.toString()
            headers["ctAppEnvironment"] = config.params.ctAppEnvironment.toString()
            headers["Accept-Language"] = config.params.acceptLanguage
            config.params.headers = headers
            return config
        }
    }
}
