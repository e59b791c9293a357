/*
 * Shows the summary tab of a video detail screen: title, publish time, play count, comma-separated
 * labels, introduction and an optional guest profile, plus like and collect controls. bindViews
 * finds the views and wires the two controls to click handlers. bindData reads the VideoDetailBean
 * from the fragment arguments and fills the views. It then hands the bean and the like and follow
 * flags to the presenter and asks it to redraw the controls. The presenter reads and writes the
 * public view fields directly. When the view is destroyed while the video is not marked followed,
 * a CancelCollectEvent with the video id is posted.
 */
package com.evretra.bls.video.videodetail.videosummary.view;

import app.callback.LanguageUtils;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evretra.bls.news.analysis.ClickDispatcher;
import com.evretra.bls.uilib.base.BaseLazyFragment;
import com.evretra.bls.uilib.module.mine.event.CancelCollectEvent;
import com.evretra.bls.uilib.utils.ImageLoader;
import com.evretra.bls.uilib.utils.BlankCheckUtils;
import com.evretra.bls.video.R;
import com.evretra.bls.video.videodetail.videosummary.presenter.ImpVideoSummaryPresenter;
import com.evretra.bls.video.videolist.main.entity.GuestBean;
import com.evretra.bls.video.videolist.main.entity.VideoDetailBean;
import com.evretra.commonlib.utils.ScreenUtil;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.galvenia.common.utils.ResourceUtils;
import com.galvenia.common.utils.StringUtils;

import app.listener.ClickHandler;

import events.EventDispatcher;
import dateformat.DateFormatHelper;

import app.format2.FormatUtils;

import app.mvp.Presenter;

public class VideoSummaryFragment extends BaseLazyFragment {

    /**
     * Built during field initialization with this fragment, before any view is bound; the
     * presenter's constructor only stores the view and creates the model, reading no view field.
     */
    public final ImpVideoSummaryPresenter presenter = new ImpVideoSummaryPresenter(this);

    public TextView introduceText;
    public LinearLayout guestLayout;
    public ImageView guestHead;
    public TextView guestName;
    public TextView guestLocation;
    public TextView guestExperience;
    public TextView guestJob;
    public TextView guestHuiliao;
    public TextView guestTradingStyle;
    public TextView guestQuotations;
    public TextView profitRate;

    public TextView winRate;

    public TextView closedPL;

    public TextView retractRate;

    public TextView videoTitle;

    public TextView videoTime;

    public TextView playCount;

    public ImageView collectIcon;

    public ImageView likeIcon;

    public TextView likeCountText;
    public FlexboxLayout labelContainer;

    @Override
    public final void bindViews(View view, Object savedInstanceState) {
        introduceText = view.findViewById(R.id.tv_video_introduce);

        guestLayout = view.findViewById(R.id.ll_guest);
        guestHead = view.findViewById(R.id.iv_guest_head);
        guestName = view.findViewById(R.id.tv_guest_name);
        guestLocation = view.findViewById(R.id.tv_guest_location);
        guestExperience = view.findViewById(R.id.tv_guest_exp);
        guestJob = view.findViewById(R.id.tv_guest_job);
        guestHuiliao = view.findViewById(R.id.tv_guest_huiliao);
        guestTradingStyle = view.findViewById(R.id.tv_guest_tradingStyle);
        guestQuotations = view.findViewById(R.id.tv_guest_quotations);

        profitRate = view.findViewById(R.id.tv_profitRate);
        winRate = view.findViewById(R.id.tv_winRate);
        closedPL = view.findViewById(R.id.tv_closedPL);
        retractRate = view.findViewById(R.id.tv_retractRate);

        videoTitle = view.findViewById(R.id.tv_video_title);
        videoTime = view.findViewById(R.id.tv_video_time);
        playCount = view.findViewById(R.id.tv_video_play_count);
        collectIcon = view.findViewById(R.id.iv_video_collect_status);
        likeIcon = view.findViewById(R.id.iv_video_like_status);
        likeCountText = view.findViewById(R.id.tv_video_like_count);
        labelContainer = view.findViewById(R.id.list_label);
        // The like and collect icons get different listener classes, each constructed with this
        // fragment and its own integer.
        likeIcon.setOnClickListener(new ClickHandler(this, 22));
        collectIcon.setOnClickListener(new ClickDispatcher(this, 20));


    }


    /**
     * Returns the placeholder string resource for null or empty input, otherwise the input
     * unchanged.
     */
    public static String valueOrDefault(String data) {
        if (data == null || data.isEmpty()) {
            return ResourceUtils.getString3(R.string.market_value_default);
        }
        return data;
    }

    /**
     * Same placeholder rule, but real values get a percent sign appended, so "12.5" becomes
     * "12.5%"; the placeholder gets none.
     */
    public static String percentOrDefault(String data) {
        if (data == null || data.isEmpty()) {
            return ResourceUtils.getString3(R.string.market_value_default);
        }
        return data + "%";
    }


    @Override
    public final int getLayoutId() {
        return R.layout.video_fragment_detail_summary;
    }

