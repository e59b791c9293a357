// Stand-in for XPopup's easyadapter (com.lxj.easyadapter): one item type of a MultiItemTypeAdapter.
package com.lxj.easyadapter;

import android.view.View;

public interface ItemDelegate<T> {
    int getLayoutId();

    boolean isThisType(T item, int position);

    void bind(ViewHolder holder, T t, int position);

    void onViewHolderCreated(ViewHolder holder, View itemView);
}
