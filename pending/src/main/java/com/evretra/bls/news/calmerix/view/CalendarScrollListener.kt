package com.evretra.bls.news.calmerix.view

import android.view.KeyEvent
import android.view.View

import com.evretra.bls.uilib.widget.SlideTableView

class CalendarScrollListener(val target: KeyEvent.Callback, val kind: Int): View.OnScrollChangeListener{

    override fun onScrollChange(view: View, x: Int, y: Int, oldX: Int, oldY: Int) {
        when(kind){
            // For kind 0 the target must be CalmeRixActivity, or the cast throws.
            0 -> {

                val activity = target as CalmeRixActivity

                activity.binding.clTopDateTitle.visibility = if(y < activity.binding.clTop.height) View.GONE else View.VISIBLE
            }
            else -> {

                // Any other kind requires a SlideTableView target.
                val table = target as SlideTableView

                // hidden until scrolled at least 10px horizontally
                table.scrollShadowView.visibility = if (x < 10) View.GONE else View.VISIBLE
            }
        }

    }
}
