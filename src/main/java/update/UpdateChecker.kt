package update

import okhttp3.Request

/**
 * The app update check: config holds the request that asks the update server for the latest
 * version (sent by EventRelay's subscribe, which emits the answer's text).
 */
class UpdateChecker(val config: Config) {

    class Config(val httpRequest: UpdateRequest)

    /** The update server's request. */
    class UpdateRequest(val request: Request)
}
