/*
 * Removes a leading ad row from the column-main adapter. It reaches that adapter through the
 * holder's outer reference and redraws the whole list afterwards.
 */
package com.evretra.bls.news.column.columnmain.view;

import android.annotation.SuppressLint;

import aop.advice2.AdInfo2;

public final class AdRemover implements AdInfo2 {

    public final ColumnMainAdapter.AdHolder adapterHolder;

    public AdRemover(ColumnMainAdapter.AdHolder adapterHolder) {
        this.adapterHolder = adapterHolder;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void removeAd() {
        ColumnMainAdapter adapter = adapterHolder.outer;
        if (adapter.dataList.isEmpty()){
            return;
        }
        // Only index 0 is checked, so an ad row at any other index stays.
        if (adapter.dataList.get(0) instanceof AdColumnMainRecyclerBean) {
            adapter.dataList.remove(0);
            adapter.notifyDataSetChanged();
        }
    }
}
