/*
 * Dispatcher subclass that only stores the parallelism level it is given.
 */
package app.support2

class LimitedDispatcher(@JvmField val parallelism: Int) : BaseDispatcher() {

}
