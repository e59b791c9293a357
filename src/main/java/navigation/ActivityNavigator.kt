package navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import aop.AopInterceptor
import com.evretra.bls.video.videodetail.videocomment.presenter.ImpVideoCommentPresenter

/**
 * Opens a screen of the app by its class. An instance is also a merged AndroidAOP interceptor: by
 * [kind] it runs the original body of an advised method (2: ImpVideoCommentPresenter.v2pClickSortHot).
 */
class ActivityNavigator(val kind: Int) : AopInterceptor {

    override fun invoke(target: Any?, args: Array<Any?>) {
        when (kind) {
            2 -> (target as ImpVideoCommentPresenter).`v2pClickSortHot$$3aa3203383e93b02befa939ec3b824af$$AndroidAOP`()
        }
    }

    companion object {

    @JvmStatic
    fun startActivity(context: Context, target: Class<out Activity>) {
        val intent = Intent(context, target)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    fun startActivity(fragment: Fragment, target: Class<out Activity>) {
        fragment.startActivity(Intent(fragment.requireContext(), target))
    }

    @JvmStatic
    fun start(fragment: Fragment, target: Class<out Activity>) = startActivity(fragment, target)

    @JvmStatic
    fun navigate(context: Context, target: Class<out Activity>) = startActivity(context, target)

    /** Tells the user [message] on [context]'s screen. */
    @JvmStatic
    fun showMessage(context: Context, message: String) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show()
    }
}
}
