/*
 * Singleton object extending u, constructed with the argument 2.
 */
package app.dispatch

import com.facebook.share.internal.u

object DefaultPool : u(2)
