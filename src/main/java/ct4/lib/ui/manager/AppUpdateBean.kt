package ct4.lib.ui.manager

/** The newest app version the update check returns: its number, notes, download URL and whether it is forced. */
data class AppUpdateBean(
    var appVersion: String? = null,
    var appDescription: String? = null,
    var appUrl: String? = null,
    var isAppForced: Boolean = false,
)
