/*
 * Layout listener for a NewsItemView. Once the item's webView has a positive height, it calls
 * setContentViewHeight and removes the item's stored layoutChangeListener from that webView.
 */
package com.evretra.bls.market.news.normal;

import android.view.View;

public final class NewsItemLayoutListener implements View.OnLayoutChangeListener {

    public final NewsItemView itemView;

    public NewsItemLayoutListener(NewsItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // 控件有了高度后更新布局高度
        NewsItemView itemView = this.itemView;
        View webView = itemView.webView;
        // A null webView counts as height 0, so nothing happens until a measured webView exists.
        if ((webView != null ? webView.getHeight() : 0) > 0) {
            itemView.setContentViewHeight();
            // 取消监听
            View currentWebView = itemView.webView;
            if (currentWebView != null) {
                currentWebView.removeOnLayoutChangeListener(itemView.layoutChangeListener);
            }
        }
    }
}
