/*
 * Lists column items in one of two modes fixed at construction: compact rows for authors or full
 * rows for topics. The mode alone sets the view type. That type chooses the layout and holder in
 * onCreateViewHolder. onBindViewHolder then fills the holder from the bean at the position and
 * attaches a click listener built around the holder and bean. Compact mode also caps the visible
 * count at five rows. The presenter passed in is kept on the adapter and handed to each holder it
 * creates.
 */
package com.evretra.bls.news.column.columnmain.view;

import app.callback.LanguageUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.f_2;

import com.evretra.bls.market.detail.comment.adapter.NewsItemClickListener;
import com.evretra.bls.news.R;
import com.evretra.bls.news.calendartab.filterdetail.SwitchClickListener;
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean;
import com.evretra.bls.uilib.utils.ImageLoader;
import com.evretra.bls.uilib.widget.listdataview.ListDataAdapter;

import app.column.main.ColumnMainPresenter;

/**
 * 专栏作家和精选话题adapter
 */
public class ColumnRecyclerAdapter extends ListDataAdapter<RecyclerView.ViewHolder, ColumnBaseBean> {

    //true:作家；否则为精选话题
    public final boolean compact;
    public final ColumnMainPresenter clickListener;

    public ColumnRecyclerAdapter(boolean compact, ColumnMainPresenter clickListener) {
        this.compact = compact;
        this.clickListener = clickListener;
    }

    /**
     * 作家模式下最多只显示5条
     */
    @Override
    public final int getItemCount() {
        // Only compact mode caps the count. With 8 items it shows 5, while 3 items fall through to
        // the base count; topic mode never caps.
        if (compact && dataList.size() > 5) {
            return 5;
        }
        return super.getItemCount();
    }

    @Override
    public final int getItemViewType(int position) {
        // The type depends only on the mode, never on the position, so one adapter instance
        // creates only one kind of holder.
        return compact ? 1 : 2;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 1 gets the topic layout, so type 2 from getItemViewType lands in the
        // else branch.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_main_holder_item_author, parent, false);
            return new AuthorViewHolder(view, clickListener);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_main_holder_item_topic, parent, false);
            return new TopicViewHolder(view, clickListener);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the position, decides how to bind, which matches the type chosen
        // from the mode.
        if (holder instanceof AuthorViewHolder) {
            AuthorViewHolder tempHolder = (AuthorViewHolder) holder;
            ColumnBaseBean bean = dataList.get(position);
            // A null entry returns early and leaves a recycled holder's views and its earlier
            // click listener as they were.
            if (bean == null) {
                return;
            }
            ImageLoader.loadRoundImage(tempHolder.avatarView.getContext(), bean.getHeadImage().getUrl(), tempHolder.avatarView, 100.0F);
            // Fetches the cover image ahead of time; this row never displays it.
            ImageLoader.preload(tempHolder.avatarView.getContext(), bean.getCoverImage().getImageUrl());
            tempHolder.nameView.setText(bean.getColumnName());

            // In this language mode the name may wrap to two lines and the brief is hidden.
            // Otherwise the name keeps one line and the brief is shown. Both branches reset
            // visibility because holders are reused.
            if (LanguageUtils.isLanguageThree()) {
                tempHolder.nameView.setMaxLines(2);
                tempHolder.positionView.setVisibility(View.GONE);
            } else {
                tempHolder.nameView.setMaxLines(1);
                tempHolder.positionView.setVisibility(View.VISIBLE);
                tempHolder.positionView.setText(bean.getColumnBrief());
            }

            // A new listener is made on every bind, so a reused holder clicks through to its
            // current bean.
            NewsItemClickListener l = new NewsItemClickListener(5, tempHolder, bean);
            tempHolder.itemView.setOnClickListener(l);

        } else if (holder instanceof TopicViewHolder) {
            TopicViewHolder tempHolder = (TopicViewHolder) holder;
            ColumnBaseBean bean = dataList.get(position);
            if (bean == null) {
                return;
            }
            ImageLoader.loadImage(tempHolder.coverView.getContext(), bean.getHeadImage().getUrl(), tempHolder.coverView, R.drawable.common_img_def_h4w7);
            tempHolder.titleView.setText(bean.getColumnName());
            // The posted runnable runs after this bind returns, when the new title text is already
            // set.
            tempHolder.titleView.post(new f_2(tempHolder, 7));
            tempHolder.introView.setText(bean.getColumnBrief());

            SwitchClickListener listener = new SwitchClickListener(4, tempHolder, bean);
            tempHolder.itemView.setOnClickListener(listener);
        }

    }

    /**
     * itemView here is a separate field that holds the same view as the base holder's, and the
     * bind code attaches clicks through it.
     */
    public final class AuthorViewHolder extends RecyclerView.ViewHolder {

        public final View itemView;
        public final ImageView avatarView;
        public final TextView nameView;
        public final TextView positionView;

        public final ColumnMainPresenter listener;

        public AuthorViewHolder(@NonNull View itemView, ColumnMainPresenter listener) {
            super(itemView);
            this.listener = listener;
            this.itemView = itemView;
            avatarView = itemView.findViewById(R.id.ivAvatar);
            nameView = itemView.findViewById(R.id.tvName);
            positionView = itemView.findViewById(R.id.tvPosition);
        }
    }

    public final class TopicViewHolder extends RecyclerView.ViewHolder {

        public final View itemView;
        public final ImageView coverView;
        public final TextView titleView;
        public final TextView introView;
        public final ColumnMainPresenter listener;

        public TopicViewHolder(@NonNull View itemView, ColumnMainPresenter listener) {
            super(itemView);
            this.listener = listener;
            this.itemView = itemView;
            coverView = itemView.findViewById(R.id.ivCoverImg);
            titleView = itemView.findViewById(R.id.tvTitle);
            introView = itemView.findViewById(R.id.tvIntro);
        }
    }
}
