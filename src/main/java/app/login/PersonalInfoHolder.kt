package app.login

import prefs.PreferenceStore

/**
 * The signed-in user's mute state: 1 when the user may not comment. Kept in memory and in the
 * "SP_NAME_PERSON" file under "PERSONAL_SHUT", which seeds it at start.
 */
object PersonalInfoHolder {

    @JvmField
    var shutUp: Int = PreferenceStore.getInt(0, "SP_NAME_PERSON", "PERSONAL_SHUT")
}
