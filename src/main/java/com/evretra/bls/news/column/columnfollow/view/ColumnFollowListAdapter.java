/*
 * Binds followed columns into rows of one of two layouts, chosen by the presenter's listType: 2
 * gives author rows and any other value gives topic rows. The type is read from the presenter for
 * every position and at view creation, so all rows of one adapter share a layout. Topic rows show
 * a cover, name, brief and update tag. Author rows add an author type badge and a follow button
 * whose look setFollowed switches. Row and button clicks go to listener objects that are given the
 * holder and the bound item.
 */
package com.evretra.bls.news.column.columnfollow.view;

import app.callback.LanguageUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evretra.bls.market.detail.comment.adapter.TradeRowClickListener;
import com.evretra.bls.news.R;
import com.evretra.bls.news.calendartab.filterdetail.ColumnFollowClickListener;
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean;
import com.evretra.bls.news.flashlist.view.DelegatingClickListener;
import com.evretra.bls.uilib.utils.ImageLoader;
import com.evretra.bls.uilib.widget.GoogleRTextView;
import com.evretra.bls.uilib.widget.SuperTextView;
import com.evretra.bls.uilib.widget.listdataview.ListDataAdapter;
import com.evretra.commonlib.utils.ScreenUtil;
import com.galvenia.common.utils.ResourceUtils;
import com.galvenia.common.utils.StringUtils;

import followpresenter.ColumnFollowPresenter;

import graphics.DrawableUtils;

import shape.BackgroundHelper;

/**
 * 专栏-我关注适配器
 */
public class ColumnFollowListAdapter extends ListDataAdapter<RecyclerView.ViewHolder, ColumnBaseBean> {
    /**
     * Shared with the fragment and read on every type query, so changing its listType changes the
     * layout of rows created afterwards.
     */
    public final ColumnFollowPresenter presenter;

    /**
     * 构造方法.
     */
    public ColumnFollowListAdapter(ColumnFollowPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final int getItemViewType(int position) {
        // Every position gets the same type, the presenter's listType, so RecyclerView never mixes
        // holders of both kinds in one list.
        return presenter.listType;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, not by view type; a holder of neither class is left
        // unbound.
        if (holder instanceof TopicViewHolder) {
            ((TopicViewHolder) holder).setData(dataList.get(position));
        } else if (holder instanceof AuthorViewHolder) {
            ((AuthorViewHolder) holder).setData(dataList.get(position), position);
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType argument is ignored and the presenter's listType decides: 2 inflates the
        // author layout, while 1 inflates the topic layout.
        if (presenter.listType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_list_item_author, parent, false);
            return new AuthorViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_list_item_topic, parent, false);
            return new TopicViewHolder(view);
        }
    }


    /**
     * 主题专栏
     */
    public final class TopicViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final ImageView cover;// 专栏封面
        public final TextView title;// 专栏名称
        public final TextView intro;// 专栏简介

        /// 分割线
        public final View divider;

        ///更新标签
        public final TextView updateTag;

