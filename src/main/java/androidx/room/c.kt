package androidx.room

import android.view.View
import com.evretra.bls.news.calendardividend.view.DividendViewController
import com.evretra.bls.news.vipbottomcalendar.view.VipBottomCalendarFragment
import com.evretra.bls.video.videodetail.main.presenter.ImpVideoDetailPresenter
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.news.databinding.FragmentFlashBinding
import ct4.module.news.flash.FlashFragment

// Runs one of several posted view actions, chosen by [kind], against [target].
public class c(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
   /**
    * Any value of kind outside 0..3 falls through to the presenter branch.
    */
   public override fun run() {
      when (kind) {
         // Action 0 was Room's QueryInterceptorDatabase logging a query, which Room now does itself.
         0 -> Unit
         1 -> {
            val controller: DividendViewController = target as DividendViewController
            val view = controller.contentView
            // A null content view is left alone.
            if (view != null) {
               view.visibility = View.VISIBLE
            }
         }
         2 -> {
            val fragment: FlashFragment = target as FlashFragment
            // State 1 is shown when the adapter is empty, otherwise state 0. A null binding throws
            // here.
            if (fragment.adapter.getItemCount() == 0) {
               (fragment.binding!! as FragmentFlashBinding).stateLayout.switchState(StateLayout.EMPTY)
            } else {
               (fragment.binding!! as FragmentFlashBinding).stateLayout.switchState(StateLayout.CONTENT)
            }
         }
         3 -> (target as VipBottomCalendarFragment).calendarAdapter.notifyDataSetChanged()
         else -> {
            val presenter: ImpVideoDetailPresenter = target as ImpVideoDetailPresenter
            val detail = presenter.videoDetail
            presenter.activity.showVideoDetail(detail)
         }
      }
   }
}
