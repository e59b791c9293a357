package com.evretra.bls.uilib.widget.share

import android.content.Context
import aop.MethodInvoker
import app.util2.AppUtils
import com.evretra.bls.uilib.utils.AndroidShareUtils
import com.galvenia.common.fastcheck.BLFastClickLimit

/**
 * Shares a page from a bottom bar ("share" action at the bottom of a detail screen) without a
 * screenshot of the screen; repeated taps are limited by the fast-click advice.
 */
class DownShare {

    private var shareInvoker: MethodInvoker? = null

    @BLFastClickLimit
    fun shareData(context: Context, share: ShareBean) {
        val invoker = shareInvoker ?: MethodInvoker(
            "com_evretra_bls_uilib_widget_share_DownShare\$InvokeShareData",
            DownShare::class.java,
            "shareData",
            "shareData\$\$71a4fcf5ebca1caf8728641a89316e41\$\$AndroidAOP",
            this
        ).apply {
            matchClassNames = arrayOf()
            argClasses = arrayOf(Context::class.java, ShareBean::class.java)
            argNames = arrayOf("context", "share")
            returnType = Void.TYPE
            setAnnotationProvider(AppUtils(1))
        }.also { shareInvoker = it }
        invoker.proceed(arrayOf(context, share))
    }

    fun `shareData$$71a4fcf5ebca1caf8728641a89316e41$$AndroidAOP`(context: Context, share: ShareBean) {
        AndroidShareUtils.shareWithoutView(share.type, share)
    }
}
