/*
 * Long-press handler for the VIP tips row's content text; it copies the bound bean's news title
 * through the holder's callback and consumes the event.
 */
package com.evretra.bls.news.flashlist.view;

import android.view.View;

import com.evretra.bls.uilib.entity.FlashBean;

public final class VipTipsLongClickListener implements View.OnLongClickListener {
    public final FlashVipTipsHolder holder;
    public final FlashBean bean;

    public VipTipsLongClickListener(FlashVipTipsHolder flashVipTipsHolder, FlashBean flashBean) {
        this.holder = flashVipTipsHolder;
        // The bean is captured when the listener is made in bind, so the copy matches the item the
        // row showed at that time.
        this.bean = flashBean;
    }

    @Override
    public final boolean onLongClick(View view) {
        int viewType = FlashVipTipsHolder.viewType;
        String newsTitle = bean.getNewsTitle();
        holder.callback.copyText(newsTitle);
        return true;
    }
}
