/*
 * Reloads the given CommonH5Activity through its refresh().
 */
package app.lib.ui.web

class RefreshLambda(private val activity: CommonH5Activity) : () -> Unit {

    override fun invoke() {
        activity.refresh()
    }
}
