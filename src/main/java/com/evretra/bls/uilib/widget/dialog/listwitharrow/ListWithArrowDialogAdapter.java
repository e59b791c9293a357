/*
 * Shows ListDialogBean rows with a highlighted selection in a RecyclerView. Each bind stores the
 * position on the holder, hides the last row's divider, and shows the icon and title only when the
 * bean supplies them. It then styles the title by comparing the row's position with
 * selectedPosition. Clicks on a row go to a ClickDispatchListener that is given the holder.
 */
package com.evretra.bls.uilib.widget.dialog.listwitharrow;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.bls.market.choicenewsdetail.view.ClickDispatchListener;
import com.evretra.bls.uilib.R;
import com.evretra.bls.uilib.widget.GoogleTextView;
import com.evretra.bls.uilib.widget.dialog.list.ListDialogBean;
import com.evretra.bls.uilib.widget.listdataview.ListDataAdapter;

import app.mvp.BasePresenter2;

public class ListWithArrowDialogAdapter extends ListDataAdapter<RecyclerView.ViewHolder, ListDialogBean> {


    public BasePresenter2 listener;

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.uilib_item_dialog_list_with_arrow, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.position = position;

        // With 3 items only position 2 matches size - 1, so only the last row hides its divider.
        viewHolder.lineView.setVisibility(position == dataList.size() - 1 ? View.GONE : View.VISIBLE);

        ListDialogBean task = dataList.get(position);
        if (task.getImgRes() == 0) {
            viewHolder.iconView.setVisibility(View.GONE);
        } else {
            viewHolder.iconView.setVisibility(View.VISIBLE);

            viewHolder.iconView.setImageResource(task.getImgRes());

            if (task.getImgTint() != 0) {
                viewHolder.iconView.setImageTintList(ColorStateList.valueOf(task.getImgTint()));
            } else {
                // A tint of 0 clears the tint entirely, so the drawable shows its own colours
                // rather than a tint taken from the layout.
                viewHolder.iconView.setImageTintList(null);
            }
        }

        if (TextUtils.isEmpty(task.getName())) {
            viewHolder.titleView.setVisibility(View.GONE);
        } else {
            viewHolder.titleView.setVisibility(View.VISIBLE);

            viewHolder.titleView.setText(task.getName());

            // Colour and weight are set on both branches so that a recycled holder never keeps the
            // highlight of an earlier row; rows with an empty name skip this styling altogether.
            if (selectedPosition == position) {
                viewHolder.titleView.setTextColor(ContextCompat.getColor(viewHolder.titleView.getContext(), R.color.color_00C89C));
                viewHolder.titleView.setBold(true);
            } else {
                viewHolder.titleView.setTextColor(ContextCompat.getColor(viewHolder.titleView.getContext(), R.color.font_1));
                viewHolder.titleView.setBold(false);
            }
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public final GoogleTextView titleView;
        public final ImageView iconView;
        public final View lineView;
        public int position;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_item);
            iconView = itemView.findViewById(R.id.iv_item);
            lineView = itemView.findViewById(R.id.v_line);

            itemView.setOnClickListener(new ClickDispatchListener(this, 18));
        }

        /** The adapter of this row, whose listener receives its clicks. */
        public ListWithArrowDialogAdapter getAdapter() {
            return ListWithArrowDialogAdapter.this;
        }

    }

    /**
     * Compared with each row's position only during bind, so rows must be rebound after it
     * changes. As an int it starts at 0, which highlights the first row until it is set, and a
     * value such as -1 matches no row.
     */
    public int selectedPosition;
}
