/*
 * Updates and opens the new-message bar in the flash list. It sets the text from the count, grows
 * the bar's height to 40dp, and posts a follow-up task on the bar two seconds later. A count of -1
 * skips all of it.
 */
package com.evretra.bls.news.flashlist.view;

import android.animation.ValueAnimator;

import com.evretra.bls.news.R;
import com.evretra.bls.uilib.utils.HeightAnimator;
import com.evretra.bls.uilib.widget.GoogleTextView;
import com.evretra.commonlib.utils.ScreenUtil;

public final class NewMsgRunnable implements Runnable {
    public final FlashListFragment fragment;
    public final int count;

    public NewMsgRunnable(FlashListFragment flashListFragment, int count) {
        this.fragment = flashListFragment;
        this.count = count;
    }

    @Override
    public final void run() {
        FlashListFragment flashListFragment = this.fragment;
        int count = this.count;
        // -1 leaves the bar untouched; counts below -1 skip the text change but still open the
        // bar.
        if (count != -1) {
            if (count == 0) {
                flashListFragment.binding.tvNewMsg.setText(R.string.news_no_newmsg);
            } else if (count > 0) {
                flashListFragment.binding.tvNewMsg.setText(String.format(flashListFragment.getActivity().getString(R.string.news_newmsg), Integer.valueOf(count)));
            }
            GoogleTextView infoView = flashListFragment.binding.tvNewMsg;
            // Grows the bar from 0 to 40dp over 10 ms, reopening it after FlashScrollListener's
            // collapse to height 0; each frame value goes to HeightAnimator along with the bar.
            ValueAnimator ofInt = ValueAnimator.ofInt(0, ScreenUtil.dp2px(40.0F));
            ofInt.setDuration(10);
            ofInt.start();
            ofInt.addUpdateListener(new HeightAnimator(ofInt, infoView));
            flashListFragment.binding.tvNewMsg.postDelayed(new androidx.room.a_2(flashListFragment, 2), 2000L);
        }
    }
}
