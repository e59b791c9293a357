/*
 * Routes an intercepted call, chosen by a fixed integer kind, to one method on a receiver cast to
 * the type that kind expects. The companion holds helpers that stand alone. One looks up a
 * declared method, walking up the superclass chain, and another uses that lookup to call a
 * no-argument getProvider reflectively. One resumes a coroutine continuation, optionally inside
 * its thread-context elements. The rest do integer progression alignment and range-clamped
 * rounding. The instance keeps only kind, so one object always dispatches to the same target.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.evretra.bls.news.flashlist.view

import android.util.Log
import aop.AopInterceptor
import aop.args.AopArgs
import com.evretra.bls.news.calendarlist.presenter.ImpCalendarListPresenter
import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.news.homenewslist.view.MainNewsListFragment
import com.evretra.bls.news.utils.WhetherShowLinkHelper
import com.evretra.bls.uilib.entity.FlashBean
import com.evretra.bls.uilib.utils.ZmqHelper
import com.evretra.bls.video.videodetail.videoreplay.presenter.ImpVideoReplayPresenter
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.UndispatchedCoroutine
import kotlinx.coroutines.internal.DispatchedContinuation
import threadcontext.ThreadContextUtils
import java.lang.reflect.Method
import java.util.Arrays
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * The receiver and args given to invoke must have the types the branch for kind casts to, or the
 * call fails with ClassCastException before reaching the target.
 */
class AopCallDispatcher(val kind: Int) : AopInterceptor {

    override fun invoke(receiver: Any?, args: Array<Any?>) {
        // Kinds 0, 1, 2, 4 and 8 have their own branches. Any other kind calls the static helper
        // and ignores both receiver and args.
        when (kind) {
            0 -> (receiver as FlashContentHolder).toFlashShareActivity(
                (args[0] as FlashBean)
            )
            4 -> (receiver as ImpVideoReplayPresenter).v2pClickClose()
            1 -> (receiver as MainNewsListFragment).clickSearch()
            // Kind 2 needs at least three args, and each one is passed through AopArgs.unbox
            // before the call.
            2 -> (receiver as ZmqHelper).`startReport$$80341598e9bfc3526d44d81f46a43e05$$AndroidAOP`(
                AopArgs.unbox(args[0]),
                AopArgs.unbox(args[1]),
                AopArgs.unbox(args[2]),
            )
            8 -> (receiver as ImpCalendarListPresenter).v2pOnClickRemind(
                (args[0] as CalendarDataBean)
            )
            else -> WhetherShowLinkHelper.`toVipPrivilegesDetail$$684906cf3f33511132b67c7fd4662358$$AndroidAOP`()
        }
    }

