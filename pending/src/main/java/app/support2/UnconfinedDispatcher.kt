/*
 * Dispatcher subclass whose isDispatchNeeded is fixed at false, and subclasses cannot override it.
 */
package app.support2

open class UnconfinedDispatcher : BaseDispatcher() {

  final override val isDispatchNeeded: Boolean
    get() = false
}
