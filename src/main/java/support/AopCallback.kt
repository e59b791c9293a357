package support

import aop.AopInterceptor
import com.evretra.bls.uilib.utils.ZmqHelper

/**
 * Calls the original body of a method woven by AndroidAOP, chosen by [kind]:
 * 3 is ZmqHelper.startPendAndPosition(pairId).
 */
class AopCallback(val kind: Int) : AopInterceptor {
    override fun invoke(target: Any?, args: Array<Any?>) {
        when (kind) {
            3 -> (target as ZmqHelper).`startPendAndPosition$$65204d4e59749d6aee6766381a8dcbe0$$AndroidAOP`(args[0] as Int)
        }
    }
}
