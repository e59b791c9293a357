/*
 * When the app language changes and no user is in session even after trying to restore one from
 * preferences, this sets the push language and enqueues its tag for upload; with a user present
 * nothing happens here.
 */
package ct4.common.push

import com.galvenia.spush.core.woker.TagsWorker
import ct4.common.entity.UserBean
import ct4.common.language.Language
import ct4.common.language.LanguageHelper
import ct4.common.language.PushLanguageManager
import ct4.common.user.UserSession
import env.EnvHolder
import json.JsonHelper
import prefs.PreferenceStore

class PushLanguageChangeListener : LanguageHelper.LanguageChangeListener {
    override fun onLanguageChanged(oldLanguage: Language?, newLanguage: Language?) {
        if (UserSession.currentUser == null) {
            val key = "key_user_info_" + EnvHolder.getEnvTag()
            val store = PreferenceStore.Holder.INSTANCE
            val string = store.getString(store.prefs, key)
            UserSession.currentUser = JsonHelper.fromJson(string, UserBean::class.java)
        }
        if (UserSession.currentUser == null) {
            PushLanguageManager.currentLanguage = newLanguage
            PushLanguageManager.buildLanguageTag()?.let {
                // The request gets the current sequence value, and the post-increment leaves a new
                // one for the next request.
                TagsWorker.enqueue(PushHelper.requestSeq++, 1, setOf(it))
            }
        }
    }
}