    companion object {
        /**
         * Tries getDeclaredMethod on cls, which also finds non-public methods, then repeats on
         * each superclass after NoSuchMethodException. It returns null once superclass is null, so
         * it returns null past Object. Interfaces are not searched. For example, a method declared
         * only on the parent fails on cls and is found on the second call.
         */
        @JvmStatic
        fun findMethod(cls: Class<*>, name: String, parameterTypes: Array<Class<*>>): Method? {
            return try {
                cls.getDeclaredMethod(name, *parameterTypes)
            } catch (e: NoSuchMethodException) {
                val superclass = cls.superclass ?: return null
                findMethod(superclass, name, parameterTypes)
            }
        }


        /**
         * Returns the last value reached when stepping from a toward b by step, so the result is
         * congruent to a modulo the absolute step and never passes b. With a=0, b=10, step=3, the
         * remainders are 0 and 1, giving offset 1 and a result of 9. With a=10, b=0, step=-3, the
         * result is 0+1=1, the last value of 10, 7, 4, 1.
         */
        @JvmStatic
        fun alignToStep(a: Int, b: Int, step: Int): Int {
            // A zero step would make every modulo below divide by zero, so it is rejected first
            // with its own message.
            if (step == 0) throw IllegalArgumentException("Step is zero.")
            if (step > 0) {
                if (a < b) {
                    val positiveStep = step
                    val bMod = b % positiveStep
                    // Kotlin's % keeps the sign of the dividend, so a negative remainder is
                    // shifted up. For example, -1 % 3 is -1, which becomes 2.
                    val bNorm = if (bMod < 0) bMod + positiveStep else bMod
                    val aMod = a % positiveStep
                    val aNorm = if (aMod < 0) aMod + positiveStep else aMod
                    val offset = (bNorm - aNorm) % positiveStep
                    val offsetNorm = if (offset < 0) offset + positiveStep else offset
                    // The result lies between a and b, so subtracting an offset smaller than the
                    // step cannot overflow.
                    return b - offsetNorm
                }
                // When a is not below b, the range holds at most one value and b is returned
                // unchanged.
                return b
            } else {
                if (a > b) {
                    val positiveStep = -step
                    val aMod = a % positiveStep
                    val aNorm = if (aMod < 0) aMod + positiveStep else aMod
                    val bMod = b % positiveStep
                    val bNorm = if (bMod < 0) bMod + positiveStep else bMod
                    val offset = (aNorm - bNorm) % positiveStep
                    val offsetNorm = if (offset < 0) offset + positiveStep else offset
                    return b + offsetNorm
                }
                // When a is not above b under a negative step, b is returned as is.
                return b
            }
        }


        /**
         * Looks up a no-argument getProvider on the class or its superclasses, makes it accessible
         * and invokes it with the Class object as receiver. Null comes back when no method exists,
         * when the method returns null, or when anything throws. A throw is logged as a warning
         * under the tag "Reflection" and never rethrown.
         */
        @JvmStatic
        fun invokeGetProvider(leaveDexClass: Class<*>): Any? {
            // The same empty array serves as the lookup signature and in the log text, where
            // Arrays.toString prints it as [].
            val emptyArray = emptyArray<Class<*>>()
            try {
                val method: Method? = findMethod(leaveDexClass, "getProvider", emptyArray)
                if (method != null) {
                    method.setAccessible(true)
                    return method.invoke(leaveDexClass)
                }
            } catch (th: Throwable) {
                Log.w("Reflection", "Invoke getProvider(" + Arrays.toString(emptyArray) + ") of " + leaveDexClass + " error", th)
            }
            return null
        }

        /**
         * Converts the state taken from cancellableContinuationImpl into a Result: a failure when
         * an exceptional result is present, otherwise a success with the value. That Result is
         * delivered to uCont. With useMode, uCont must be a DispatchedContinuation, and its inner
         * continuation is resumed with the thread-context elements of its context installed.
         * Without useMode, uCont is resumed directly.
         */
        @JvmStatic
        fun <T> resumeDispatched(
            cancellableContinuationImpl: CancellableContinuationImpl<T>,
            uCont: Continuation<T>,
            useMode: Boolean,
        ) {
            val payload = cancellableContinuationImpl.takeState()
            val exception = cancellableContinuationImpl.getExceptionalResult(payload)
            val matchResult: Result<T> = if (exception != null) Result.failure(exception) else Result.success(cancellableContinuationImpl.getSuccessfulResult(payload))
            var coroutineScope: UndispatchedCoroutine<*>? = null
            if (useMode) {
                val dispatchedContinuation = uCont as DispatchedContinuation<T>
                val continuation = dispatchedContinuation.continuation
                val countOrElement = dispatchedContinuation.countOrElement
                val context: CoroutineContext = continuation.context
                val updateThreadContext = ThreadContextUtils.updateThreadContext(context, countOrElement)
                // The NO_THREAD_ELEMENTS sentinel means nothing was installed, so no
                // UndispatchedCoroutine is looked up.
                if (updateThreadContext !== ThreadContextUtils.NO_THREAD_ELEMENTS) {
                    coroutineScope = threadcontext.UndispatchedCompletion.update(continuation, context, updateThreadContext)
                }
                try {
                    dispatchedContinuation.continuation.resumeWith(matchResult)
                } finally {
                    // The restore is in finally, so it also runs when resumeWith throws. It always
                    // runs without an UndispatchedCoroutine, and otherwise only when
                    // clearThreadContext returns true.
                    if (coroutineScope == null || coroutineScope.clearThreadContext()) {
                        ThreadContextUtils.restoreThreadContext(context, updateThreadContext)
                    }
                }
                return
            }
            uCont.resumeWith(matchResult)
        }

        /**
         * NaN is rejected, and values outside the Int range clamp to Int.MAX_VALUE or
         * Int.MIN_VALUE. Otherwise Math.round(Double) gives a Long that fits and is narrowed
         * exactly. For example, 2.5 gives 3, -2.5 gives -2, and 3.0e9 gives Int.MAX_VALUE.
         */
        @JvmStatic
        fun roundDoubleToInt(value: Double): Int {
            if (value.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
            return if (value > 2147483647.0) {
                Int.MAX_VALUE
            } else if (value < -2147483648.0) {
                Int.MIN_VALUE
            } else {
                Math.round(value).toInt()
            }
        }

        /**
         * Math.round(Float) already returns an Int and saturates at the Int bounds, so only NaN
         * needs a check here.
         */
        @JvmStatic
        fun roundFloatToInt(value: Float): Int {
            if (value.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
            return java.lang.Math.round(value)
        }
    }
}