    @Override
    public final void bindData() {
        // The bean is stored in the presenter before the null check, so a missing argument leaves
        // the presenter's videoDetail null and nothing below runs.
        VideoDetailBean detailBean = (VideoDetailBean) requireArguments().getSerializable("action_tag");
        presenter.videoDetail = detailBean;
        if (detailBean == null) {
            return;
        }
        introduceText.setText(valueOrDefault(detailBean.getIntroduction()));
        videoTitle.setText(detailBean.getName());

        // A publish time of 0 is taken as unset, and the time view then keeps whatever text it
        // already had.
        if (detailBean.getPublishTime() != 0) {
            // In this language branch the format string receives an empty argument and the date is
            // appended after it; otherwise the date fills the format's placeholder.
            if (LanguageUtils.isSpecialLanguage()) {
                String time = StringUtils.formatString(R.string.video_detail_time, "") +
                        DateFormatHelper.format(detailBean.getPublishTime(), DateFormatHelper.getDefaultPattern());
                videoTime.setText(time);
            } else {
                String time = StringUtils.formatString(R.string.video_detail_time, DateFormatHelper.format(detailBean.getPublishTime(),
                        DateFormatHelper.getDefaultPattern()));
                videoTime.setText(time);
            }
        }
        // The play count goes through the same short-count formatter as the like count before
        // being placed into the play-count format string.
        playCount.setText(StringUtils.formatString(R.string.video_detail_play_count,
                FormatUtils.formatShortCount(String.valueOf(detailBean.getPlayCount()))));
        if (!BlankCheckUtils.isEmpty(detailBean.getLabel())) {
            // split drops trailing empty strings, so "a,b" gives two labels but a label of just
            // "," gives an empty array, and then the container is left as it was.
            String[] lables = detailBean.getLabel().split(",");
            if (lables.length >= 1) {
                labelContainer.setVisibility(View.VISIBLE);
                labelContainer.setFlexDirection(FlexDirection.ROW);
                labelContainer.setFlexWrap(FlexWrap.WRAP);
                labelContainer.setJustifyContent(JustifyContent.FLEX_START);
                // Clearing first keeps labels from piling up if bindData runs again.
                labelContainer.removeAllViews();
                for (String lable : lables) {
                    TextView textView = new TextView(labelContainer.getContext());
                    textView.setBackgroundResource(R.drawable.video_bg_label);
                    textView.setText(lable);
                    textView.setTextColor(ResourceUtils.getColor(R.color.font_c2));
                    textView.setMaxLines(1);
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(ScreenUtil.dp2px(8), 0, ScreenUtil.dp2px(8), 0);
                    textView.setTextSize(12);
                    // Each chip wraps its text width but has a fixed 20dp height, with a 10dp top
                    // margin and 10dp end margin spacing wrapped rows and neighbors.
                    FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.topMargin = ScreenUtil.dp2px(10);
                    params.setMarginEnd(ScreenUtil.dp2px(10));
                    params.height = ScreenUtil.dp2px(20);
                    textView.setLayoutParams(params);
                    labelContainer.addView(textView);
                }
            }
        }

        // Read back through the presenter, which holds the same bean already checked non-null
        // above.
        GuestBean guestBean = presenter.videoDetail.getGuest();
        if (guestBean != null) {
            // Trading figures for the guest are requested from the model only when a guest exists;
            // the stats views are not filled in this method.
            presenter.model.p2mGetDealData(guestBean.getAccountId(), guestBean.getUid());
        }
        if (guestBean == null) {
            guestLayout.setVisibility(View.GONE);
        } else {
            guestLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadAvatar(getContext(), guestBean.getHeadImage(), guestBean.getNickName(), guestHead);
            guestName.setText(valueOrDefault(guestBean.getNickName()));
            guestLocation.setText(valueOrDefault(guestBean.getArea()));
            guestExperience.setText(BlankCheckUtils.highlightValue(ResourceUtils.getColor(R.color.font_2), getResources().getString(R.string.video_guest_exp), valueOrDefault(valueOrDefault(guestBean.getExperience()))));
            guestJob.setText(BlankCheckUtils.highlightValue(ResourceUtils.getColor(R.color.font_2), getResources().getString(R.string.video_guest_job), valueOrDefault(guestBean.getJob())));
            guestHuiliao.setText(BlankCheckUtils.highlightValue(ResourceUtils.getColor(R.color.font_2), getResources().getString(R.string.video_guest_huiliao), valueOrDefault(guestBean.getFxcode())));
            guestTradingStyle.setText(BlankCheckUtils.highlightValue(ResourceUtils.getColor(R.color.font_2), getResources().getString(R.string.video_guest_trading_Style), valueOrDefault(guestBean.getTradingStyle())));
            guestQuotations.setText(valueOrDefault(guestBean.getQuotations()));
        }
        // The flags must be copied before the refresh calls, since both refresh methods draw from
        // them.
        presenter.liked = presenter.videoDetail.isLiked();
        presenter.followed = presenter.videoDetail.isFollow();
        presenter.refreshCollectIcon();
        presenter.refreshLikeView();

    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guest section starts hidden; bindData's guest branch makes it visible.
        guestLayout.setVisibility(View.GONE);
    }

    @Override
    public final Presenter getPresenter() {
        return presenter;
    }

    @Override
    public final void onDestroyView() {
        // Tell other screens the video is no longer collected
        if (!presenter.followed) {
            // This runs whenever followed is false at teardown, whether it was turned off on this
            // screen or was false from the start.
            if (presenter.videoDetail != null) {
                EventDispatcher.getInstance().post(new CancelCollectEvent(String.valueOf(presenter.videoDetail.getVideoId())));
            }
        }
        super.onDestroyView();
    }
}
