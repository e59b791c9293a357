// Stand-in for transferee in PictureSelector (com.luck.picture.transferee): follows the image pager and reports the page now shown.
package com.luck.picture.transferee.transfer;

import androidx.viewpager.widget.ViewPager;

public class TransferChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public interface OnPageChanged {
        void onPageChanged(int position);
    }

    private final OnPageChanged callback;
    private int selectedPosition;

    public TransferChangeListener(OnPageChanged callback) {
        this.callback = callback;
    }

    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;
        if (callback != null) callback.onPageChanged(position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
