// Stand-in for XPopup's easyadapter (com.lxj.easyadapter): a single-layout adapter: subclasses bind each item.
package com.lxj.easyadapter;

import android.view.View;

import java.util.List;

public abstract class EasyAdapter<T> extends MultiItemTypeAdapter<T> {
    private final int layoutId;

    public EasyAdapter(List<T> data, int layoutId) {
        super(data);
        this.layoutId = layoutId;
        addItemDelegate(new ItemDelegate<T>() {
            @Override
            public int getLayoutId() {
                return EasyAdapter.this.layoutId;
            }

            @Override
            public boolean isThisType(T item, int position) {
                return true;
            }

            @Override
            public void bind(ViewHolder holder, T t, int position) {
                EasyAdapter.this.bind(holder, t, position);
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                EasyAdapter.this.onViewHolderCreated(holder, itemView);
            }
        });
    }

    protected abstract void bind(ViewHolder holder, T t, int position);

    protected void onViewHolderCreated(ViewHolder holder, View itemView) {
    }
}
