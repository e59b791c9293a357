/*
 * A function object whose invoke does nothing; the activity calls it from systemRadio1's click
 * listener.
 */
package ct4.module.mine.setting.autoLogin

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
