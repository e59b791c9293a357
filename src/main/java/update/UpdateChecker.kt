package update

import okhttp3.Request

/**
 * The app update check: config holds the request that asks the update server for the latest
 * version (sent by EventRelay's subscribe, which emits the answer's text) and the dialog that
 * offers what it finds.
 */
class UpdateChecker(val config: Config) {

    class Config(val httpRequest: UpdateRequest, val dialogHolder: DialogHolder? = null)

    /** The dialog of the check; its controller shows the update found. */
    class DialogHolder(val controller: Any)

    /** The update server's request. */
    class UpdateRequest(val request: Request)
}
