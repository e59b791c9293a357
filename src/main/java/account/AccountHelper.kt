package account

import env.EnvHolder

/**
 * The key of the signed-in account's stored data.
 */
object AccountHelper {

    /** The suffix of the per-account storage keys (for example "key_user_info_" + it). */
    @JvmStatic
    fun currentAccount(): String = EnvHolder.keySuffix()
}
