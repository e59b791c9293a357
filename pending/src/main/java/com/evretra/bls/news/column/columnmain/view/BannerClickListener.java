/*
 * Implements the banner view's listener interface by pairing a banner holder with the row bean
 * bound to it. The class declares no methods of its own.
 */
package com.evretra.bls.news.column.columnmain.view;

import com.evretra.bls.news.column.columnmain.entity.ColumnMainRecyclerBean;
import com.evretra.bls.uilib.widget.banner2.BannerView;

public final class BannerClickListener implements BannerView.Listener {

    public final ColumnMainAdapter.BannerHolder holder;
    public final ColumnMainRecyclerBean bean;

    public BannerClickListener(ColumnMainAdapter.BannerHolder holder, ColumnMainRecyclerBean bean) {
        this.holder = holder;
        this.bean = bean;
    }
}
