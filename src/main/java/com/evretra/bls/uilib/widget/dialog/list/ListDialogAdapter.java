/*
 * Shows ListDialogBean rows in a RecyclerView: onCreateViewHolder inflates one row layout per
 * holder, and onBindViewHolder fills it from the inherited dataList. Each bind stores the position
 * on the holder, hides the divider on the last row, and shows the icon and title only when the
 * bean supplies them. The holder remembers the layout's own icon tint so that rows can return to
 * it.
 */
package com.evretra.bls.uilib.widget.dialog.list;

import app.ui.click.ClickDispatcher;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.bls.uilib.R;
import com.evretra.bls.uilib.widget.listdataview.ListDataAdapter;
import app.dialog.ListDialogCallback;

public class ListDialogAdapter extends ListDataAdapter<RecyclerView.ViewHolder, ListDialogBean> {


    /**
     * Nothing in this class reads it; a holder reaches it through getAdapter.
     */
    public ListDialogCallback listener;

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.uilib_item_dialog_list, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.position = position;

        // Only the last row loses its divider: with 3 items, position 2 equals 3 - 1 and gets
        // GONE, while positions 0 and 1 stay VISIBLE.
        viewHolder.lineView.setVisibility(position == dataList.size() - 1 ? View.GONE : View.VISIBLE);

        ListDialogBean task = dataList.get(position);
        // Both branches set visibility because holders are recycled; a row without an icon must
        // undo a VISIBLE left by an earlier row that had one.
        if (task.getImgRes() == 0) {
            viewHolder.iconView.setVisibility(View.GONE);
        } else {
            viewHolder.iconView.setVisibility(View.VISIBLE);

            viewHolder.iconView.setImageResource(task.getImgRes());

            // A tint is applied only when it is non-zero. A tint of 0 restores the layout's
            // original tint.
            if (task.getImgTint() != 0) {
                viewHolder.iconView.setImageTintList(ColorStateList.valueOf(task.getImgTint()));
            } else {
                viewHolder.iconView.setImageTintList(viewHolder.defaultIconTint);
            }
        }

        if (TextUtils.isEmpty(task.getName())) {
            viewHolder.titleView.setVisibility(View.GONE);
        } else {
            viewHolder.titleView.setVisibility(View.VISIBLE);

            viewHolder.titleView.setText(task.getName());
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final ImageView iconView;
        public final View lineView;
        /**
         * Read in the constructor, before any bind can change it, so it is the tint from the
         * layout.
         */
        private final ColorStateList defaultIconTint;
        public int position;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_item);
            iconView = itemView.findViewById(R.id.iv_item);
            lineView = itemView.findViewById(R.id.v_line);
            defaultIconTint = iconView.getImageTintList();

            // Clicks anywhere on the row go to a ClickDispatcher that is handed this holder.
            itemView.setOnClickListener(new ClickDispatcher(this, 20));
        }

        public ListDialogAdapter getAdapter() {
            return ListDialogAdapter.this;
        }

        /** The row this holder was last bound to. */
        public int getBindPosition() {
            return position;
        }

    }
}
