// Stand-in for XPopup (com.lxj.xpopup): a list of texts attached to a view; tapping one reports it and closes the popup.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView extends AttachPopupView {
    protected int bindLayoutId;
    protected int bindItemLayoutId;
    protected int contentGravity = Gravity.CENTER;
    protected String[] data = new String[0];
    protected int[] iconIds;
    protected OnSelectListener selectListener;

    public AttachListPopupView(Context context) {
        super(context);
    }

    public AttachListPopupView(Context context, int bindLayoutId, int bindItemLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
        this.bindItemLayoutId = bindItemLayoutId;
    }

    public AttachListPopupView setStringData(String[] data, int[] iconIds) {
        this.data = data == null ? new String[0] : data;
        this.iconIds = iconIds;
        return this;
    }

    public AttachListPopupView setContentGravity(int gravity) {
        contentGravity = gravity;
        return this;
    }

    public AttachListPopupView setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
        return this;
    }

    @Override
    public int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Items become child views of the first LinearLayout found in the popup's layout, or of a
        // new vertical LinearLayout if there is none, whereas XPopup fills a RecyclerView through
        // an adapter.
        ViewGroup host = findList(getPopupImplView());
        if (host == null) {
            LinearLayout list = new LinearLayout(getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            attachPopupContainer.addView(list);
            host = list;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            View item = bindItemLayoutId != 0 ? inflater.inflate(bindItemLayoutId, host, false) : new TextView(getContext());
            TextView text = item instanceof TextView ? (TextView) item : findFirst(item, TextView.class);
            if (text != null) {
                text.setText(data[i]);
                text.setGravity(contentGravity);
            }
            ImageView icon = findFirst(item, ImageView.class);
            if (icon != null) {
                if (iconIds != null && i < iconIds.length) {
                    icon.setImageResource(iconIds[i]);
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                }
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectListener != null) selectListener.onSelect(position, data[position]);
                    if (popupInfo == null || Boolean.TRUE.equals(popupInfo.autoDismiss)) dismiss();
                }
            });
            host.addView(item);
        }
    }

    private ViewGroup findList(View view) {
        if (view instanceof LinearLayout) return (ViewGroup) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewGroup found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
