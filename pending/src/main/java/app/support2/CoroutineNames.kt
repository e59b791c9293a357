/*
 * Runs a one-time setup the first time the object is used: it passes a fresh exception and the
 * simple name of FrameMarker to ShareBundleHelper, then resolves two class names into locals.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.support2

import aop.model.FrameMarker
import aop.model.ShareBundleHelper
import kotlin.coroutines.jvm.internal.BaseContinuationImpl

object CoroutineNames {
    /**
     * Reading this constant field from Java initializes the object, which runs the init block
     * once.
     */
    @JvmField
    val coroutine: Int = 0

    init {
        ShareBundleHelper.coroutineStackFrame(Exception(), FrameMarker::class.java.simpleName)

        // fall back to the fixed class names when they cannot be read
        val baseContinuationName = try {
            BaseContinuationImpl::class.java.canonicalName
        } catch (t: Throwable) {
            "kotlin.coroutines.jvm.internal.BaseContinuationImpl"
        }

        val recoveryKtName = try {
            this::class.java.canonicalName
        } catch (t: Throwable) {
            "kotlinx.coroutines.internal.StackTraceRecoveryKt"
        }
    }
}