        /**
         * The adapter this row belongs to.
         */
        public final ColumnFollowListAdapter getAdapter() {
            return ColumnFollowListAdapter.this;
        }

        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            cover = itemView.findViewById(R.id.ivCoverImg);
            title = itemView.findViewById(R.id.tvTitle);
            intro = itemView.findViewById(R.id.tvIntro);
            divider = itemView.findViewById(R.id.divider);
            updateTag = itemView.findViewById(R.id.ivUpdateTag);
            // In Arabic the update tag gets a mirrored copy of the topic update drawable so it
            // faces the right-to-left layout; other languages keep the background from the layout.
            if (LanguageUtils.isArabic()) {
                updateTag.setBackground(DrawableUtils.mirror(ResourceUtils.getDrawable(R.drawable.ic_topic_update), updateTag.getResources()));
            }
        }

        private void setData(ColumnBaseBean item) {
            ImageLoader.loadImage(cover.getContext(), item.getHeadImage().getUrl(), cover);

            title.setText(item.getColumnName());
            intro.setText(item.getColumnBrief());

            // Visibility is set in both branches because holders are reused: a clickStatus of 0
            // shows the tag and any other value hides it, whatever the previous item showed.
            if (item.getClickStatus() == 0) {
                updateTag.setVisibility(View.VISIBLE);
            } else {
                updateTag.setVisibility(View.GONE);
            }

            // A new listener is made on each bind with the item bound now, so a recycled row acts
            // on its current item.
            itemView.setOnClickListener(new DelegatingClickListener(5, this, item));
        }

    }

    /**
     * 作者专栏
     */
    public final class AuthorViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        /// 头像
        public final ImageView avatar;
        /// 作者名字
        public final TextView name;
        /// 关注
        public final GoogleRTextView followButton;
        ///简介
        public final TextView position;
        /// 分割线
        public final View divider;

        ///作者类型
        public final GoogleRTextView authorTypeText;
        ///更新标签
        public final SuperTextView updateTag;

        /**
         * The adapter this row belongs to.
         */
        public final ColumnFollowListAdapter getAdapter() {
            return ColumnFollowListAdapter.this;
        }

        public AuthorViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatar = itemView.findViewById(R.id.ivAvatar);
            name = itemView.findViewById(R.id.tvName);
            followButton = itemView.findViewById(R.id.tvFollow);
            position = itemView.findViewById(R.id.tvPosition);
            divider = itemView.findViewById(R.id.divider);
            authorTypeText = itemView.findViewById(R.id.tv_author_type);
            updateTag = itemView.findViewById(R.id.stvUpdateTag);
        }

        private void setData(ColumnBaseBean item, int adapterPosition) {
            ImageLoader.loadRoundImage(avatar.getContext(), item.getHeadImage().getUrl(), avatar, 100.0F);
            ///作者名字
            name.setText(item.getColumnName());
            position.setText(item.getColumnBrief());
            ///作者类型
            authorTypeText.setText(item.getAuthorTypeName());
            //分析师 / 机构 / 其他
            if (item.isAnalyst()) {
                // Analyst is tested first, so an item that is both analyst and organization gets
                // the analyst colors; in each branch the badge text and border share one color.
                authorTypeText.setTextResColor(R.color.Star_rating);
                BackgroundHelper helper = authorTypeText.getBackgroundHelper();
                helper.borderColor = ResourceUtils.getColor(R.color.Star_rating);
                helper.applyBorder();
            } else if (item.isOrg()) {
                authorTypeText.setTextColor(ResourceUtils.getColor(R.color.status_link));
                BackgroundHelper helper = authorTypeText.getBackgroundHelper();
                helper.borderColor = ResourceUtils.getColor(R.color.status_link);
                helper.applyBorder();
            } else {
                authorTypeText.setTextResColor(R.color.status_success);
                BackgroundHelper helper = authorTypeText.getBackgroundHelper();
                helper.borderColor = ResourceUtils.getColor(R.color.status_success);
                helper.applyBorder();
            }
            //关注
            setFollowed(item.isSubScribe());
            // The position is captured at bind time; after a removal the fragment calls
            // notifyDataSetChanged, which rebinds the rows and hands each listener its new
            // position.
            followButton.setOnClickListener(new ColumnFollowClickListener(adapterPosition, 2, this, item));

            // Same rule as topic rows: only a clickStatus of 0 shows the tag.
            if (item.getClickStatus() == 0) {
                updateTag.setVisibility(View.VISIBLE);
            } else {
                updateTag.setVisibility(View.GONE);
            }

            // Clicks on the whole row go to a listener separate from the follow button's; both are
            // created per bind with this holder and item.
            itemView.setOnClickListener(new TradeRowClickListener(4, this, item));
        }

        /**
         * Sets every part in which the two states differ, namely border width, background, text
         * color and label, so a reused row never keeps the previous item's look. Followed gives a
         * 1 dp border on white; otherwise there is no border on theme_c0.
         */
        public final void setFollowed(boolean followed) {
            if (followed) {
                BackgroundHelper helper = followButton.getBackgroundHelper();
                helper.borderWidth = ScreenUtil.dp2px(1.0F);
                helper.applyBorder();
                helper.setBackgroundColor(ResourceUtils.getColor(R.color.white));
                followButton.setTextResColor(R.color.main_c1);
            } else {
                BackgroundHelper helper = followButton.getBackgroundHelper();
                helper.borderWidth = 0;
                helper.applyBorder();
                helper.setBackgroundColor(ResourceUtils.getColor(R.color.theme_c0));
                followButton.setTextResColor(R.color.fixed_main_c1);
            }
            followButton.setText(StringUtils.getStringSafe(followed ? R.string.column_followed : R.string.column_un_followed));
        }
    }
}
