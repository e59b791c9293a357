/*
 * View holder for a flash news row that also carries a site comparison note and a selection notice
 * offering VIP. The constructor finds the views and builds a FlashContentHolder. bind fills a
 * FlashBean into the row and resets its listeners. Taps on the notice reach the private
 * toApplyVip, which opens the VIP or login page; the static onTipsClick exposes the same call
 * outside the class. Long-pressing the content copies the news title through the callback.
 */
package com.evretra.bls.news.flashlist.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.evretra.bls.news.R;
import com.evretra.bls.uilib.entity.FlashBean;
import com.evretra.bls.uilib.utils.MirrorImageView;
import com.evretra.bls.uilib.utils.PageJumpUtil;
import com.evretra.commonlib.utils.ScreenUtil;
import com.galvenia.common.fastcheck.BLFastClickLimit;
import ct4.common.user.UserSession;
import calendar.CalendarConfig;
import flash.FlashActionHandler;
import dateformat.DateFormatHelper;
import drawable.ClickGuard;
import app.ui.click.ClickDispatcher;

public class FlashVipTipsHolder extends RecyclerView.ViewHolder {
    public static final int viewType = 0;
    public TextView timeText;
    public TextView contentText;
    public RecyclerView imageList;
    public TextView webCompareText;
    public ImageView vipStatusImage;
    public MirrorImageView shareButton;
    public ConstraintLayout selectionNoticeLayout;
    public ConstraintLayout interpretationLayout;
    public TextView interpretationText;
    public TextView stockContentText;
    public TextView linkText;
    public LottieAnimationView voiceAnimation;
    public View verticalTopLine;
    /**
     * VipTipsLongClickListener reaches copyText through this field.
     */
    public final FlashActionHandler callback;
    public final FlashContentHolder contentHolder;

    public FlashVipTipsHolder(@NonNull View itemView, FlashActionHandler callback) {
        super(itemView);
        this.callback = callback;
        initViews(itemView);
        // Passes width 0, unlike the title-and-image holder, which passes 88% of the screen width;
        // the content text here keeps its layout width.
        contentHolder = new FlashContentHolder(this.contentText, this.imageList,
                this.interpretationLayout, this.interpretationText, this.stockContentText, this.linkText, ScreenUtil.dp2px(61.5f), 0);
    }

    /**
     * Must run before the content holder is built, because the constructor passes these fields to
     * it.
     */
    public final void initViews(@NonNull View rootView) {
        verticalTopLine = rootView.findViewById(R.id.v_line_vertical_top);
        timeText = rootView.findViewById(R.id.tv_time);
        contentText = rootView.findViewById(R.id.tv_content);
        voiceAnimation = rootView.findViewById(R.id.iv_voice);
        imageList = rootView.findViewById(R.id.v_image);
        webCompareText = rootView.findViewById(R.id.tv_web_compare);
        shareButton = rootView.findViewById(R.id.bt_share);
        selectionNoticeLayout = rootView.findViewById(R.id.cl_selection_notice);
        interpretationLayout = rootView.findViewById(R.id.cl_news_interpretation);
        interpretationText = rootView.findViewById(R.id.tv_news_interpretation);
        stockContentText = rootView.findViewById(R.id.tv_stock_content);
        vipStatusImage = rootView.findViewById(R.id.iv_vip_status);
        linkText = rootView.findViewById(R.id.tv_link);
    }

    @BLFastClickLimit()
    private void toApplyVip() {
        // The choice between the VIP page and login is made inside PageJumpUtil.
        PageJumpUtil.jumpToVipOrLogin();
    }

    /**
     * Static entry point so the click dispatcher can reach the private toApplyVip.
     */
    public static void onTipsClick(FlashVipTipsHolder holder) {
        holder.toApplyVip();
    }

    public String formatTime(FlashBean flashBean) {
        return DateFormatHelper.format(flashBean.getReleasedDate(), "HH:mm:ss");
    }

    public void bind(FlashBean flashBean, int position) {
        timeText.setText(formatTime(flashBean));
        // Hides the top connector only on the first row for active members.
        verticalTopLine.setVisibility(position == 0 && UserSession.isMemberActive() ? View.GONE : View.VISIBLE);
        vipStatusImage.setImageResource(R.drawable.news_ic_vip_status);
        if (flashBean.isMember()) {
            vipStatusImage.setVisibility(View.VISIBLE);
        } else {
            vipStatusImage.setVisibility(View.GONE);
        }
        // Animate the voice icon only for the current news item.
        if (TextUtils.equals(flashBean.getNewsId(), CalendarConfig.getInstance().getCurrentNewsId())) {
            // Two null ids count as equal here too, so the animation also plays in that case.
            voiceAnimation.setVisibility(View.VISIBLE);
            voiceAnimation.playAnimation();
        } else {
            // Cancelling before hiding keeps a recycled row from carrying the previous item's
            // animation.
            voiceAnimation.cancelAnimation();
            voiceAnimation.setVisibility(View.GONE);
        }
        shareButton.setOnClickListener(new androidx.navigation.ui.b(3, this, flashBean));
        // The comparison note shows only when a site name is set and the slow time is positive;
        // the other two branches clear and hide it so recycled rows drop the old note.
        if (TextUtils.isEmpty(flashBean.getSimWebsiteName())) {
            webCompareText.setText("");
            webCompareText.setVisibility(View.GONE);
        } else if (flashBean.getSlowSecond() > 0) {
            // Integer division by 1000: a slow time of 2500 gives 2, and 800 gives 0 while the
            // note still shows.
            webCompareText.setText(String.format(webCompareText.getContext().getString(R.string.news_compare_second),
                    flashBean.getSimWebsiteName(), flashBean.getSlowSecond() / 1000));
            webCompareText.setVisibility(View.VISIBLE);
        } else {
            webCompareText.setText("");
            webCompareText.setVisibility(View.GONE);
        }
        // Row taps are dispatched through ClickDispatcher for this bean, registered via
        // ClickGuard.
        ClickGuard.guard(new ClickDispatcher(flashBean, 4), itemView);
        contentHolder.bind(flashBean, true);
        // A new listener is made on each bind and captures the current bean, so the copied title
        // matches this row's item.
        contentText.setOnLongClickListener(new VipTipsLongClickListener(FlashVipTipsHolder.this, flashBean));
        // Calls toApplyVip directly rather than through onTipsClick; both reach the same jump.
        selectionNoticeLayout.setOnClickListener(v -> {
            toApplyVip();
        });
    }
}
