package ct4.module.news.util

import env.EnvHolder

/**
 * Pictures attached to shared news links.
 */
object ShareImages {
    /** The app's share card picture, served by the current environment's site. */
    @JvmStatic
    val shareImageUrl: String
        get() = "${EnvHolder.currentEnvData.url}/static/share_logo.png"
}
